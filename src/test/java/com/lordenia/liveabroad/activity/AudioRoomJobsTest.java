/*
 * Drives the voice-room screens under Robolectric against an in-process AppServer and checks that
 * the server and the app agree. Each test opens rooms, or acts as another account, through
 * OtherUser.send. It then reads both the server's LiveState and AudioState and the app's views and
 * Agora RtcEngine. setUp clears process-wide leftovers (the click guard, IM listeners and the
 * local IM network) before signing in, and closeRooms ends every open room so the next test starts
 * with an empty list. enterFromList chains the helpers: it builds the list, taps the first row,
 * waits until the server counts the user as a viewer, builds the started QavGuestActivity and
 * waits for its MainFragment's seats and IM group membership.
 */
package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.activity.LiveGuestJobsTest.field;
import static com.lordenia.liveabroad.activity.PayTestSupport.awaitRows;
import static com.lordenia.liveabroad.activity.PayTestSupport.dialog;
import static com.lordenia.liveabroad.activity.PayTestSupport.rowText;
import static com.lordenia.liveabroad.activity.PayTestSupport.tapRow;
import static com.lordenia.liveabroad.activity.LiveGuestJobsTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.adapter.AudioPositionAdapter;
import com.lordenia.liveabroad.adapter.AudioRoomAdapter;
import com.lordenia.liveabroad.common.view.PasswordView;
import com.lordenia.liveabroad.dialog.AudioLiveTypeSelectDialog;
import com.lordenia.liveabroad.dialog.PasswordDialog;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.fragment.MainFragment;
import com.tencent.imsdk.LocalNetwork;

import io.agora.rtc.Constants;
import io.agora.rtc.RtcEngine;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;
import appserver.ApiError;
import appserver.AppServer;
import appserver.AudioState;
import appserver.LiveState;
import appserver.OtherUser;

