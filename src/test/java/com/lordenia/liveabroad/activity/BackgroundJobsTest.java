package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.provider.OpenableColumns;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.core.ActivityStack;
import com.lordenia.liveabroad.dialog.ArenaNotifyDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.dialog.OperationDialog;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.lzy.okgo.OkGo;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Dispatcher;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;
import appserver.AppServer;
import appserver.DeviceState;

/**
 * Jobs 19.1–19.3, 19.5 and 19.6, the app's background work, reached the way Android or the app
 * starts it: push registration with the user's tags and alias, push messages and notification taps
 * (Umeng's own channel and the vendor channels) routed to their screen or pop-up, the Play install
 * referrer kept, the device fingerprint the sign-in carries when the server turns it on, and the
 * update APK handed to the installer through the app's file provider. (19.4, AppsFlyer's
 * attribution, runs only in the first app a test JVM makes: the served SDK hooks activity
 * lifecycles once per process.)
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private AppServer server;
    private Application app;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        AppStatus.statusOffline = 1;
        // Screens earlier tests left open would count as a running app.
        ActivityStack.getInstance();
        ActivityStack.finishAllActivities();
    }

    @After
    public void tearDown() {
        // The main screen's lists may still be loading: their answers land in this test, not in the next one's set-up.
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        TestApp.await(() -> calls.runningCallsCount() + calls.queuedCallsCount() == 0);
        idle();
        server.state().area(DeviceState.class).fingerprintSwitch = 0;
        server.state().setLatestVersion(0, "", "", "", false);
    }

    // ------------------------------------------------------------------ helpers

    /** A user with a finished profile whose sign-in the app keeps, as after an earlier login. */
    private Account savedLogin() throws Exception {
        Account account = server.state().newAccount();
        account.isInfo = 1;
        account.phone = "1390" + (1000000 + account.userId);
        JSONObject saved = new JSONObject();
        saved.put("phone", account.phone);
        saved.put("userType", 0);
        saved.put("token", account.token);
        SharedPrefsUtils.saveString(app, "key_login_data", saved.toString());
        return account;
    }

    private Account otherUser(String nick) {
        Account account = server.state().newAccount();
        account.isInfo = 1;
        account.profile.put("nick", nick);
        return account;
    }

    private static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        TestApp.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    private Intent nextStartedOfApp() {
        Intent[] next = new Intent[1];
        TestApp.await(() -> (next[0] = shadowOf(app).getNextStartedActivity()) != null);
        return next[0];
    }

    private static <T extends Fragment> T shownDialog(FragmentActivity activity, Class<T> type) {
        Object[] found = new Object[1];
        TestApp.await(() -> {
            found[0] = findDialog(activity, type);
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    private static <T extends Fragment> T findDialog(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f) && ((DialogFragment) f).getDialog() != null && ((DialogFragment) f).getDialog().isShowing()) {
                return type.cast(f);
            }
        }
        return null;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity openMain() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A message as Umeng's server sends it: "custom" display type with the app's JSON inside. */
    private static JSONObject customMessage(JSONObject custom) throws Exception {
        return new JSONObject().put("display_type", UMessage.DISPLAY_TYPE_CUSTOM)
                .put("body", new JSONObject().put("custom", custom.toString()));
    }

    private static List<String> tags(PushAgent agent) {
        List<List<String>> got = new ArrayList<>();
        agent.getTagManager().getTags((ok, list) -> got.add(list));
        TestApp.await(() -> !got.isEmpty());
        return got.get(0);
    }

    // ------------------------------------------------------------------ 19.1 push registration, tags, alias

    @Test
    public void mainScreen_registersPush_withTheUsersTagsAndAlias() throws Exception {
        Account me = TestApp.signIn();
        PushAgent agent = PushAgent.getInstance(app);
        TestApp.await(() -> !agent.getRegistrationId().isEmpty());
        assertEquals("the device token is kept", agent.getRegistrationId(), AppStatus.getDeviceTokenStore().getDeviceToken());

        openMain();

        TestApp.await(() -> tags(agent).contains("pushUnVip"));
        List<String> tags = tags(agent);
        assertTrue(tags.toString(), tags.containsAll(java.util.Arrays.asList(
                "isUnVideoOrVoice", "pushEn", "pushFemale", "pushUnAuth", "pushUnVip")));
        assertFalse(tags.contains("pushVip"));
        assertEquals(ChecksumTable.md5("" + me.userId), agent.getAlias("MYSHOW"));
    }

    /** 19.1: the push language tag follows the device's language as the start reads it (here French). */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "fr")
    public void frenchDevice_isTaggedFrenchForPush() throws Exception {
        TestApp.signIn();
        Robolectric.buildActivity(StartActivity.class).setup();
        PushAgent agent = PushAgent.getInstance(app);
        openMain();
        TestApp.await(() -> tags(agent).contains("pushFr"));
        assertFalse(tags(agent).contains("pushEs"));
    }

    // ------------------------------------------------------------------ push routing (19.1, 19.3, vendor channels)

    @Test
    public void notificationTap_whileTheAppIsClosed_startsItAndOpensTheNamedUser() throws Exception {
        TestApp.handshake();
        Account me = savedLogin();
        Account host = otherUser("Nadia");
        UMessage tap = new UMessage(new JSONObject().put("body", new JSONObject()
                .put("after_open", UMessage.NOTIFICATION_GO_CUSTOM)
                .put("custom", new JSONObject().put("type", 3).put("paramId", host.userId).toString())));

        PushAgent.getInstance(app).clickNotification(tap);

        Intent start = nextStartedOfApp();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        StartActivity startScreen = Robolectric.buildActivity(StartActivity.class, start).setup().get();
        Intent main = nextStarted(startScreen);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(me.userId, AppStatus.getDataManager().getUserId());

        MainActivity mainScreen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        Intent page = nextStarted(mainScreen);
        assertEquals(PersonHomeActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(host.userId, page.getIntExtra("id", 0));
    }

    @Test
    public void meizuChannelMessage_popsUpTheArenaNotice() throws Exception {
        TestApp.signIn();
        MainActivity main = openMain();
        JSONObject pair = new JSONObject().put("arenaPushInfo", new JSONObject()
                .put("userFrom", 20001).put("nickFrom", "Lina").put("giftFrom", 120).put("headImgFrom", "")
                .put("userTo", 20002).put("nickTo", "Omar").put("giftTo", 80).put("headImgTo", ""));
        JSONObject custom = new JSONObject().put("type", 5).put("arenaTitle", "Arena tonight")
                .put("arenaText", "Lina leads").put("arenaPushList", new JSONArray().put(pair));

        app.sendBroadcast(new Intent("com.meizu.flyme.push.intent.MESSAGE")
                .putExtra("message", customMessage(custom).toString()));

        ArenaNotifyDialog notice = shownDialog(main, ArenaNotifyDialog.class);
        assertEquals("Arena tonight", ((TextView) notice.getDialog().findViewById(R.id.tvTitle)).getText().toString());
        assertEquals("Lina", ((TextView) notice.getDialog().findViewById(R.id.tvNameLeft)).getText().toString());
        assertEquals("Omar", ((TextView) notice.getDialog().findViewById(R.id.tvNameRight)).getText().toString());
    }

    /** The app goes to the background with the arena notice up: Android parcels its saved state and gets it back. */
    @Test
    public void arenaNotice_isStillUpWhenTheAppComesBackFromTheBackground() throws Exception {
        TestApp.signIn();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        JSONObject pair = new JSONObject().put("arenaPushInfo", new JSONObject()
                .put("userFrom", 20001).put("nickFrom", "Lina").put("userTo", 20002).put("nickTo", "Omar"));
        PushAgent.getInstance(app).deliverMessage(new UMessage(customMessage(new JSONObject().put("type", 5)
                .put("arenaTitle", "Arena tonight").put("arenaPushList", new JSONArray().put(pair)))));
        shownDialog(controller.get(), ArenaNotifyDialog.class);

        Bundle state = new Bundle();
        controller.pause().saveInstanceState(state).stop();
        Parcel parcel = Parcel.obtain();
        state.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();
        controller.destroy();

        MainActivity back = Robolectric.buildActivity(MainActivity.class).setup(restored).get();
        ArenaNotifyDialog notice = shownDialog(back, ArenaNotifyDialog.class);
        assertEquals("Lina", ((TextView) notice.getDialog().findViewById(R.id.tvNameLeft)).getText().toString());
    }

    @Test
    public void vendorNotificationTap_whileRunning_opensTheLiveRoom() throws Exception {
        TestApp.signIn();
        openMain();
        Account host = otherUser("Sami");
        JSONObject body = new JSONObject().put("body", new JSONObject()
                .put("custom", new JSONObject().put("type", 4).put("paramId", host.userId).put("popupImg", "").toString()));

        MipushTestActivity tap = Robolectric.buildActivity(MipushTestActivity.class,
                new Intent().putExtra("body", body.toString())).setup().get();

        Intent room = nextStarted(tap);
        assertEquals(QavGuestActivity.class.getName(), room.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        List<ChatListItem> rooms = (List<ChatListItem>) room.getSerializableExtra("idList");
        assertEquals(1, rooms.size());
        assertEquals(0, room.getIntExtra("position", -1));
    }

    @Test
    public void pushRouting_otherTypesAndBrokenPayloadsOpenNothing_closedAppGoesThroughStart() throws Exception {
        TestApp.signIn();
        MainActivity main = openMain();
        PushAgent agent = PushAgent.getInstance(app);
        agent.deliverMessage(new UMessage(customMessage(new JSONObject().put("type", 7).put("paramId", 1))));
        agent.deliverMessage(new UMessage(new JSONObject().put("display_type", UMessage.DISPLAY_TYPE_CUSTOM)
                .put("body", new JSONObject().put("custom", "not json"))));
        agent.clickNotification(new UMessage(new JSONObject().put("body", new JSONObject()
                .put("after_open", UMessage.NOTIFICATION_GO_CUSTOM)
                .put("custom", new JSONObject().put("type", 9).toString()))));
        Robolectric.buildActivity(MipushTestActivity.class, new Intent().putExtra("body", "{broken")).setup();
        idle();
        assertNull(findDialog(main, OperationDialog.class));
        assertNull(findDialog(main, ArenaNotifyDialog.class));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(shadowOf(main).getNextStartedActivity());

        // With no main screen the vendor tap starts the app, carrying the payload.
        ActivityStack.finishAllActivities();
        String custom = new JSONObject().put("type", 3).put("paramId", 42).toString();
        MipushTestActivity tap = Robolectric.buildActivity(MipushTestActivity.class, new Intent().putExtra("body",
                new JSONObject().put("body", new JSONObject().put("custom", custom)).toString())).setup().get();
        Intent start = nextStarted(tap);
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertEquals(custom, start.getStringExtra("pushData"));
    }

    // ------------------------------------------------------------------ 19.2 install referrer

    @Test
    public void playInstallReferrer_isKept() {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "utm_source=spring_campaign&utm_medium=cpc"));
        idle();
        assertEquals("spring_campaign", app.getSharedPreferences("referrer", Context.MODE_PRIVATE).getString("value", null));
    }

    @Test
    public void installReferrer_unsetOrEmpty_keepsNothing() {
        for (String referrer : new String[]{"utm_source=(not%20set)&utm_medium=organic", "utm_source=(not set)", ""}) {
            app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
        }
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER"));
        idle();
        assertNull(app.getSharedPreferences("referrer", Context.MODE_PRIVATE).getString("value", null));
    }

    // ------------------------------------------------------------------ 19.5 device fingerprint

    @Test
    public void fingerprintOn_autoLoginCarriesTheDeviceFingerprint_offCarriesNone() throws Exception {
        DeviceState devices = server.state().area(DeviceState.class);
        devices.fingerprintSwitch = 1;
        Account me = savedLogin();

        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(start).getComponent().getClassName());
        String kept = devices.fingerprints.get(me.userId);
        assertNotNull("the server kept the fingerprint", kept);
        assertEquals(com.ishumei.g.a_2.b(), kept);
        assertFalse(kept.isEmpty());

        devices.fingerprintSwitch = 0;
        Account other = savedLogin();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(again).getComponent().getClassName());
        assertFalse(devices.fingerprints.containsKey(other.userId));
    }

    // ------------------------------------------------------------------ 19.6 file provider

    @Test
    public void update_downloadsTheApk_andHandsItToTheInstallerThroughTheFileProvider() throws Exception {
        byte[] apk = "PK-new-version".getBytes(StandardCharsets.UTF_8);
        String url = server.url() + "/files/" + server.state().storeFile("apk", "myshow.apk", apk, 0).path;
        StartActivity start = tapUpdate(url);

        Intent install = nextStarted(start);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        Uri uri = install.getData();
        assertEquals("content", uri.getScheme());
        assertEquals("com.hktbay.myshow.my.fileProvider", uri.getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The provider resolves the address to the downloaded file, which holds what the server sent.
        File downloaded = new File(app.getExternalCacheDir(), "apk/" + uri.getLastPathSegment());
        assertArrayEquals(apk, Files.readAllBytes(downloaded.toPath()));
        try (Cursor row = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(downloaded.getName(), row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(apk.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    @Test
    public void update_downloadThatFails_closesTheProgressAndSaysSo() throws Exception {
        tapUpdate(server.url() + "/files/no-such.apk");
        Dialog progress = ShadowDialog.getLatestDialog();
        assertNotNull(progress.findViewById(R.id.update_progress));
        TestApp.await(() -> !progress.isShowing());
        assertEquals(app.getString(R.string.tip_version_update_down_error), ShadowToast.getTextOfLatestToast());
    }

    /** Starts the app with a newer version at url on the server and taps the update dialog's update button. */
    private StartActivity tapUpdate(String url) {
        server.state().setLatestVersion(999, "9.9", url, "Faster rooms", false);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();

        NotifyDialog[] dialog = new NotifyDialog[1];
        TestApp.await(() -> (dialog[0] = findDialog(start, NotifyDialog.class)) != null);
        ((AlertDialog) dialog[0].getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        return start;
    }
}
