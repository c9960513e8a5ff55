package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.fragment.MeTab.lastToast;
import static com.lordenia.liveabroad.fragment.MeTab.nextStarted;
import static com.lordenia.liveabroad.fragment.MeTab.string;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.DeleteAccountDialog;
import com.lordenia.liveabroad.fragment.MeTab;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.tencent.imsdk.LocalNetwork;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import appserver.Account;
import appserver.AppServer;

/**
 * Settings (jobs 14.12–14.15) from the Me tab's settings row: notices, rating, about, cache,
 * binding an e-mail to a guest account and changing its password, logging out and deleting the
 * account, against the server replacement.
 */
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    private AppServer server;
    private Account me;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        me = TestApp.signIn();
    }

    /** As the start's auto-login keeps a sign-in of this type (7 = guest, 8 = e-mail). */
    private void signedInAs(int userType) throws Exception {
        JSONObject login = new JSONObject();
        login.put("account", me.account == null ? "" : me.account);
        login.put("userType", userType);
        login.put("token", me.token);
        SharedPrefsUtils.saveString(RuntimeEnvironment.getApplication(), "key_login_data", login.toString());
        AppStatus.getDataManager().setUserType(userType);
    }

    private SetActivity openSettings() {
        MeTab tab = MeTab.open();
        Intent open = tab.tap(R.id.penson_set);
        assertEquals(SetActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(SetActivity.class, open).setup().get();
    }

    @Test
    public void job14_12_settings_noticeSwitchRateAboutAndClearCache() throws Exception {
        SetActivity set = openSettings();
        assertEquals(1, SharedPrefsUtils.getInt2(set, "key_set_notice", 1));
        TestApp.assertOnScreen(set, set.findViewById(R.id.switch_msg));
        set.findViewById(R.id.switch_msg).performClick();
        TestApp.assertOnScreen(set, set.findViewById(R.id.set_clear));
        assertEquals("notices off", 0, SharedPrefsUtils.getInt2(set, "key_set_notice", 1));

        set.findViewById(R.id.set_fen).performClick();
        Intent store = nextStarted(set);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(Uri.parse("market://details?id=" + set.getPackageName()), store.getData());

        set.findViewById(R.id.set_aboutus).performClick();
        Intent about = nextStarted(set);
        assertEquals(WebViewActivity.class.getName(), about.getComponent().getClassName());
        assertTrue(about.getStringExtra("surl").startsWith(server.url() + "/protocol/about/"));

        File cached = new File(set.getCacheDir(), "old-picture.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        set.findViewById(R.id.set_clear).performClick();
        AlertDialog dialog = MeTab.notifyDialog(set);
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().contains("KB"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse("the cache is emptied", cached.exists());
    }

    @Test
    public void job14_13_bindEmailToGuestThenChangeItsPassword() throws Exception {
        signedInAs(7);
        SetActivity set = openSettings();
        assertTrue(set.findViewById(R.id.set_bind).getVisibility() == View.VISIBLE);
        TestApp.assertOnScreen(set, set.findViewById(R.id.tv_bind));
        assertEquals(string(R.string.set_bind_email), ((TextView) set.findViewById(R.id.tv_bind)).getText().toString());

        set.findViewById(R.id.set_bind).performClick();
        Intent bindIntent = nextStarted(set);
        assertEquals(1, bindIntent.getIntExtra("type", 0));
        RegesterEmailActivity bind = Robolectric.buildActivity(RegesterEmailActivity.class, bindIntent).setup().get();
        fill(bind, "not-a-mail", "secret1", "secret1");
        assertEquals(string(R.string.login_email_erro), lastToast());
        fill(bind, "guest@example.org", "secret1", "secret2");
        assertEquals(string(R.string.forgot_email_equals_password), lastToast());
        fill(bind, "guest@example.org", "secret1", "secret1");
        TestApp.await(bind::isFinishing);
        assertEquals(string(R.string.bind_success), lastToast());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        assertEquals("guest@example.org", me.account);
        assertEquals(CommonUtils.md5("secret1"), me.passwordMd5);
        JSONObject kept = new JSONObject(SharedPrefsUtils.getString2(bind, "key_login_data", ""));
        assertEquals(8, kept.getInt("userType"));
        assertEquals("guest@example.org", kept.getString("account"));

        // Next start: an e-mail sign-in, whose settings offer the password change.
        signedInAs(8);
        SetActivity again = openSettings();
        assertEquals(string(R.string.set_modify_email), ((TextView) again.findViewById(R.id.tv_bind)).getText().toString());
        again.findViewById(R.id.set_bind).performClick();
        Intent changeIntent = nextStarted(again);
        assertEquals(2, changeIntent.getIntExtra("type", 0));
        RegesterEmailActivity change = Robolectric.buildActivity(RegesterEmailActivity.class, changeIntent).setup().get();
        fill(change, "wrong1", "newpass1", "newpass1");
        TestApp.await(() -> lastToast() != null && !string(R.string.bind_success).equals(lastToast()));
        assertFalse("a wrong old password changes nothing", change.isFinishing());
        assertEquals(CommonUtils.md5("secret1"), me.passwordMd5);

        fill(change, "secret1", "newpass1", "newpass1");
        TestApp.await(change::isFinishing);
        assertEquals(string(R.string.modify_success), lastToast());
        assertEquals(CommonUtils.md5("newpass1"), me.passwordMd5);
    }

    private static void fill(RegesterEmailActivity screen, String first, String password, String again) {
        ((EditText) screen.findViewById(R.id.et_login_email)).setText(first);
        ((EditText) screen.findViewById(R.id.et_login_password)).setText(password);
        ((EditText) screen.findViewById(R.id.et_login_password_again)).setText(again);
        screen.findViewById(R.id.login).performClick();
    }

    @Test
    public void job14_14_logout_backToTheLoginPageSignedOut() throws Exception {
        signedInAs(0);
        SetActivity set = openSettings();
        TestApp.assertOnScreen(set, set.findViewById(R.id.logout));
        set.findViewById(R.id.logout).performClick();
        AlertDialog dialog = MeTab.notifyDialog(set);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent login = nextStarted(set);
        // The login page of the device's language.
        assertEquals(AppStatus.statusOffline == 2 ? LoginActivity.class.getName() : LoginActivityEn.class.getName(),
                login.getComponent().getClassName());
        assertEquals("", SharedPrefsUtils.getString2(set, "key_login_data", ""));
        assertEquals(0, AppStatus.getDataManager().getUserId());
        assertFalse(LocalNetwork.isSignedIn(String.valueOf(me.userId)));
        assertTrue("the account itself stays", server.state().accounts.containsKey(me.userId));
    }

    @Test
    public void job14_14_logout_confirmKeptOverARotation() throws Exception {
        signedInAs(0);
        Intent open = MeTab.open().tap(R.id.penson_set);
        ActivityController<SetActivity> controller = Robolectric.buildActivity(SetActivity.class, open).setup();
        controller.get().findViewById(R.id.logout).performClick();
        MeTab.notifyDialog(controller.get());

        SetActivity set = controller.recreate().get();
        AlertDialog dialog = MeTab.notifyDialog(set);
        assertEquals(string(R.string.set_confirm_quit), ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(dialog.getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestApp.await(set::isFinishing);
        assertEquals("", SharedPrefsUtils.getString2(set, "key_login_data", ""));
        assertEquals(0, AppStatus.getDataManager().getUserId());
    }

    @Test
    public void job14_15_deleteAccount_confirmedOnlyWhenAcknowledged_accountGone() throws Exception {
        signedInAs(0);
        String auth = me.auth;
        SetActivity set = openSettings();
        TestApp.assertOnScreen(set, set.findViewById(R.id.set_delete_account));
        set.findViewById(R.id.set_delete_account).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DeleteAccountDialog dialog = (DeleteAccountDialog) set.getSupportFragmentManager().findFragmentByTag("deleteAccount");
        View confirm = dialog.getView().findViewById(R.id.btConfirm);
        assertFalse("not acknowledged yet", confirm.isEnabled());

        CheckBox iknew = dialog.getView().findViewById(R.id.iknew);
        assertTrue(iknew.getText().toString(), iknew.getText().toString().contains("deleted"));
        iknew.setChecked(true);
        assertTrue(confirm.isEnabled());
        confirm.performClick();

        Intent login = nextStarted(set);
        assertEquals(AppStatus.languageType == 2 ? LoginActivity.class.getName() : LoginActivityEn.class.getName(),
                login.getComponent().getClassName());
        assertEquals(string(R.string.delete_account_success), lastToast());
        assertFalse(server.state().accounts.containsKey(me.userId));
        assertNull("its sign-in token finds nobody", server.state().byAuth(auth));
        assertEquals("", SharedPrefsUtils.getString2(set, "key_login_data", ""));
        assertFalse(LocalNetwork.isSignedIn(String.valueOf(me.userId)));
    }
}
