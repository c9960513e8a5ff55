/*
 * Walks a new user through the profile wizard page by page. Each next page is built from the
 * intent the previous page started, and the test checks what that page left in the app's data
 * manager. AppStatus.statusOffline picks the route: 3 gives the full wizard, with the looks steps
 * for women and the work and wealth steps for men, while 2 goes from the sex page straight to the
 * last page. The flag is a static shared with the app, so it is saved in setUp and restored in
 * tearDown. The run ends with submitted, which waits for the main page and returns the profile the
 * server kept for the account.
 */
package com.lordenia.liveabroad.activity.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.activity.MainActivity;
import com.lordenia.liveabroad.adapter.AreaAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.core.UserPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;
import appserver.AppServer;
import appserver.ServerState;

/**
 * Jobs 2.1–2.3: the profile wizard a new user goes through after the first sign-in, from the sex
 * page to the last page (avatar, nickname, brief), for women, for men and for the Chinese build;
 * what the pages keep in UserPrefs and what the server keeps when the profile is sent (2000).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class ProfileWizardTest {

    private AppServer server;
    private Account account;
    /**
     * The static flag's value before the test, put back in tearDown so later tests see it
     * unchanged.
     */
    private int statusOffline;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        statusOffline = AppStatus.statusOffline;
        Application app = RuntimeEnvironment.getApplication();
        // Granted up front so the location, album and camera paths run without permission prompts.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA");
        // Clears what earlier tests left in the prefs, so the wizard pages start from their
        // defaults.
        UserPrefs.getInstance().clear();
        account = TestApp.signIn();
        // A new user, as the sign-in answered: the profile is still to be filled in.
        account.isInfo = 2;
        // Goes through a JSON string to turn the fastjson object from toUserJson into the org.json
        // object the User constructor takes.
        AppStatus.getDataManager().setUser(new com.lordenia.liveabroad.entity.User(
                new org.json.JSONObject(account.toUserJson().toJSONString())));
    }

    @After
    public void tearDown() {
        AppStatus.statusOffline = statusOffline;
    }

    /** The page the app opened from page, started the way Android would start it. */
    @SuppressWarnings("unchecked")
    private static <T extends Activity> T next(Activity page, Class<T> expected) {
        // An array holder lets the lambda store the intent it finds; the wait polls until the page
        // has started something.
        Intent[] intent = new Intent[1];
        TestApp.await(() -> (intent[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), intent[0].getComponent().getClassName());
        // setup takes the activity through create, start and resume, so its views and listeners
        // are ready.
        return Robolectric.buildActivity(expected, intent[0]).setup().get();
    }

    private static void click(Activity page, int id) {
        page.findViewById(id).performClick();
    }

    /** The views a user uses on page, and the first row of each list among them, are in its window. */
    private static void onScreen(Activity page, int... ids) {
        for (int id : ids) {
            View view = page.findViewById(id);
            TestApp.assertOnScreen(page, view);
            // For lists, the first row must also be in the window, not just the list itself.
            if (view instanceof ListView || view instanceof RecyclerView) {
                TestApp.assertOnScreen(page, ((ViewGroup) view).getChildAt(0));
            }
        }
    }

    private static void awaitToast(int text) {
        String expected = RuntimeEnvironment.getApplication().getString(text);
        TestApp.await(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Taps the row named name in the location page's list, once the list shows it. */
    private static void pickArea(UserLocationActivity page, String name) {
        ListView list = page.findViewById(R.id.listView);
        AreaAdapter adapter = (AreaAdapter) list.getAdapter();
        // -1 until the row appears; the wait only ends once a match has set it.
        int[] position = {-1};
        TestApp.await(() -> {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (adapter.getAreas().get(i).getAreaName().equals(name)) {
                    position[0] = i;
                    return true;
                }
            }
            return false;
        });
        // Builds a fresh row view for that position and clicks its name view, which reaches the
        // click handling the adapter attached to it. After the first pick the list shows that
        // country's provinces, so the second pick comes from the new rows.
        adapter.getView(position[0], null, list).findViewById(R.id.name).performClick();
    }

    /** Taps the label chip with this text, once the list shows it. */
    private static void pickLabel(Activity page, int listId, String text) {
        RecyclerView list = page.findViewById(listId);
        View[] chip = {null};
        TestApp.await(() -> {
            // Re-laid out on every poll, because labels may arrive after the first pass. The 4000
            // px height lets every chip become a child, so chips below the screen can be found
            // too.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView title = list.getChildAt(i).findViewById(R.id.tv_item);
                if (title.getText().toString().equals(text)) {
                    chip[0] = title;
                    return true;
                }
            }
            return false;
        });
        chip[0].performClick();
    }

    private static long seconds(int year, int month, int day) {
        // clear zeroes the time fields, and Calendar months start at 0. The result is local
        // midnight in seconds: for example 1990-06-15 becomes that midnight's epoch milliseconds
        // divided by 1000.
        Calendar c = Calendar.getInstance(TimeZone.getDefault());
        c.clear();
        c.set(year, month - 1, day);
        return c.getTimeInMillis() / 1000;
    }

    /** Waits for the profile the wizard sends (2000) and the main page it opens next. */
    private JSONObject submitted(UserinfoActivity last) {
        Intent[] intent = new Intent[1];
        // Sending the profile ends with the main page being started, so its intent marks the end
        // of the round trip.
        TestApp.await(() -> (intent[0] = shadowOf(last).getNextStartedActivity()) != null);
        assertEquals(MainActivity.class.getName(), intent[0].getComponent().getClassName());
        assertEquals("the server has the profile complete", 1, account.isInfo);
        // The profile as the server stored it, not what the app holds locally.
        return account.profile;
    }

    // ------------------------------------------------------------------ 2.1 the wizard (women)

    @Test
    public void women_gothroughEveryStep_andTheServerKeepsTheProfile() throws Exception {
        // 3 selects the full wizard route.
        AppStatus.statusOffline = 3;
        // Signed in with a third party that gave a picture: it is the avatar unless changed.
        AppStatus.getDataManager().setAvatarUrl("https://fb.example/ana.jpg");
        UserSexActivity sex = Robolectric.buildActivity(UserSexActivity.class).setup().get();
        click(sex, R.id.bt_women);
        assertEquals(0, AppStatus.getDataManager().getSex());

        UserBirthActivity birth = next(sex, UserBirthActivity.class);
        onScreen(birth, R.id.loopView_year, R.id.loopView_month, R.id.loopView_day, R.id.button);
        // Pressed without moving any wheel, so the date kept is the wheels' default, 1990-06-15.
        click(birth, R.id.button);
        assertEquals(seconds(1990, 6, 15), AppStatus.getDataManager().getBirth());

        UserLocationActivity location = next(birth, UserLocationActivity.class);
        // The next button stays disabled until a place is picked.
        assertFalse("no place picked yet", location.findViewById(R.id.button).isEnabled());
        ListView areas = location.findViewById(R.id.listView);
        TestApp.await(() -> areas.getAdapter().getCount() > 0);
        onScreen(location, R.id.text, R.id.listView, R.id.side_bar, R.id.button);
        pickArea(location, "United States");
        pickArea(location, "Texas");
        assertTrue(location.findViewById(R.id.button).isEnabled());
        click(location, R.id.button);
        // The ids kept for the country and province picked by name.
        assertEquals(1, AppStatus.getDataManager().getNationId());
        assertEquals(12, AppStatus.getDataManager().getProvinceId());

        UserGirlWealthActivity looks = next(location, UserGirlWealthActivity.class);
        // Pressing before any label is chosen only brings the hint toast.
        click(looks, R.id.button);
        awaitToast(R.string.userinfo_wealth_tips2);
        pickLabel(looks, R.id.recyclerview, "Elegant");
        pickLabel(looks, R.id.recyclerview, "Sporty");
        onScreen(looks, R.id.recyclerview, R.id.loopView_work, R.id.loopView_high, R.id.button);
        click(looks, R.id.button);
        // Labels are kept locally as ids joined by '#'; the server receives their names joined the
        // same way, as the profile check shows.
        assertEquals("202#203", AppStatus.getDataManager().getAppearance());
        assertEquals(10, AppStatus.getDataManager().getHeight());

        UserhabitActivity habit = next(looks, UserhabitActivity.class);
        onScreen(habit, R.id.recyclerview_smork, R.id.recyclerview_drink, R.id.button);
        click(habit, R.id.button);
        UserLooksActivity colours = next(habit, UserLooksActivity.class);
        onScreen(colours, R.id.loopView_hair, R.id.loopView_eyes, R.id.button);
        click(colours, R.id.button);

        UserExpectActivity expect = next(colours, UserExpectActivity.class);
        onScreen(expect, R.id.recyclerview, R.id.edittext, R.id.button);
        // Refused with a toast until a wish is picked or typed.
        click(expect, R.id.button);
        awaitToast(R.string.userinfo_expect_tips);
        pickLabel(expect, R.id.recyclerview, "Dating");
        click(expect, R.id.button);
        assertEquals("Dating", AppStatus.getDataManager().getExpect());

        UserinfoActivity last = next(expect, UserinfoActivity.class);
        onScreen(last, R.id.rl_camera, R.id.et_nickname, R.id.et_instrc, R.id.button);
        EditText nick = last.findViewById(R.id.et_nickname);
        EditText brief = last.findViewById(R.id.et_instrc);
        nick.setText("Ana");
        // An empty brief is refused on this page, even with a nickname.
        brief.setText("");
        click(last, R.id.button);
        awaitToast(R.string.userinfo_info_tips);
        brief.setText("Likes hiking");
        click(last, R.id.button);

        JSONObject profile = submitted(last);
        assertEquals(0, profile.getIntValue("sex"));
        assertEquals("Ana", profile.getString("nick"));
        assertEquals("Likes hiking", profile.getString("brief"));
        assertEquals("https://fb.example/ana.jpg", profile.getString("headImg"));
        assertEquals(seconds(1990, 6, 15), profile.getLongValue("birth"));
        assertEquals("United States", profile.getString("nation"));
        assertEquals("Texas", profile.getString("province"));
        // The same two labels, sent by name rather than by id.
        assertEquals("Elegant#Sporty", profile.getString("appearance"));
        assertEquals(10, profile.getIntValue("height"));
        assertEquals(0, profile.getIntValue("smoking"));
        assertEquals("Dating", profile.getString("expect"));
        // The women's route never visits the wealth page, so the profile has no wealth key.
        assertFalse("women skip the men's steps", profile.containsKey("treasureTag"));
    }

    // ------------------------------------------------------------------ 2.3 men, skipping the last page

    @Test
    public void men_takeWorkAndWealthSteps_andSkipTheLastPage() throws Exception {
        AppStatus.statusOffline = 3;
        UserSexActivity sex = Robolectric.buildActivity(UserSexActivity.class).setup().get();
        // 1 is kept for men, 0 for women.
        click(sex, R.id.bt_man);
        assertEquals(1, AppStatus.getDataManager().getSex());
        UserBirthActivity birth = next(sex, UserBirthActivity.class);
        click(birth, R.id.button);

        UserLocationActivity location = next(birth, UserLocationActivity.class);
        pickArea(location, "India");
        click(location, R.id.button);

        UserWorkActivity work = next(location, UserWorkActivity.class);
        onScreen(work, R.id.loopView_work, R.id.loopView_salary, R.id.button);
        click(work, R.id.button);
        // The work wheel was not moved, so the first entry, 0, is kept.
        assertEquals(0, AppStatus.getDataManager().getProfession());

        UserWealthActivity wealth = next(work, UserWealthActivity.class);
        click(wealth, R.id.button);
        awaitToast(R.string.userinfo_wealth_tips2);
        pickLabel(wealth, R.id.recyclerview, "Own car");
        onScreen(wealth, R.id.loopView, R.id.recyclerview, R.id.button);
        click(wealth, R.id.button);
        // "Own car" is kept as id 102 and sent by name.
        assertEquals("102", AppStatus.getDataManager().getTreasureTag());

        UserhabitActivity habit = next(wealth, UserhabitActivity.class);
        click(habit, R.id.button);
        UserLooksActivity colours = next(habit, UserLooksActivity.class);
        click(colours, R.id.button);
        UserExpectActivity expect = next(colours, UserExpectActivity.class);
        ((EditText) expect.findViewById(R.id.edittext)).setText("Someone kind");
        click(expect, R.id.button);

        UserinfoActivity last = next(expect, UserinfoActivity.class);
        // Only the men's route shows the skip button on the last page.
        assertEquals(View.VISIBLE, last.findViewById(R.id.btSkip).getVisibility());
        onScreen(last, R.id.et_nickname, R.id.btSkip);
        ((EditText) last.findViewById(R.id.et_nickname)).setText("");
        // Skipping with an empty nickname still sends the profile.
        click(last, R.id.btSkip);

        JSONObject profile = submitted(last);
        assertEquals(1, profile.getIntValue("sex"));
        // The nickname from sign-in is sent in place of the empty field.
        assertEquals("the nick the sign-in gave", AppStatus.getDataManager().getNick(), profile.getString("nick"));
        assertEquals("India", profile.getString("nation"));
        // Only a country was picked, so the province goes as an empty string.
        assertEquals("", profile.getString("province"));
        assertEquals("Own car", profile.getString("treasureTag"));
        assertEquals(0, profile.getIntValue("profession"));
        assertEquals("Someone kind", profile.getString("expect"));
        // No avatar was set on this route, so headImg is empty.
        assertEquals("", profile.getString("headImg"));
    }

    // ------------------------------------------------------------------ 2.2 avatar (Chinese build, men)

    @Test
    public void chineseBuildMen_goStraightToLastPage_andUploadAnAvatar() throws Exception {
        // 2 selects the route that goes from the sex page straight to the last page.
        AppStatus.statusOffline = 2;
        UserSexActivity sex = Robolectric.buildActivity(UserSexActivity.class).setup().get();
        click(sex, R.id.bt_man);
        UserinfoActivity last = next(sex, UserinfoActivity.class);
        ((EditText) last.findViewById(R.id.et_nickname)).setText("Wei");
        // Refused with a toast: a nickname alone does not complete this page.
        click(last, R.id.button);
        awaitToast(R.string.userinfo_info_tips);

        // Without mounted external storage, the picture path would not be offered.
        ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // camera/album choice → album → the picked picture → the crop page → the cropped picture
        click(last, R.id.rl_camera);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        // The popup's btn_tip leads to the album.
        popup.getContentView().findViewById(R.id.btn_tip).performClick();
        // Album and crop are answered with receiveResult rather than started, so only their
        // intents are needed.
        Intent album = nextIntent(last);
        File picked = picture(last, "picked.jpg", 64);
        ArrayList<Uri> selection = new ArrayList<>();
        selection.add(Uri.fromFile(picked));
        shadowOf(last).receiveResult(album, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra("extra_result_selection", selection));
        Intent crop = nextIntent(last);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // Writes the cropped picture to the output path the crop request named, as a crop app
        // would, before reporting success.
        picture(last, new File(output.getPath()), 32);
        shadowOf(last).receiveResult(crop, Activity.RESULT_OK, new Intent());

        // The upload is done once the head image URL points into the server's file store.
        TestApp.await(() -> AppStatus.getDataManager().getHeadImgUrl().startsWith(server.url() + "/files/"));
        String url = AppStatus.getDataManager().getHeadImgUrl();
        // The key in the server's file map is the part of the URL after /files/.
        ServerState.StoredFile stored = server.state().files.get(url.substring((server.url() + "/files/").length()));
        assertNotNull("the server keeps the upload", stored);
        // The upload arrived through command 100, and the stored file has content.
        assertEquals(100, stored.command);
        assertTrue(stored.bytes.length > 0);

        click(last, R.id.button);
        JSONObject profile = submitted(last);
        assertEquals(1, profile.getIntValue("sex"));
        assertEquals("Wei", profile.getString("nick"));
        assertEquals(url, profile.getString("headImg"));
        // The skipped place step leaves the nation key out altogether; it is not sent empty.
        assertFalse("the skipped steps send no place", profile.containsKey("nation"));
        String[] work = RuntimeEnvironment.getApplication().getResources().getStringArray(R.array.user_work);
        // The work step was never shown, yet profession is sent as the last index of the work
        // list: for a list of n entries, n − 1.
        assertEquals("an unanswered step sends the last choice", work.length - 1, profile.getIntValue("profession"));
    }

    private static Intent nextIntent(Activity page) {
        Intent[] intent = new Intent[1];
        TestApp.await(() -> (intent[0] = shadowOf(page).getNextStartedActivity()) != null);
        return intent[0];
    }

    private static File picture(Activity page, String name, int size) throws Exception {
        return picture(page, new File(page.getCacheDir(), name), size);
    }

    /** Writes a JPEG of size x size pixels to file. */
    private static File picture(Activity page, File file, int size) throws Exception {
        // The crop output's folder may not exist yet.
        file.getParentFile().mkdirs();
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(size, size, android.graphics.Bitmap.Config.ARGB_8888);
        // A solid fill gives the JPEG real pixel data to encode.
        bitmap.eraseColor(0xff3366cc);
        // try-with-resources closes the stream, so the whole file is written before anything reads
        // it.
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }
}
