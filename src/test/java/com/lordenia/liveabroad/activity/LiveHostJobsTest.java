package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.activity.LiveGuestJobsTest.await;
import static com.lordenia.liveabroad.activity.LiveGuestJobsTest.field;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.dialog.UserInfoDialog;
import com.tencent.imsdk.LocalNetwork;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;
import appserver.AppServer;
import appserver.LiveState;

/**
 * Hosting a live room (jobs 5.1–5.12) from the Live tab's go-live button, QavHostActivity, against
 * the server replacement: cover and title, the push (AliVC pusher stand-in) confirmed to the server,
 * room messages from viewers through the IM stand-in, moderation, and the end-of-live summary.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LiveHostJobsTest {

    private AppServer server;
    private LiveState live;
    private Account me;
    private ActivityController<QavHostActivity> controller;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        live = server.state().area(LiveState.class);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.CAMERA", "android.permission.RECORD_AUDIO",
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        // The phone's storage is there (the cover picture goes through it).
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        LocalNetwork.reset();
        me = TestApp.signIn();
    }

    /** The rooms opened here end, so other screens' lists don't show them. */
    @After
    public void endRooms() {
        for (LiveState.Room r : new ArrayList<>(live.rooms.values())) {
            if (r.isOpen()) {
                r.viewers.clear();
                live.endLive(server.state(), r);
            }
        }
    }

    private QavHostActivity open() {
        controller = Robolectric.buildActivity(QavHostActivity.class).setup();
        return controller.get();
    }

    /** The camera and the crop screen answer with a picture written where they were told to. */
    private static void answerWithPicture(Activity activity) throws Exception {
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("a picture was asked for; " + ShadowToast.getTextOfLatestToast(), asked);
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(output.getPath());
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
    }

    /** Takes a cover photo with the camera, as the cover button offers; the server keeps the upload. */
    private void takeCover(QavHostActivity activity) throws Exception {
        int files = server.state().files.size();
        activity.findViewById(R.id.ivAddCover).performClick();
        PopupWindow popup = field(activity, "coverPopup");
        popup.getContentView().findViewById(R.id.btn_sure).performClick();
        answerWithPicture(activity);
        answerWithPicture(activity);
        await(() -> server.state().files.size() > files && field(activity, "uploadedImagePath") != null);
    }

    private static NotifyDialog notifyDialog(FragmentManager manager) {
        for (Fragment f : manager.getFragments()) {
            if (f instanceof NotifyDialog) {
                return (NotifyDialog) f;
            }
        }
        return null;
    }

    private QavHostActivity goLive(String title) throws Exception {
        QavHostActivity activity = open();
        takeCover(activity);
        activity.findViewById(R.id.bt_golive).performClick();
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        activity.findViewById(R.id.bt_golive).performClick();
        await(() -> activity.findViewById(R.id.rl_living).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void goLive_coverAndTitle_theRoomIsLiveWithItsGroup() throws Exception {
        QavHostActivity activity = open();
        TestApp.assertOnScreen(activity, activity.findViewById(R.id.bt_golive));
        // No cover yet: the first press asks for one.
        activity.findViewById(R.id.bt_golive).performClick();
        await(() -> notifyDialog(activity.getSupportFragmentManager()) != null);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.rlLiveRoomCover).getVisibility());
        // The cover prompt offers no title field: only et_title's text is sent.
        assertFalse(activity.findViewById(R.id.etQavTitle).isShown());
        assertNull(live.openRoomOf(me.userId));

        takeCover(activity);
        activity.findViewById(R.id.bt_golive).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.rlLiveRoomCover).getVisibility());
        TestApp.assertOnScreen(activity, activity.findViewById(R.id.et_title));
        TestApp.assertOnScreen(activity, activity.findViewById(R.id.tv_audio_room));
        ((EditText) activity.findViewById(R.id.et_title)).setText("Hello");
        activity.findViewById(R.id.bt_golive).performClick();
        await(() -> activity.findViewById(R.id.rl_living).getVisibility() == View.VISIBLE);

        LiveState.Room room = live.openRoomOf(me.userId);
        assertTrue("the server made the room live once the push ran", room.live);
        assertEquals("Hello", room.title);
        assertTrue(room.cover.contains("/files/lvbCover/"));
        assertTrue(LocalNetwork.getGroupMembers(room.groupId).contains(String.valueOf(me.userId)));
        assertEquals("ID:" + me.userId, ((TextView) activity.findViewById(R.id.hostid)).getText().toString());
        TestApp.assertOnScreen(activity, activity.findViewById(R.id.ivLinkMicButton));
    }

    @Test
    public void goLive_pushThatCannotStart_endsTheLiveWithTheErrorNotice() throws Exception {
        appserver.CommandHandler openRoom = server.handler(6013);
        server.register(6013, request -> {
            com.alibaba.fastjson.JSONObject data = openRoom.handle(request);
            data.put("upstreamAddress", "");
            return data;
        });
        try {
            QavHostActivity activity = open();
            takeCover(activity);
            activity.findViewById(R.id.bt_golive).performClick();
            ((EditText) activity.findViewById(R.id.et_title)).setText("Hi");
            activity.findViewById(R.id.bt_golive).performClick();
            NotifyDialog[] notice = new NotifyDialog[1];
            await(() -> (notice[0] = notifyDialog(activity.getSupportFragmentManager())) != null && notice[0].getDialog() != null);
            assertEquals(activity.getString(R.string.anchor_erro_type3),
                    ((TextView) notice[0].getDialog().findViewById(android.R.id.message)).getText().toString());
            assertFalse(live.openRoomOf(me.userId).live);
        } finally {
            server.register(6013, openRoom);
        }
    }

    @Test
    public void goLive_titleTooLong_isRefusedBeforeAnyRoomIsMade() throws Exception {
        QavHostActivity activity = open();
        takeCover(activity);
        activity.findViewById(R.id.bt_golive).performClick();
        ((EditText) activity.findViewById(R.id.et_title)).setText("A title far too long");
        activity.findViewById(R.id.bt_golive).performClick();
        assertEquals(activity.getString(R.string.length_max), ShadowToast.getTextOfLatestToast());
        assertTrue(activity.findViewById(R.id.bt_golive).isEnabled());
        assertNull(live.openRoomOf(me.userId));
    }

    @Test
    public void audioOnlyLive_goesLiveAsType2() throws Exception {
        QavHostActivity activity = open();
        takeCover(activity);
        activity.findViewById(R.id.bt_golive).performClick();
        activity.findViewById(R.id.tv_audio).performClick();
        activity.findViewById(R.id.bt_golive).performClick();
        await(() -> activity.findViewById(R.id.rl_living).getVisibility() == View.VISIBLE);
        assertEquals(2, live.openRoomOf(me.userId).type);
    }

    @Test
    public void viewerMessages_reachTheHostsChat_andTheHostMutesTheViewer() throws Exception {
        QavHostActivity activity = goLive("Hi");
        LiveState.Room room = live.openRoomOf(me.userId);
        Account viewer = server.state().newAccount();
        viewer.profile.put("nick", "Vic");
        room.viewers.add(viewer.userId);
        LocalNetwork.joinGroup(String.valueOf(viewer.userId), room.groupId);
        java.util.List<JSONObject> atViewer = new ArrayList<>();
        LocalNetwork.addMessageListener(String.valueOf(viewer.userId), msgs -> {
            for (TIMMessage msg : msgs) {
                for (int i = 0; i < msg.getElementCount(); i++) {
                    if (msg.getElement(i) instanceof TIMCustomElem) {
                        try {
                            atViewer.add(new JSONObject(new String(((TIMCustomElem) msg.getElement(i)).getData(), StandardCharsets.UTF_8)));
                        } catch (Exception e) {
                            throw new AssertionError(e);
                        }
                    }
                }
            }
            return false;
        });

        // The viewer says something in the room: the host's chat shows it.
        TIMMessage msg = new TIMMessage();
        TIMTextElem text = new TIMTextElem();
        text.setText("nice stream");
        msg.addElement(text);
        JSONObject param = new JSONObject();
        param.put("group_custom_userid", viewer.userId);
        param.put("group_custom_usernick", "Vic");
        JSONObject custom = new JSONObject();
        custom.put("group_custom_type", 0);
        custom.put("param", param);
        TIMCustomElem elem = new TIMCustomElem();
        elem.setData(custom.toString().getBytes(StandardCharsets.UTF_8));
        msg.addElement(elem);
        LocalNetwork.sendGroup(String.valueOf(viewer.userId), room.groupId, msg);
        ListView chat = activity.findViewById(R.id.chatroom_listview);
        int[] row = {-1};
        await(() -> {
            for (int i = 0; i < chat.getAdapter().getCount(); i++) {
                View v = chat.getAdapter().getView(i, null, chat);
                if ("Vic : nice stream".contentEquals(((TextView) v.findViewById(R.id.content)).getText())) {
                    row[0] = i;
                }
            }
            return row[0] >= 0;
        });

        // The host taps the row: the viewer's card in host mode; ban → confirm → the server mutes.
        chat.performItemClick(chat.getAdapter().getView(row[0], null, chat), row[0], row[0]);
        UserInfoDialog[] card = new UserInfoDialog[1];
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof UserInfoDialog && f.getView() != null) {
                    card[0] = (UserInfoDialog) f;
                }
            }
            return card[0] != null && "Vic".contentEquals(((TextView) card[0].getView().findViewById(R.id.nickname)).getText());
        });
        assertTrue(card[0].getView().findViewById(R.id.ban).isShown() && card[0].getView().findViewById(R.id.t).isShown());
        card[0].getView().findViewById(R.id.ban).performClick();
        NotifyDialog[] confirm = new NotifyDialog[1];
        await(() -> (confirm[0] = notifyDialog(card[0].getChildFragmentManager())) != null && confirm[0].getDialog() != null);
        ((AlertDialog) confirm[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> room.muted.contains(viewer.userId));
        await(() -> {
            for (JSONObject m : atViewer) {
                if (m.optInt("group_custom_type") == 4 && m.optJSONObject("param").optInt("group_custom_userid") == viewer.userId) {
                    return true;
                }
            }
            return false;
        });
        await(() -> activity.getString(R.string.dialog_user_unban).contentEquals(((TextView) card[0].getView().findViewById(R.id.ban)).getText()));
    }

    @Test
    public void endLive_confirmShowsTheSummaryTheServerComputed() throws Exception {
        QavHostActivity activity = goLive("Bye");
        LiveState.Room room = live.openRoomOf(me.userId);
        room.everViewed.add(server.state().newAccount().userId);
        activity.findViewById(R.id.finish).performClick();
        NotifyDialog[] confirm = new NotifyDialog[1];
        await(() -> (confirm[0] = notifyDialog(activity.getSupportFragmentManager())) != null && confirm[0].getDialog() != null);
        ((AlertDialog) confirm[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] next = new Intent[1];
        await(() -> {
            Intent started;
            while ((started = shadowOf(activity).getNextStartedActivity()) != null) {
                if (started.getComponent() != null && QavCloseActivity.class.getName().equals(started.getComponent().getClassName())) {
                    next[0] = started;
                }
            }
            return next[0] != null;
        });
        assertTrue(room.ended);
        assertTrue(activity.isFinishing());

        QavCloseActivity summary = Robolectric.buildActivity(QavCloseActivity.class, next[0]).setup().get();
        assertEquals("1", ((TextView) summary.findViewById(R.id.liveUserCount)).getText().toString());
        assertEquals("0", ((TextView) summary.findViewById(R.id.liveMeili)).getText().toString());
    }

    @Test
    public void beautyPanel_opensFromTheFilterButton() throws Exception {
        QavHostActivity activity = open();
        View panel = activity.findViewById(R.id.faceunity_control);
        int before = panel.getVisibility();
        activity.findViewById(R.id.setFilterMakeup).performClick();
        assertEquals(before == View.VISIBLE ? View.INVISIBLE : View.VISIBLE, panel.getVisibility());
        activity.findViewById(R.id.setCamera).performClick();
    }
}
