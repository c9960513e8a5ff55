/*
 * Tests for editing one's own profile, reached from the Me tab and run against the test server.
 * setUp signs in, grants storage and camera permissions and mounts external storage. It also gives
 * the account a stored avatar, nick and brief, so the profile page has content to show.
 * openEditScreen walks the Me tab, the profile page and its edit button, and returns the built
 * edit screen that each test starts from. Tests check both the UI and the server's own records:
 * the account's profile map, MeState photos and stored files.
 */
package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.fragment.MeTab.lastToast;
import static com.lordenia.liveabroad.fragment.MeTab.nextStarted;
import static com.lordenia.liveabroad.fragment.MeTab.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.activity.userinfo.UserinfoActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.PublishVideoBean;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.fragment.MeTab;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import appserver.Account;
import appserver.AppServer;
import appserver.CallCommands;
import appserver.CallState;
import appserver.MeCommands;
import appserver.ServerState;

/**
 * Editing my profile (jobs 14.3–14.5) from the Me tab: my own profile page, its edit button, the
 * edit screen with its field editors, photos and videos, against the server replacement.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@RunWith(RobolectricTestRunner.class)
public class ProfileJobsTest {

    private AppServer server;
    private MeCommands.MeState meState;
    private Account me;
    /**
     * The server's photo limit as found before each test, put back in tearDown because one test
     * lowers it on server state that outlives the test.
     */
    private int photoUploadLimit;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        meState = server.state().area(MeCommands.MeState.class);
        photoUploadLimit = meState.photoUploadLimit;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        me = TestApp.signIn();
        AppStatus.getDataManager().setUserType(0);
        // A finished profile with an avatar uploaded before.
        ServerState.StoredFile head = server.state().storeFile("userHeadImg", "me.jpg", new byte[]{1, 2, 3}, 100);
        me.profile.put("headImg", server.url() + "/files/" + head.path);
        me.profile.put("nick", "Anna");
        me.profile.put("brief", "Hello");
    }

    @After
    public void tearDown() {
        meState.photoUploadLimit = photoUploadLimit;
    }

    /** Me tab → my profile page → its edit button: the edit screen. */
    private EditUserActivity openEditScreen() {
        MeTab tab = MeTab.open();
        Intent home = tab.tap(R.id.rl_edit);
        // The tap must open my own page: PersonHomeActivity with my user id in the "id" extra.
        assertEquals(PersonHomeActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(me.userId, home.getIntExtra("id", 0));
        PersonHomeActivity page = Robolectric.buildActivity(PersonHomeActivity.class, home).setup().get();
        // The nickname is filled in asynchronously, so the test polls; startsWith lets the view
        // show more text after the nick.
        TestApp.await(() -> ((TextView) page.findViewById(R.id.nickname)).getText().toString().startsWith("Anna"));
        TestApp.assertOnScreen(page, page.findViewById(R.id.rl_video));
        page.findViewById(R.id.edit).performClick();
        Intent edit = nextStarted(page);
        assertEquals(EditUserActivity.class.getName(), edit.getComponent().getClassName());
        // The edit screen is built from the very intent the page started, so whatever extras the
        // page passed reach it.
        return Robolectric.buildActivity(EditUserActivity.class, edit).setup().get();
    }

    private static int photoCount(EditUserActivity edit) {
        // Counts items in the photo RecyclerView's adapter rather than laid-out rows, so the
        // result does not depend on layout.
        return ((RecyclerView) edit.findViewById(R.id.recycler_photo)).getAdapter().getItemCount();
    }

    @Test
    public void job14_3_editNickname_emptyRefusedThenSavedAndShown() {
        EditUserActivity edit = openEditScreen();
        assertEquals("Anna", ((TextView) edit.findViewById(R.id.name)).getText().toString());
        TestApp.assertOnScreen(edit, edit.findViewById(R.id.edit_name));

        edit.findViewById(R.id.edit_name).performClick();
        Intent editor = nextStarted(edit);
        UserinfoActivity info = Robolectric.buildActivity(UserinfoActivity.class, editor).setup().get();
        EditText nick = info.findViewById(R.id.et_nickname);
        // Three spaces must be refused with the info-tips toast, so input made only of blanks
        // counts as empty.
        nick.setText("   ");
        info.findViewById(R.id.button).performClick();
        assertEquals(string(R.string.userinfo_info_tips), lastToast());

        nick.setText("Annabel");
        ((EditText) info.findViewById(R.id.et_instrc)).setText("Likes hiking");
        info.findViewById(R.id.button).performClick();
        // The profile map is checked only after the editor has finished itself following the save.
        TestApp.await(info::isFinishing);
        assertEquals("Annabel", me.profile.getString("nick"));
        assertEquals("Likes hiking", me.profile.getString("brief"));

        // Robolectric does not deliver activity results on its own, so the editor's result is
        // handed to the edit screen by hand. The edit screen must then show the new nick and
        // return a Userinfo under "mUserinfo" in its own result.
        shadowOf(edit).receiveResult(editor, Activity.RESULT_OK, shadowOf(info).getResultIntent());
        assertEquals("Annabel", ((TextView) edit.findViewById(R.id.name)).getText().toString());
        Userinfo handedBack = (Userinfo) shadowOf(edit).getResultIntent().getSerializableExtra("mUserinfo");
        assertEquals("Annabel", handedBack.getNick());
    }

    @Test
    public void job14_4_profilePhoto_takenUploadedAndKeptUnderReview_limitHolds() throws Exception {
        EditUserActivity edit = openEditScreen();
        assertEquals(0, photoCount(edit));
        TestApp.assertOnScreen(edit, edit.findViewById(R.id.addphoto));

        edit.findViewById(R.id.addphoto).performClick();
        MeTab.takePhotoWithCamera(edit);

        TestApp.await(() -> photoCount(edit) == 1);
        MeCommands.Me kept = meState.of(me.userId);
        assertEquals(1, kept.photos.size());
        assertEquals(MeCommands.PHOTO_REVIEW, kept.photos.get(0).status);
        // The stored file's key is the photo URL minus the server's "/files/" prefix; a URL of
        // base plus "/files/abc" gives "abc".
        String path = kept.photos.get(0).url.substring((server.url() + "/files/").length());
        // The file must have reached the server through command 101.
        assertEquals(101, server.state().files.get(path).command);
        assertEquals("not shown to others while under review", 0, meState.shownPhotos(me.userId).size());

        // With the limit lowered to 1 and one photo already kept, adding another must be refused
        // with the limit toast.
        meState.photoUploadLimit = 1;
        // A new instance built from the same intent loads the kept photo from the server before
        // the add is tried.
        EditUserActivity again = Robolectric.buildActivity(EditUserActivity.class, edit.getIntent()).setup().get();
        TestApp.await(() -> photoCount(again) == 1);
        again.findViewById(R.id.addphoto).performClick();
        assertEquals(string(R.string.edit_photo_limit_tips), lastToast());
    }

    @Test
    public void job14_5_introVideos_addOpensThePublishScreenWithMyLimit() {
        EditUserActivity edit = openEditScreen();
        TestApp.assertOnScreen(edit, edit.findViewById(R.id.addvideo));

        Intent[] publish = new Intent[1];
        // The click is inside the poll, so it is repeated until a start is recorded instead of
        // relying on one click landing when the screen can act on it.
        TestApp.await(() -> {
            edit.findViewById(R.id.addvideo).performClick();
            return (publish[0] = shadowOf(edit).getNextStartedActivity()) != null;
        });
        assertEquals(PublishAvActivity.class.getName(), publish[0].getComponent().getClassName());
        PublishVideoBean limit = (PublishVideoBean) publish[0].getSerializableExtra("mUploadLimit");
        assertTrue(limit.getCount() > 0);
        // Adding a new video passes a positive count and video id 0 in the upload limit.
        assertEquals(0, limit.getVideoId());
    }

    @Test
    public void myPage_backFromEditing_showsMyVideoOnce() {
        // One approved video is uploaded for me first, so the page lists exactly one.
        CallCommands.uploadAs(server, me, "intro.mp4", new byte[]{1}).status = CallState.STATUS_APPROVED;
        Intent home = MeTab.open().tap(R.id.rl_edit);
        PersonHomeActivity page = Robolectric.buildActivity(PersonHomeActivity.class, home).setup().get();
        RecyclerView videos = page.findViewById(R.id.rl_video);
        TestApp.await(() -> videos.getAdapter().getItemCount() == 1);

        page.findViewById(R.id.edit).performClick();
        Intent edit = nextStarted(page);
        // Hands back the same Userinfo the edit screen was started with, as if editing ended
        // unchanged. After this refresh the page must still list its video once, not twice.
        shadowOf(page).receiveResult(edit, Activity.RESULT_OK,
                new Intent().putExtra("mUserinfo", edit.getSerializableExtra("mUserinfo")));

        assertEquals(1, videos.getAdapter().getItemCount());
    }
}