/**
 * Voice rooms (jobs 6.1–6.6) from the Live tab's voice-room entry (AudioRoomActivity) and the host's
 * go-live screen (QavHostActivity, voice-room tab), against the server replacement: the rooms and
 * their seats are kept by the server and announced in the room's IM group; the voice channel is the
 * Agora stand-in. The other side (a host or a guest) is another user of the server acting through the
 * same commands (OtherUser).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class AudioRoomJobsTest {

    /**
     * One server backs both sides: the app's HTTP calls and OtherUser.send reach the same state,
     * so a command sent for the host is seen by the app's screens.
     */
    private AppServer server;
    private LiveState live;
    private AudioState audio;
    /**
     * The account the app is signed in as; host is a second account that only acts through server
     * commands.
     */
    private Account me;
    private Account host;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        // Rooms, their owners and viewers live in LiveState; seats, keyed by a room's recordId and
        // a 1-based rank, live in AudioState.
        live = server.state().area(LiveState.class);
        audio = server.state().area(AudioState.class);
        // Granted up front so the screens' permission checks pass without showing a request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.CAMERA",
                "android.permission.RECORD_AUDIO", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // Reported as mounted so answerWithPicture can write the cover picture to the path the
        // camera request names.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        // Resets the local IM network so group membership left over from an earlier test cannot
        // satisfy the membership wait in enterFromList.
        LocalNetwork.reset();
        // Both clean-ups run before signIn, so the first screen built in this test already finds
        // clicks enabled and no stale IM listeners.
        clicksEnabled();
        earlierScreensOffIm();
        me = TestApp.signIn();
        host = server.state().newAccount();
        // The nick is what the joined room's header must show in the 6.2 test.
        host.profile.put("nick", "Voice host");
    }

    /**
     * ButterKnife's click guard turns clicks back on with a task on the main looper; a test that
     * ends right after a click drops that task with its looper, so the next test starts it again.
     */
    static void clicksEnabled() {
        try {
            // The field is static, so it is set with a null receiver; it must be true or the first
            // click of the test would be dropped.
            java.lang.reflect.Field f = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
            f.setAccessible(true);
            f.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            // A missing field fails the test at once rather than leaving clicks silently disabled.
            throw new AssertionError(e);
        }
    }

    /**
     * The screens of earlier tests in this JVM are never destroyed, so their IM listeners stay on
     * TIMManager (a process singleton) ahead of the new screen's, and one that takes every message
     * would keep it from the new screen: they are dropped first.
     */
    static void earlierScreensOffIm() {
        try {
            java.lang.reflect.Field f = com.tencent.imsdk.TIMManager.class.getDeclaredField("messageListeners");
            f.setAccessible(true);
            ((java.util.List<?>) f.get(com.tencent.imsdk.TIMManager.getInstance())).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    @After
    public void closeRooms() {
        // Every room still open is ended, video lives included; the 6.1 test expects exactly the
        // two rooms it opens and the close test expects an empty list.
        for (LiveState.Room r : new ArrayList<>(live.rooms.values())) {
            if (r.isOpen()) {
                r.ended = true;
            }
        }
    }

    /** The other host opens a voice room (6013 type 11) as the app's voice-room tab does. */
    private LiveState.Room openVoiceRoom(Account owner, String title, String password) throws ApiError {
        // isSecret is 1 only when a password is given; with a null password the request still
        // carries a null "password" value. The server's answer gives the recordId, which keys
        // live.rooms.
        int recordId = OtherUser.send(server, owner, 6013, "type", 11, "name", title,
                "isSecret", password == null ? 0 : 1, "password", password).getIntValue("recordId");
        return live.rooms.get(recordId);
    }

    private AudioRoomActivity openList() {
        // setup() runs create, start and resume, so the list screen has already sent its room
        // request when this returns.
        AudioRoomActivity activity = Robolectric.buildActivity(AudioRoomActivity.class).setup().get();
        return activity;
    }

    private static RecyclerView roomList(AudioRoomActivity activity) {
        return activity.findViewById(R.id.swipe_target);
    }

    /** The guest screen the list started, built from the intent the list sent. */
    private QavGuestActivity followToRoom(Activity from) {
        // The list starts the guest screen only after its join call is answered, so this waits for
        // the intent before consuming it.
        await(() -> shadowOf(from).peekNextStartedActivity() != null);
        Intent next = shadowOf(from).getNextStartedActivity();
        // On failure the message carries the latest toast, which is where the app reports a
        // refused join.
        assertNotNull("the room should open; " + ShadowToast.getTextOfLatestToast(), next);
        assertEquals(QavGuestActivity.class.getName(), next.getComponent().getClassName());
        // Robolectric records the intent but does not launch the screen, so the guest screen is
        // built here from that same intent and its extras.
        return Robolectric.buildActivity(QavGuestActivity.class, next).setup().get();
    }

    private static MainFragment page(QavGuestActivity activity) {
        // A one-slot array lets the polling lambda hand the fragment back; a MainFragment counts
        // only once its view exists, and the last such fragment wins.
        MainFragment[] found = new MainFragment[1];
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof MainFragment && f.getView() != null) {
                    found[0] = (MainFragment) f;
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static RecyclerView seats(View root) {
        return root.findViewById(R.id.rvAudioRoom);
    }

    private static Rect placeOf(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Window coordinates put views from different parents on one scale, so the containment and
        // overlap checks in the host seat test compare like with like.
        return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
    }

    private static AudioPosition seat(View root, int rank) {
        // Ranks are 1-based and the adapter list is 0-based: rank 3 reads index 2.
        return ((AudioPositionAdapter) seats(root).getAdapter()).getData().get(rank - 1);
    }

    private static void tapInSeat(View root, int rank, int viewId) {
        RecyclerView list = seats(root);
        // Waits until at least rank rows are bound, since findViewHolderForAdapterPosition returns
        // null for a row that is not laid out.
        awaitRows(list, rank);
        list.findViewHolderForAdapterPosition(rank - 1).itemView.findViewById(viewId).performClick();
        // Idling the main looper runs whatever the click posted, such as the request it sends,
        // before the caller starts polling.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static RtcEngine engineOf(Object presenter) {
        try {
            // The field is declared on RtcPresenter, so this works for any presenter of that class
            // or a subclass: the guest page's micPresenter and the host's audioRoomPresenter.
            java.lang.reflect.Field f = com.lordenia.liveabroad.presenter.RtcPresenter.class.getDeclaredField("rtcEngine");
            f.setAccessible(true);
            return (RtcEngine) f.get(presenter);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Joins the room from the list as a guest and waits for its seats. */
    private MainFragment enterFromList(LiveState.Room room) {
        AudioRoomActivity list = openList();
        // The first row is tapped, so the room must be the only open voice room or sort first.
        awaitRows(roomList(list), 1);
        tapRow(roomList(list), 0);
        // The server records the viewer before the app starts the room screen, so followToRoom can
        // expect an intent once this passes.
        await(() -> room.viewers.contains(me.userId));
        QavGuestActivity guest = followToRoom(list);
        MainFragment page = page(guest);
        // Ready means all AudioState.SEATS seats are bound and the IM group lists the user id as
        // text; without the membership the seat messages later tests wait for may not arrive.
        await(() -> seats(page.getView()).getAdapter().getItemCount() == AudioState.SEATS
                && LocalNetwork.getGroupMembers(room.groupId).contains(String.valueOf(me.userId)));
        return page;
    }

    // ---------------------------------------------------------------- 6.1

    @Test
    public void voiceRoomList_showsTheOpenRoomsWithTheLockOnPasswordRooms() throws Exception {
        openVoiceRoom(host, "Night talk", null);
        Account other = server.state().newAccount();
        // A second owner, since the test needs two open rooms and each has its own owner here.
        openVoiceRoom(other, "Secret club", "1234");
        // A video live is no voice room.
        live.goLive(server.state(), server.state().newAccount(), 1, "Video");

        AudioRoomActivity activity = openList();
        RecyclerView list = roomList(activity);
        awaitRows(list, 2);
        // Row index 1 must be inside the window, so both rows fit above the go-live button, which
        // is checked next.
        TestApp.assertOnScreen(activity, list.findViewHolderForAdapterPosition(1).itemView);
        TestApp.assertOnScreen(activity, activity.findViewById(R.id.golive));
        // Exactly two rows: the video live opened just before is not counted.
        assertEquals(2, ((AudioRoomAdapter) list.getAdapter()).getData().size());
        ArrayList<String> titles = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            titles.add(rowText(list, i, R.id.tvRoomTitle));
            // The lock icon's visibility must match the title: shown only for "Secret club". Row
            // order is not fixed, so titles are collected and checked with contains.
            boolean locked = list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.ivNeedPwd).getVisibility() == View.VISIBLE;
            assertEquals(titles.get(i).equals("Secret club"), locked);
        }
        assertTrue(titles.contains("Night talk") && titles.contains("Secret club"));
    }

    // ---------------------------------------------------------------- 6.2

    @Test
    public void joinPublicRoom_showsHostAndEightSeats_andListensOnTheVoiceChannel() throws Exception {
        LiveState.Room room = openVoiceRoom(host, "Night talk", null);
        MainFragment page = enterFromList(room);
        View root = page.getView();
        // The header shows the owner's nick set in setUp.
        assertEquals("Voice host", ((TextView) root.findViewById(R.id.qav_name)).getText().toString());
        TestApp.assertOnScreen(page.getActivity(), seats(root));
        // The last seat's avatar must be on screen, so all eight seats fit without scrolling.
        TestApp.assertOnScreen(page.getActivity(), seats(root).getChildAt(AudioState.SEATS - 1).findViewById(R.id.ivAvatar));
        // The host id is shown with the "ID:" prefix.
        assertEquals("ID:" + host.userId, ((TextView) root.findViewById(R.id.hostid)).getText().toString());
        assertEquals(View.VISIBLE, seats(root).getVisibility());
        // No one has sat down yet, so seat 1 is empty.
        assertTrue(seat(root, 1).isEmpty());
        // The voice channel is the room's group; a guest without a seat only listens.
        RtcEngine engine = engineOf(field(page, "micPresenter"));
        assertEquals(room.groupId, engine.getChannel());
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, engine.getClientRole());
        assertTrue(engine.isLocalAudioMuted());
        // The server still lists the guest as a viewer after the room has loaded.
        assertTrue(room.viewers.contains(me.userId));
    }

    // ---------------------------------------------------------------- 6.3

    private static void typePassword(PasswordDialog dialog, String digits) {
        PasswordView view = dialog.getDialog().findViewById(R.id.passwordView);
        for (char c : digits.toCharArray()) {
            // Only digit characters map correctly: '7' gives KEYCODE_0 + 7, which is KEYCODE_7.
            // Only key-down events are sent, and they go straight to the PasswordView.
            int code = KeyEvent.KEYCODE_0 + (c - '0');
            view.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
        }
    }

    @Test
    public void passwordRoom_wrongPasswordIsRefused_theRightOneLetsTheGuestIn() throws Exception {
        LiveState.Room room = openVoiceRoom(host, "Secret club", "4321");
        AudioRoomActivity list = openList();
        tapRow(roomList(list), 0);
        PasswordDialog dialog = dialog(list, PasswordDialog.class);
        typePassword(dialog, "1111");
        // After four digits are typed, the dialog title mentions 4, the length of the room's
        // password.
        assertTrue("the title names the length", ((TextView) dialog.getDialog().findViewById(R.id.tvTitle)).getText().toString().contains("4"));
        dialog.getDialog().findViewById(R.id.btConfrim).performClick();
        // The wrong password is reported in a toast; the server gains no viewer and no room screen
        // starts.
        await(() -> ShadowToast.showedToast("Wrong password"));
        assertFalse(room.viewers.contains(me.userId));
        assertEquals(null, shadowOf(list).getNextStartedActivity());

        // A second tap opens a fresh dialog, so the right password is typed from empty.
        tapRow(roomList(list), 0);
        dialog = dialog(list, PasswordDialog.class);
        typePassword(dialog, "4321");
        dialog.getDialog().findViewById(R.id.btConfrim).performClick();
        await(() -> room.viewers.contains(me.userId));
        QavGuestActivity guest = followToRoom(list);
        MainFragment page = page(guest);
        // Entering the room is shown by the guest page binding all its seats.
        await(() -> seats(page.getView()).getAdapter().getItemCount() == AudioState.SEATS);
    }

    @Test
    public void passwordRoom_withoutThePasswordTheGuestAsksTheOwnerInChat() throws Exception {
        openVoiceRoom(host, "Secret club", "4321");
        AudioRoomActivity list = openList();
        tapRow(roomList(list), 0);
        PasswordDialog dialog = dialog(list, PasswordDialog.class);
        // Fewer than four digits: the button asks the owner instead.
        typePassword(dialog, "1");
        // With only one digit typed the confirm button carries the ask_anchor label instead of
        // confirming.
        assertEquals(list.getString(R.string.ask_anchor), ((TextView) dialog.getDialog().findViewById(R.id.btConfrim)).getText().toString());
        dialog.getDialog().findViewById(R.id.btConfrim).performClick();
        // The chat starts from the application context.
        Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(chat);
        assertTrue(chat.getComponent().getClassName().endsWith("ChatActivity"));
        // The chat is addressed to the owner: its userName extra holds the host's id as text.
        assertEquals(String.valueOf(host.userId), chat.getStringExtra("userName"));
    }

    // ---------------------------------------------------------------- 6.4

    @Test
    public void takeSeat_theHostAgrees_theGuestTalks_thenLeavesTheSeat() throws Exception {
        LiveState.Room room = openVoiceRoom(host, "Night talk", null);
        MainFragment page = enterFromList(room);
        View root = page.getView();

        // Tapping the avatar of empty seat 3 asks for that seat; the server marks it APPLYING
        // under the guest's id.
        tapInSeat(root, 3, R.id.ivAvatar);
        await(() -> audio.seat(room.recordId, 3).status == AudioState.APPLYING);
        assertEquals(me.userId, audio.seat(room.recordId, 3).userId);
        // The app's own seat list must show the request too, through the IM announcement.
        await(() -> seat(root, 3).getStatus() == AudioPosition.APPLY_SITE && seat(root, 3).getUserId() == me.userId);

        // The host agrees (6045 action 3, reply 1): the room hears it and the guest's microphone opens.
        OtherUser.send(server, host, 6045, "action", 3, "rank", 3, "recordId", room.recordId, "reply", 1, "userId", me.userId);
        await(() -> seat(root, 3).getStatus() == AudioPosition.ON_SITE);
        RtcEngine engine = engineOf(field(page, "micPresenter"));
        // With the seat granted, the engine is a broadcaster with its microphone unmuted, and the
        // server marks the seat SEATED.
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, engine.getClientRole());
        assertFalse(engine.isLocalAudioMuted());
        assertEquals(AudioState.SEATED, audio.seat(room.recordId, 3).status);

        // The guest leaves the seat with its button.
        tapInSeat(root, 3, R.id.btOption);
        // The server frees the seat first; the app's seat becomes empty and the engine drops back
        // to audience.
        await(() -> audio.seat(room.recordId, 3).status == AudioState.EMPTY);
        await(() -> seat(root, 3).isEmpty());
        assertEquals(Constants.CLIENT_ROLE_AUDIENCE, engine.getClientRole());
    }

    @Test
    public void takeSeat_aSecondSeatOrATakenSeatIsRefused_andTheHostCanRefuse() throws Exception {
        LiveState.Room room = openVoiceRoom(host, "Night talk", null);
        Account other = server.state().newAccount();
        // The other account joins the room, then asks for seat 1 directly through the server,
        // before the app opens the room.
        OtherUser.send(server, other, 6044, "action", 1, "recordId", room.recordId, "anchorId", host.userId);
        OtherUser.send(server, other, 6045, "action", 1, "rank", 1, "recordId", room.recordId);
        MainFragment page = enterFromList(room);
        View root = page.getView();
        // The guest page shows seat 1 held by the other account.
        assertEquals(other.userId, seat(root, 1).getUserId());
        try {
            // The same request sent for the app user goes straight to the server; it must be
            // refused with this message, and reaching the next line means it was not.
            OtherUser.send(server, me, 6045, "action", 1, "rank", 1, "recordId", room.recordId);
            throw new AssertionError("a taken seat was given");
        } catch (ApiError e) {
            assertEquals("This seat is taken", e.getMessage());
        }
        tapInSeat(root, 2, R.id.ivAvatar);
        // The guest's tap on seat 2 registers a request on the server.
        await(() -> audio.seat(room.recordId, 2).userId == me.userId);
        // One seat per guest: the app asks no second one, the server refuses it too.
        tapInSeat(root, 4, R.id.ivAvatar);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(AudioState.EMPTY, audio.seat(room.recordId, 4).status);
        try {
            OtherUser.send(server, me, 6045, "action", 1, "rank", 4, "recordId", room.recordId);
            throw new AssertionError("a second seat was given");
        } catch (ApiError e) {
            assertEquals("You already have a seat", e.getMessage());
        }
        // The host refuses: the seat is free again.
        OtherUser.send(server, host, 6045, "action", 3, "rank", 2, "recordId", room.recordId, "reply", 2, "userId", me.userId);
        await(() -> seat(root, 2).isEmpty());
        assertEquals(AudioState.EMPTY, audio.seat(room.recordId, 2).status);
    }

    // ---------------------------------------------------------------- 6.5 / 6.6

    private static void answerWithPicture(Activity activity) throws Exception {
        // Takes the pending request for a result; the cover flow names the file it expects in
        // EXTRA_OUTPUT.
        org.robolectric.shadows.ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("a picture was asked for", asked);
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File file = new File(output.getPath());
        // The parent folder may not exist under Robolectric's storage, so it is made before
        // writing.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 16×16 PNG is written to that path, then RESULT_OK is returned with an empty intent, so
        // the screen reads the picture from the file, not from the result.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());
    }

    /** The host screen with a cover taken, its voice-room tab chosen and go-live pressed. */
    private QavHostActivity hostVoiceRoom() throws Exception {
        QavHostActivity activity = Robolectric.buildActivity(QavHostActivity.class).setup().get();
        // The stored-file count before the pick shows when the cover upload has reached the
        // server.
        int files = server.state().files.size();
        activity.findViewById(R.id.ivAddCover).performClick();
        PopupWindow popup = field(activity, "coverPopup");
        // Confirming the cover popup leads to two picture requests, each answered in turn.
        popup.getContentView().findViewById(R.id.btn_sure).performClick();
        answerWithPicture(activity);
        answerWithPicture(activity);
        // Go-live is pressed only after the upload has landed and its path is kept on the screen.
        TestApp.await(() -> server.state().files.size() > files && field(activity, "uploadedImagePath") != null);
        // Go-live is pressed once before the voice-room tab is chosen and again after the title is
        // set; the callers then expect an AudioLiveTypeSelectDialog.
        activity.findViewById(R.id.bt_golive).performClick();
        activity.findViewById(R.id.tv_audio_room).performClick();
        ((android.widget.EditText) activity.findViewById(R.id.et_title)).setText("Night talk");
        activity.findViewById(R.id.bt_golive).performClick();
        return activity;
    }

    /** The host screen has joined the room's IM group (its chat says so). */
    static void awaitHostInIm(QavHostActivity activity) {
        // The joined line may be stored in either language field, so both are compared with the
        // app's im_init_success string.
        String joined = activity.getString(R.string.im_init_success);
        await(() -> {
            // The scan runs over a copy because the screen keeps adding messages while it is
            // polled.
            for (Object m : new ArrayList<>((java.util.List<?>) field(activity, "imMessages"))) {
                com.lordenia.liveabroad.entity.ImLvbItem item = (com.lordenia.liveabroad.entity.ImLvbItem) m;
                if (joined.equals(item.getSystem_text()) || joined.equals(item.getSystem_text_en())) {
                    return true;
                }
            }
            return false;
        });
    }

    private LiveState.Room myVoiceRoom() {
        LiveState.Room[] room = new LiveState.Room[1];
        // Polls until the server has an open room owned by the signed-in user, which happens only
        // after the type dialog is answered.
        TestApp.await(() -> (room[0] = live.openRoomOf(me.userId)) != null);
        return room[0];
    }

    @Test
    public void hostVoiceRoom_public_opensEightSeatsTheListShows() throws Exception {
        QavHostActivity activity = hostVoiceRoom();
        AudioLiveTypeSelectDialog typeDialog = dialog(activity, AudioLiveTypeSelectDialog.class);
        // The option with view id 1 opens a public room, as the isSecret 0 check below shows; id 2
        // is used for the password room.
        typeDialog.getView().findViewById(1).performClick();
        LiveState.Room room = myVoiceRoom();
        // Type 11 is the same value openVoiceRoom sends.
        assertEquals(11, room.type);
        assertEquals(0, room.isSecret);
        // rl_living becomes visible once the host screen is live; the seat list then holds
        // AudioState.SEATS seats.
        await(() -> activity.findViewById(R.id.rl_living).getVisibility() == View.VISIBLE);
        assertEquals(AudioState.SEATS, seats(activity.getWindow().getDecorView()).getAdapter().getItemCount());
        TestApp.assertOnScreen(activity, seats(activity.getWindow().getDecorView()));
        awaitHostInIm(activity);
        // The host talks on the room's voice channel.
        RtcEngine engine = engineOf(field(activity, "audioRoomPresenter"));
        assertEquals(room.groupId, engine.getChannel());
        assertEquals(Constants.CLIENT_ROLE_BROADCASTER, engine.getClientRole());
        // Another user finds it in the voice-room list.
        Account guest = server.state().newAccount();
        // A fresh account sees this room first in the voice-room list answer, under
        // multiplayerList.
        assertEquals(room.recordId, OtherUser.send(server, guest, 6047, "page", 1, "pageSize", 20)
                .getJSONArray("multiplayerList").getJSONObject(0).getIntValue("recordId"));
        // With the cover and the title the host gave.
        com.alibaba.fastjson.JSONObject listed = OtherUser.send(server, guest, 6047, "page", 1, "pageSize", 20)
                .getJSONArray("multiplayerList").getJSONObject(0);
        assertEquals("Night talk", listed.getString("title"));
        // The listed picture is the file uploaded as the cover, served under /files/.
        assertTrue(listed.getString("img").endsWith("/files/" + field(activity, "uploadedImagePath")));
    }

    @Test
    public void hostVoiceRoom_withPassword_guestsNeedIt() throws Exception {
        QavHostActivity activity = hostVoiceRoom();
        AudioLiveTypeSelectDialog typeDialog = dialog(activity, AudioLiveTypeSelectDialog.class);
        // The password option opens a second PasswordDialog to set the room's password.
        typeDialog.getView().findViewById(2).performClick();
        PasswordDialog setting = dialog(activity, PasswordDialog.class);
        typePassword(setting, "2580");
        setting.getDialog().findViewById(R.id.btConfrim).performClick();
        LiveState.Room room = myVoiceRoom();
        assertEquals(1, room.isSecret);
        // The server keeps the password exactly as typed, and a guest joining through the server
        // must send it.
        assertEquals("2580", room.password);
        Account guest = server.state().newAccount();
        try {
            OtherUser.send(server, guest, 6044, "action", 1, "recordId", room.recordId, "anchorId", me.userId, "password", "0000");
            throw new AssertionError("joined with a wrong password");
        } catch (ApiError e) {
            assertEquals("Wrong password", e.getMessage());
        }
        OtherUser.send(server, guest, 6044, "action", 1, "recordId", room.recordId, "anchorId", me.userId, "password", "2580");
        // The right password adds the guest to the room's viewers.
        assertTrue(room.viewers.contains(guest.userId));
    }

    @Test
    public void hostSeatControl_agreeMuteUnmuteRemove() throws Exception {
        QavHostActivity activity = hostVoiceRoom();
        dialog(activity, AudioLiveTypeSelectDialog.class).getView().findViewById(1).performClick();
        LiveState.Room room = myVoiceRoom();
        View root = activity.getWindow().getDecorView();
        awaitHostInIm(activity);
        Account guest = server.state().newAccount();
        guest.profile.put("nick", "Singer");
        OtherUser.send(server, guest, 6044, "action", 1, "recordId", room.recordId, "anchorId", me.userId);
        // The guest joins, then asks for seat 2; the host screen shows the request and the guest's
        // nick.
        OtherUser.send(server, guest, 6045, "action", 1, "rank", 2, "recordId", room.recordId);
        await(() -> seat(root, 2).getStatus() == AudioPosition.APPLY_SITE);
        assertEquals("Singer", seat(root, 2).getNick());
        // A second request, in the second row: each seat's Agree and Refuse stay in its cell, and the seats end above the chat.
        Account second = server.state().newAccount();
        OtherUser.send(server, second, 6044, "action", 1, "recordId", room.recordId, "anchorId", me.userId);
        // A second request on seat 6, so one pending seat sits in each row of the grid.
        OtherUser.send(server, second, 6045, "action", 1, "rank", 6, "recordId", room.recordId);
        await(() -> seat(root, 6).getStatus() == AudioPosition.APPLY_SITE);
        TestApp.assertOnScreen(activity, seats(root));
        // Adapter positions 1 and 5 are ranks 2 and 6; each pending cell must show its Agree and
        // Refuse buttons inside its own bounds.
        for (int position : new int[] {1, 5}) {
            View cell = seats(root).findViewHolderForAdapterPosition(position).itemView;
            for (int button : new int[] {R.id.btOption, R.id.btRefuse}) {
                assertTrue(cell.findViewById(button).isShown() && placeOf(cell).contains(placeOf(cell.findViewById(button))));
            }
        }
        // The seat grid must not overlap the chat list.
        assertFalse(Rect.intersects(placeOf(seats(root)), placeOf(activity.findViewById(R.id.chatroom_listview))));

        // On a pending seat, btOption agrees; on a seated one, as at the later tap, it removes the
        // guest.
        tapInSeat(root, 2, R.id.btOption);
        await(() -> audio.seat(room.recordId, 2).status == AudioState.SEATED);
        await(() -> seat(root, 2).getStatus() == AudioPosition.ON_SITE);

        // ivMute toggles: the first tap mutes and the second unmutes, on the server and in the
        // app's isIsforbid.
        tapInSeat(root, 2, R.id.ivMute);
        await(() -> audio.seat(room.recordId, 2).muted);
        await(() -> seat(root, 2).isIsforbid());
        tapInSeat(root, 2, R.id.ivMute);
        await(() -> !audio.seat(room.recordId, 2).muted);
        await(() -> !seat(root, 2).isIsforbid());

        tapInSeat(root, 2, R.id.btOption);
        await(() -> audio.seat(room.recordId, 2).status == AudioState.EMPTY);
        await(() -> seat(root, 2).isEmpty());

        // Only the host controls seats.
        try {
            // A seat operation sent by a guest is refused with CODE_NOT_ALLOWED rather than a
            // message, so the code is compared.
            OtherUser.send(server, guest, 6045, "action", 4, "rank", 1, "recordId", room.recordId, "operation", 2, "userId", me.userId);
            throw new AssertionError("a guest operated a seat");
        } catch (ApiError e) {
            assertEquals(AppServer.CODE_NOT_ALLOWED, e.getCode());
        }
    }

    @Test
    public void hostClosesTheRoom_itLeavesTheList() throws Exception {
        QavHostActivity activity = hostVoiceRoom();
        dialog(activity, AudioLiveTypeSelectDialog.class).getView().findViewById(1).performClick();
        LiveState.Room room = myVoiceRoom();
        await(() -> activity.findViewById(R.id.rl_living).getVisibility() == View.VISIBLE);
        // Closing asks for confirmation in a NotifyDialog; the dialog counts as found once it has
        // a Dialog.
        activity.findViewById(R.id.finish).performClick();
        com.lordenia.liveabroad.dialog.NotifyDialog[] confirm = new com.lordenia.liveabroad.dialog.NotifyDialog[1];
        await(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof com.lordenia.liveabroad.dialog.NotifyDialog && ((com.lordenia.liveabroad.dialog.NotifyDialog) f).getDialog() != null) {
                    confirm[0] = (com.lordenia.liveabroad.dialog.NotifyDialog) f;
                }
            }
            return confirm[0] != null;
        });
        ((androidx.appcompat.app.AlertDialog) confirm[0].getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming ends the room on the server and finishes the host screen.
        await(() -> !room.isOpen());
        await(activity::isFinishing);
        // A fresh account then gets an empty voice-room list.
        assertTrue(OtherUser.send(server, server.state().newAccount(), 6047, "page", 1, "pageSize", 20)
                .getJSONArray("multiplayerList").isEmpty());
    }
}
