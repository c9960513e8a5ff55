/*
 * Robolectric tests of the sign-in pages against the in-process AppServer. Each test builds a
 * login page, types or clicks as a user would, and follows the pages it starts with nextScreen,
 * which polls Robolectric's started-activity queue. Third-party sign-in is driven by static fakes
 * (ShareSDK, LoginManager, GraphRequest, GoogleSignInApi), which a test loads with the next result
 * before the click. tearDown resets those fakes, the login mode and AppStatus.statusOffline, so no
 * test leaks into the next. Results are checked in UserPrefs through AppStatus.getDataManager(),
 * in the JSON saved under "key_login_data", and in the accounts and codes that LoginCommands.State
 * keeps.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.activity.userinfo.UserSexActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.core.UserPrefs;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.tencent.imsdk.LocalNetwork;
import com.tencent.imsdk.TIMManager;
import com.tencent.imsdk.TIMSdkConfig;
import com.facebook.GraphRequest;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;

import java.util.HashMap;

import cn.sharesdk.framework.ShareSDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import appserver.Account;
import appserver.AppServer;
import appserver.LoginCommands;

/**
 * Sign-in jobs 1.3–1.13 from the login pages against the server replacement: what page comes next,
 * what UserPrefs and the saved login hold, and what the server kept.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class LoginJobsTest {

    /**
     * The shared server from TestServer.get(); accounts made in one test remain for the next, so
     * tests compare account counts with a before value rather than with absolute numbers.
     */
    private AppServer server;
    /**
     * The server's login area, holding sent SMS codes, third-party accounts by type and id, and
     * reset mails.
     */
    private LoginCommands.State logins;
    /**
     * The value of AppStatus.statusOffline at setUp, written back in tearDown because several
     * tests set it to 2.
     */
    private int statusOffline;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        logins = server.state().area(LoginCommands.State.class);
        statusOffline = AppStatus.statusOffline;
        Application app = RuntimeEnvironment.getApplication();
        // Granted before any page is built, so each page starts with these permissions already
        // held.
        shadowOf(app).grantPermissions("android.permission.ACCESS_FINE_LOCATION",
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.READ_EXTERNAL_STORAGE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // Clears the user data of the previous test so getUserId() starts at 0, as the failure
        // tests expect.
        UserPrefs.getInstance().clear();
        TestApp.handshake();
        // The IM SDK is initialised and then logged out, so LocalNetwork.getSignedInUser()
        // reflects only sign-ins made by this test.
        TIMManager.getInstance().init(app, new TIMSdkConfig(0));
        TIMManager.getInstance().logout(null);
    }

    @After
    public void tearDown() {
        AppStatus.statusOffline = statusOffline;
        // loginMode 1 is set by passwordAccount; 0 restores the mode the other tests run in.
        server.state().loginMode = 0;
        // Resets the queued third-party answers so one test's fake result is never used by the
        // next.
        ShareSDK.setNextResult(ShareSDK.RESULT_CANCEL, null);
        LoginManager.setNextUserId(null);
        GraphRequest.setNextResponse(null);
        GoogleSignInApi.setNextAccount(null);
    }

    private static void type(Activity page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    private static void click(Activity page, int id) {
        // performClick runs the listener at once, but the server's replies arrive later, which is
        // why the checks after a click wait.
        page.findViewById(id).performClick();
    }

    /** The views a user taps or types in on page are in its window, with a size. */
    private static void onScreen(Activity page, int... ids) {
        for (int id : ids) {
            // Each view must sit in the page's window with a nonzero size.
            TestApp.assertOnScreen(page, page.findViewById(id));
        }
    }

    /** The next page the app opens from page (waits for it). */
    private static Intent nextScreen(Activity page) {
        // A one-element array is used because the lambda cannot assign a local.
        // getNextStartedActivity removes the intent it returns, so each call consumes one started
        // page.
        Intent[] next = new Intent[1];
        TestApp.await(() -> (next[0] = shadowOf(page).getNextStartedActivity()) != null);
        return next[0];
    }

    private static void assertOpens(Activity page, Class<?> expected) {
        // Compares the class name of the started component with the expected page class.
        assertEquals(expected.getName(), nextScreen(page).getComponent().getClassName());
    }

    private static void awaitToast(String text) {
        // Only the latest toast is polled, so a toast with the same text shown earlier already
        // satisfies it; hence the ShadowToast.reset before a repeated message.
        TestApp.await(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static JSONObject savedLogin() throws Exception {
        // The saved login is a JSON string that the app writes under "key_login_data"; tests read
        // phone, token, account, unionId and userType from it.
        String saved = SharedPrefsUtils.getString2(RuntimeEnvironment.getApplication(), "key_login_data", "");
        return new JSONObject(saved);
    }

    private static String string(int id) {
        // Resource strings match the toasts the pages raise themselves; messages coming from the
        // server are compared as literal text instead.
        return RuntimeEnvironment.getApplication().getString(id);
    }

    // ------------------------------------------------------------------ 1.3 phone + SMS code

    @Test
    public void phoneAndCode_signsInNewUser_andOpensProfileWizard() throws Exception {
        // Set to 2 before the page is built; tearDown restores the saved value.
        AppStatus.statusOffline = 2;
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        onScreen(page, R.id.et_login_phone, R.id.et_login_keystore, R.id.bt_keystore, R.id.login);
        // getLocationInWindow fills x at index 0 and y at index 1, so the comparison is on
        // vertical position.
        int[] field = new int[2];
        int[] button = new int[2];
        page.findViewById(R.id.et_login_keystore).getLocationInWindow(field);
        page.findViewById(R.id.login).getLocationInWindow(button);
        assertTrue("the log-in button comes after the fields", button[1] > field[1]);
        String phone = "13800138000";
        type(page, R.id.et_login_phone, phone);
        click(page, R.id.bt_keystore);
        // The server records the code it sends for a phone, so the test reads the code there
        // instead of from an SMS.
        TestApp.await(() -> logins.sentCode(phone) != null);
        // The send-code button turns disabled once a code has been sent.
        TestApp.await(() -> !page.findViewById(R.id.bt_keystore).isEnabled());

        type(page, R.id.et_login_keystore, logins.sentCode(phone));
        click(page, R.id.login);

        // A new account goes to the profile wizard (UserSexActivity), and the login page finishes.
        assertOpens(page, UserSexActivity.class);
        assertTrue(page.isFinishing());
        Account account = server.state().find(a -> phone.equals(a.phone));
        assertNotNull("the server made the account", account);
        // The code works only once: after signing the phone in, the server no longer returns it
        // for that phone.
        assertNull("the code is used up", logins.sentCode(phone));
        UserPrefs prefs = AppStatus.getDataManager();
        assertEquals(account.userId, prefs.getUserId());
        // UserPrefs keeps the account's auth value while the saved login keeps its token; these
        // are different server fields, and both are checked.
        assertEquals(account.auth, prefs.getUserToken());
        assertEquals(phone, savedLogin().getString("phone"));
        assertEquals(account.token, savedLogin().getString("token"));
        // LocalNetwork reports the IM user as the account id in decimal text.
        assertEquals(String.valueOf(account.userId), LocalNetwork.getSignedInUser());
    }

    // ------------------------------------------------------------------ 1.4 account + password

    /** An account that signs in with its name and the password "secret8" (loginMode 1). */
    private Account passwordAccount(String name) throws Exception {
        // The handshake runs after the mode change, so the app starts in mode 1. The account is
        // then made directly in server state, with the password stored as the MD5 hex that the
        // server compares.
        server.state().loginMode = 1;
        TestApp.handshake();
        Account account = server.state().newAccount();
        account.account = name;
        account.passwordMd5 = md5("secret8");
        // isInfo 1 marks a finished profile: accounts made with it open MainActivity in these
        // tests, while new ones open UserSexActivity.
        account.isInfo = 1;
        AppStatus.statusOffline = 2;
        return account;
    }

    @Test
    public void accountAndPassword_signsInExistingAccount_andOpensMain() throws Exception {
        Account account = passwordAccount("wang01");
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // In this mode there is no code button, and the second field takes the password.
        assertEquals("no code to send in this mode", View.GONE, page.findViewById(R.id.bt_keystore).getVisibility());

        type(page, R.id.et_login_phone, "wang01");
        type(page, R.id.et_login_keystore, "secret8");
        click(page, R.id.login);

        // An account with a finished profile goes straight to MainActivity.
        assertOpens(page, MainActivity.class);
        assertEquals(account.userId, AppStatus.getDataManager().getUserId());
        assertEquals(account.token, savedLogin().getString("token"));
        assertEquals(String.valueOf(account.userId), LocalNetwork.getSignedInUser());
    }

    // ------------------------------------------------------------------ 1.5 WeChat / QQ

    @Test
    public void weChat_signsInByUnionId_withItsNameAndPicture() throws Exception {
        AppStatus.statusOffline = 2;
        // setNextResult makes the next platform authorisation complete with this map. userID is
        // the open id, and unionid is the id the server keys WeChat accounts by.
        HashMap<String, Object> user = new HashMap<>();
        user.put("userID", "wx-open-1");
        user.put("unionid", "wx-union-1");
        user.put("nickname", "Mei");
        user.put("icon", "https://wx.example/mei.png");
        ShareSDK.setNextResult(ShareSDK.RESULT_COMPLETE, user);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        onScreen(page, R.id.iv_wx, R.id.iv_qq, R.id.tv_auth);

        click(page, R.id.iv_wx);

        assertOpens(page, UserSexActivity.class);
        // Type 1 is the server's WeChat account type, and the lookup uses the union id, not the
        // open id.
        Account account = logins.thirdPartyAccount(server.state(), 1, "wx-union-1");
        assertNotNull(account);
        assertEquals(account.userId, AppStatus.getDataManager().getUserId());
        // The nickname and icon from the map become the user's nick and head image.
        assertEquals("Mei", AppStatus.getDataManager().getNick());
        assertEquals("https://wx.example/mei.png", AppStatus.getDataManager().getHeadImage());
        assertEquals("wx-union-1", savedLogin().getString("unionId"));
        assertEquals(1, savedLogin().getInt("userType"));
    }

    @Test
    public void qq_looksUpUnionIdAtQq_thenSignsIn() throws Exception {
        AppStatus.statusOffline = 2;
        // Tells the server that access token "qq-access-1" belongs to union id "qq-union-1". The
        // app has to send the map's token to learn the union id.
        logins.addQqUser("qq-access-1", "qq-union-1");
        HashMap<String, Object> user = new HashMap<>();
        user.put("userID", "qq-open-1");
        user.put("token", "qq-access-1");
        user.put("nickname", "Lan");
        ShareSDK.setNextResult(ShareSDK.RESULT_COMPLETE, user);
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();

        click(page, R.id.iv_qq);

        assertOpens(page, UserSexActivity.class);
        // Type 2, keyed by the union id the server returned rather than by the open id in the map.
        Account account = logins.thirdPartyAccount(server.state(), 2, "qq-union-1");
        assertNotNull("signed in with the union id QQ gave", account);
        assertEquals(account.userId, AppStatus.getDataManager().getUserId());
        assertEquals("qq-union-1", savedLogin().getString("unionId"));
        assertEquals(2, savedLogin().getInt("userType"));
    }

    // ------------------------------------------------------------------ 1.6 Facebook

    @Test
    public void facebook_signsInByUnionId_withItsProfile() throws Exception {
        // The next Facebook login yields this user id, and the next Graph request returns this
        // profile, whose picture URL sits under picture.data.url.
        LoginManager.setNextUserId("fb-1001");
        GraphRequest.setNextResponse(new JSONObject(
                "{\"id\":\"fb-1001\",\"name\":\"Ana\",\"picture\":{\"data\":{\"url\":\"https://fb.example/ana.jpg\"}}}"));
        LoginActivityEn page = Robolectric.buildActivity(LoginActivityEn.class).setup().get();
        // LoginActivityEn is the page with the Facebook, Google, Twitter, Instagram, e-mail and
        // guest buttons.
        assertEquals(View.VISIBLE, page.findViewById(R.id.facebook).getVisibility());
        onScreen(page, R.id.facebook, R.id.visit, R.id.email, R.id.twitter, R.id.google, R.id.instagram, R.id.tv_auth);

        click(page, R.id.facebook);

        assertOpens(page, UserSexActivity.class);
        // Facebook accounts are type 3, keyed by the Facebook id; the same 3 is the login type
        // that UserPrefs holds.
        Account account = logins.thirdPartyAccount(server.state(), 3, "fb-1001");
        assertNotNull(account);
        assertEquals(account.userId, AppStatus.getDataManager().getUserId());
        assertEquals("Ana", AppStatus.getDataManager().getNick());
        assertEquals("https://fb.example/ana.jpg", AppStatus.getDataManager().getHeadImage());
        assertEquals(3, AppStatus.getDataManager().getLoginType());
        assertEquals("fb-1001", savedLogin().getString("unionId"));
    }

    // ------------------------------------------------------------------ 1.7 Google

    @Test
    public void google_signInResult_signsInByGoogleId() throws Exception {
        // The account Google's API will hand back: id "g-77", with a name and a photo.
        GoogleSignInApi.setNextAccount(new GoogleSignInAccount("g-77", "Gina", Uri.parse("https://g.example/gina.png")));
        LoginActivityEn page = Robolectric.buildActivity(LoginActivityEn.class).setup().get();

        click(page, R.id.google);
        // The click starts Google's sign-in intent rather than a page of the app; receiveResult
        // then returns RESULT_OK to the login page as Google would.
        Intent signIn = nextScreen(page);
        assertEquals("Google's sign-in page opened", "com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        shadowOf(page).receiveResult(signIn, Activity.RESULT_OK, new Intent());

        assertOpens(page, UserSexActivity.class);
        // Google accounts are type 5, keyed by the Google id.
        Account account = logins.thirdPartyAccount(server.state(), 5, "g-77");
        assertNotNull(account);
        assertEquals("Gina", AppStatus.getDataManager().getNick());
        assertEquals(5, savedLogin().getInt("userType"));
    }

    // ------------------------------------------------------------------ 1.8 Twitter / Instagram

    @Test
    public void twitterAndInstagram_signInByTheirUserIds() throws Exception {
        Account known = null;
        // Each pass queues its own result and builds a fresh page before clicking.
        for (int id : new int[]{R.id.twitter, R.id.instagram}) {
            HashMap<String, Object> user = new HashMap<>();
            user.put("userID", id == R.id.twitter ? "tw-5" : "ig-6");
            ShareSDK.setNextResult(ShareSDK.RESULT_COMPLETE, user);
            LoginActivityEn page = Robolectric.buildActivity(LoginActivityEn.class).setup().get();
            click(page, id);
            assertOpens(page, UserSexActivity.class);
        }
        // Twitter accounts are type 4 and Instagram accounts type 6.
        Account twitter = logins.thirdPartyAccount(server.state(), 4, "tw-5");
        Account instagram = logins.thirdPartyAccount(server.state(), 6, "ig-6");
        assertNotNull(twitter);
        assertNotNull(instagram);
        // The Instagram pass signed in last, so UserPrefs and the saved login hold that account.
        assertEquals(instagram.userId, AppStatus.getDataManager().getUserId());
        assertEquals(6, savedLogin().getInt("userType"));
        assertEquals("ig-6", savedLogin().getString("unionId"));
    }

    // ------------------------------------------------------------------ 1.9 guest

    @Test
    public void guest_registersOnce_thenSignsInWithTheSavedGuest() throws Exception {
        // Counted first, because accounts from earlier tests stay on the shared server.
        int before = server.state().accounts.size();
        LoginActivityEn first = Robolectric.buildActivity(LoginActivityEn.class).setup().get();
        click(first, R.id.visit);
        assertOpens(first, UserSexActivity.class);
        assertEquals(before + 1, server.state().accounts.size());
        int guestId = AppStatus.getDataManager().getUserId();
        // The server's account for the guest's user id; its generated account name is what the
        // saved login keeps.
        Account guest = server.state().accounts.get(guestId);
        assertEquals(guest.account, savedLogin().getString("account"));
        // Guests have login type 7.
        assertEquals(7, AppStatus.getDataManager().getLoginType());

        // A second page finds the saved guest and signs it in again instead of registering a new
        // one.
        LoginActivityEn again = Robolectric.buildActivity(LoginActivityEn.class).setup().get();
        click(again, R.id.visit);
        assertOpens(again, UserSexActivity.class);
        assertEquals("no second guest", before + 1, server.state().accounts.size());
        assertEquals(guestId, AppStatus.getDataManager().getUserId());
    }

    // ------------------------------------------------------------------ 1.10 e-mail sign-in

    @Test
    public void email_signsInExistingAccount_andOpensMain() throws Exception {
        // Made straight in server state with isInfo 1, so a successful sign-in goes to
        // MainActivity.
        Account account = server.state().newAccount();
        account.account = "ana@mail.example";
        account.passwordMd5 = md5("secret8");
        account.isInfo = 1;
        LoginActivityEn start = Robolectric.buildActivity(LoginActivityEn.class).setup().get();
        click(start, R.id.email);
        Intent toEmail = nextScreen(start);
        assertEquals(LoginbyEmailActivity.class.getName(), toEmail.getComponent().getClassName());
        // The e-mail page is built from the very intent the start page sent.
        LoginbyEmailActivity page = Robolectric.buildActivity(LoginbyEmailActivity.class, toEmail).setup().get();
        onScreen(page, R.id.et_login_email, R.id.et_login_password, R.id.login, R.id.register, R.id.forgot);

        type(page, R.id.et_login_email, "ana@mail.example");
        type(page, R.id.et_login_password, "secret8");
        click(page, R.id.login);

        assertOpens(page, MainActivity.class);
        assertEquals(account.userId, AppStatus.getDataManager().getUserId());
        // E-mail sign-in has login type 8.
        assertEquals(8, AppStatus.getDataManager().getLoginType());
        assertEquals("ana@mail.example", savedLogin().getString("account"));
        assertEquals(account.token, savedLogin().getString("token"));
    }

    // ------------------------------------------------------------------ 1.11 e-mail registration

    @Test
    public void emailRegistration_makesAccount_andOpensProfileWizard() throws Exception {
        // Built without an intent; its register button opens the registration page.
        LoginbyEmailActivity login = Robolectric.buildActivity(LoginbyEmailActivity.class).setup().get();
        click(login, R.id.register);
        Intent toRegister = nextScreen(login);
        assertEquals(RegesterEmailActivity.class.getName(), toRegister.getComponent().getClassName());
        RegesterEmailActivity page = Robolectric.buildActivity(RegesterEmailActivity.class, toRegister).setup().get();
        onScreen(page, R.id.et_login_email, R.id.et_login_password, R.id.et_login_password_again, R.id.login);

        type(page, R.id.et_login_email, "new@mail.example");
        type(page, R.id.et_login_password, "secret8");
        type(page, R.id.et_login_password_again, "secret8");
        click(page, R.id.login);

        assertOpens(page, UserSexActivity.class);
        Account account = server.state().find(a -> "new@mail.example".equals(a.account));
        assertNotNull(account);
        // The server stores the MD5 hex of the password, the same form that md5 below produces.
        assertEquals(md5("secret8"), account.passwordMd5);
        assertEquals(account.userId, AppStatus.getDataManager().getUserId());
        assertEquals("new@mail.example", savedLogin().getString("account"));
        // A newly registered e-mail account is saved as type 8 and goes to the profile wizard.
        assertEquals(8, savedLogin().getInt("userType"));
    }

    // ------------------------------------------------------------------ 1.12 forgot password

    @Test
    public void forgotPassword_sendsResetMail_andShowsTheNextStep() throws Exception {
        // No isInfo is set here, since the account only needs to exist for the reset mail.
        Account account = server.state().newAccount();
        account.account = "lost@mail.example";
        account.passwordMd5 = md5("secret8");
        LoginbyEmailActivity login = Robolectric.buildActivity(LoginbyEmailActivity.class).setup().get();
        click(login, R.id.forgot);
        Intent toForgot = nextScreen(login);
        assertEquals(ForgotActivity.class.getName(), toForgot.getComponent().getClassName());
        ForgotActivity page = Robolectric.buildActivity(ForgotActivity.class, toForgot).setup().get();
        onScreen(page, R.id.et_login_email, R.id.et_login_password, R.id.login);

        type(page, R.id.et_login_email, "lost@mail.example");
        // The second field takes the address again; the page requires the two to match, as the
        // failure test shows with forgot_email_equals.
        type(page, R.id.et_login_password, "lost@mail.example");
        click(page, R.id.login);

        Intent then = nextScreen(page);
        assertEquals(ForgotThenActivity.class.getName(), then.getComponent().getClassName());
        // ForgotActivity finishes as it opens the next step, and the server records a reset mail
        // for the address.
        assertTrue(page.isFinishing());
        assertTrue(logins.resetMails().contains("lost@mail.example"));
        ForgotThenActivity done = Robolectric.buildActivity(ForgotThenActivity.class, then).setup().get();
        onScreen(done, R.id.login);
        // The next-step page's single button closes it.
        click(done, R.id.login);
        assertTrue(done.isFinishing());
    }

    // ------------------------------------------------------------------ 1.13 user agreement

    @Test
    public void termsLink_opensAgreementFromTheServer() throws Exception {
        LoginActivityEn page = Robolectric.buildActivity(LoginActivityEn.class).setup().get();
        click(page, R.id.tv_auth);
        Intent toTerms = nextScreen(page);
        assertEquals(WebViewActivity.class.getName(), toTerms.getComponent().getClassName());
        // The agreement URL arrives in the "surl" extra and must point into the test server's
        // /protocol/user/ path.
        String url = toTerms.getStringExtra("surl");
        assertTrue(url, url.startsWith(server.url() + "/protocol/user/"));

        WebViewActivity terms = Robolectric.buildActivity(WebViewActivity.class, toTerms).setup().get();
        // Robolectric's web view lays itself out at 0x0: the check is that the title bar above it
        // is a bar (48dp) and leaves the rest of the window to the page.
        View bar = ((android.view.ViewGroup) terms.webView.getParent()).getChildAt(0);
        TestApp.assertOnScreen(terms, bar);
        // At xxhdpi one dp is three pixels, so a 48dp bar measures 144 pixels.
        assertEquals(144, bar.getHeight());
        assertEquals(url, shadowOf(terms.webView).getLastLoadedUrl());
        // Fetches the same URL from the server directly, since the web view does not render, and
        // reads the body as UTF-8.
        try (java.io.InputStream in = new java.net.URL(url).openStream()) {
            String html = new String(readAll(in), java.nio.charset.StandardCharsets.UTF_8);
            assertTrue(html, html.contains("User agreement"));
        }
    }

    // ------------------------------------------------------------------ 1.1 auto-login at the next start

    private static StartActivity launch() {
        // ACTION_MAIN with CATEGORY_LAUNCHER is the intent a launch from the home screen sends.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        return Robolectric.buildActivity(StartActivity.class, intent).setup().get();
    }

    @Test
    public void savedEmailLogin_signsInAgainAtNextStart_andOpensMain() throws Exception {
        Account account = server.state().newAccount();
        account.account = "back@mail.example";
        account.passwordMd5 = md5("secret8");
        account.isInfo = 1;
        LoginbyEmailActivity login = Robolectric.buildActivity(LoginbyEmailActivity.class).setup().get();
        type(login, R.id.et_login_email, "back@mail.example");
        type(login, R.id.et_login_password, "secret8");
        click(login, R.id.login);
        assertOpens(login, MainActivity.class);
        // Logging out of IM and clearing UserPrefs leaves only the saved login, so the next start
        // must sign in from it.
        TIMManager.getInstance().logout(null);
        AppStatus.getDataManager().clear();

        StartActivity start = launch();

        assertOpens(start, MainActivity.class);
        assertEquals(account.userId, AppStatus.getDataManager().getUserId());
        // The sign-in at start puts the account's auth back into UserPrefs.
        assertEquals(account.auth, AppStatus.getDataManager().getUserToken());
        assertEquals(String.valueOf(account.userId), LocalNetwork.getSignedInUser());
    }

    @Test
    public void savedPasswordLogin_signsInAgainAtNextStart_andOpensMain() throws Exception {
        Account account = passwordAccount("li02");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_login_phone, "li02");
        type(login, R.id.et_login_keystore, "secret8");
        click(login, R.id.login);
        assertOpens(login, MainActivity.class);
        TIMManager.getInstance().logout(null);
        AppStatus.getDataManager().clear();

        assertOpens(launch(), MainActivity.class);
        assertEquals(account.userId, AppStatus.getDataManager().getUserId());
        assertEquals(String.valueOf(account.userId), LocalNetwork.getSignedInUser());
    }

    @Test
    public void savedThirdPartyLogin_withUnfinishedProfile_opensWizardAtNextStart() throws Exception {
        // UserPrefs is not cleared in this test; only IM is logged out before the restart.
        HashMap<String, Object> user = new HashMap<>();
        user.put("userID", "tw-start");
        ShareSDK.setNextResult(ShareSDK.RESULT_COMPLETE, user);
        LoginActivityEn login = Robolectric.buildActivity(LoginActivityEn.class).setup().get();
        click(login, R.id.twitter);
        assertOpens(login, UserSexActivity.class);
        Account account = logins.thirdPartyAccount(server.state(), 4, "tw-start");
        TIMManager.getInstance().logout(null);

        StartActivity start = launch();

        assertOpens(start, UserSexActivity.class);
        assertEquals(account.userId, AppStatus.getDataManager().getUserId());
        // An unfinished profile reports isInfo 2, and the start goes back to UserSexActivity.
        assertEquals(2, AppStatus.getDataManager().getIsInfo());
        assertEquals(String.valueOf(account.userId), LocalNetwork.getSignedInUser());
    }

    @Test
    public void savedLoginTheServerNoLongerTakes_goesToLoginPage() throws Exception {
        Account account = server.state().newAccount();
        account.phone = "13900139000";
        // A saved login written by hand: a phone login of userType 0 with a token the server never
        // issued.
        JSONObject saved = new JSONObject();
        saved.put("phone", account.phone);
        saved.put("userType", 0);
        saved.put("token", "an-old-token");
        SharedPrefsUtils.saveString(RuntimeEnvironment.getApplication(), "key_login_data", saved.toString());

        StartActivity start = launch();

        // The server refuses the token, so the start falls back to LoginActivityEn with user id 0
        // and no IM user.
        assertOpens(start, LoginActivityEn.class);
        assertEquals(0, AppStatus.getDataManager().getUserId());
        assertNull(LocalNetwork.getSignedInUser());
    }

    // ------------------------------------------------------------------ mistakes the pages and the server catch

    @Test
    public void phonePage_refusesMissingOrWrongInput_andCodesWorkOnceForTheirOwnPhone() throws Exception {
        AppStatus.statusOffline = 2;
        LoginActivity page = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Counted before the attempts, to show that no failed attempt creates an account.
        int accounts = server.state().accounts.size();

        // An empty phone and then a five-digit one are each refused by the page with its own toast
        // before any code is sent.
        click(page, R.id.bt_keystore);
        awaitToast(string(R.string.login_phone));
        type(page, R.id.et_login_phone, "12345");
        click(page, R.id.bt_keystore);
        awaitToast(string(R.string.login_phone_erro));

        String phone = "13700137000";
        type(page, R.id.et_login_phone, phone);
        // Signing in without a code is refused by the page.
        click(page, R.id.login);
        awaitToast(string(R.string.login_keystore_erro));

        click(page, R.id.bt_keystore);
        TestApp.await(() -> logins.sentCode(phone) != null);
        String code = logins.sentCode(phone);
        // Picks a code certain to differ from the real one: "111111" if the real code is "000000",
        // and "000000" otherwise.
        String wrong = code.equals("000000") ? "111111" : "000000";
        type(page, R.id.et_login_keystore, wrong);
        click(page, R.id.login);
        awaitToast("wrong verification code");

        // The right code with another phone is still refused, because the server ties each code to
        // the phone it was sent to.
        type(page, R.id.et_login_phone, "13600136000");
        type(page, R.id.et_login_keystore, code);
        // Reset so awaitToast waits for a fresh toast instead of matching the identical message
        // already shown.
        ShadowToast.reset();
        click(page, R.id.login);
        awaitToast("wrong verification code");
        assertEquals("nobody signed in", accounts, server.state().accounts.size());
        assertNull(shadowOf(page).getNextStartedActivity());

        // With its own phone the same code still works, since the refused tries did not use it up;
        // after this sign-in it is gone.
        type(page, R.id.et_login_phone, phone);
        click(page, R.id.login);
        assertOpens(page, UserSexActivity.class);
        assertNull(logins.sentCode(phone));
    }

    @Test
    public void emailPages_checkAddressPasswordAndRepeat_andServerChecksPassword() throws Exception {
        Account account = server.state().newAccount();
        account.account = "kim@mail.example";
        account.passwordMd5 = md5("secret8");
        LoginbyEmailActivity login = Robolectric.buildActivity(LoginbyEmailActivity.class).setup().get();
        // A malformed address is refused by the page, then a password that is too short, and then
        // the server refuses a wrong password.
        type(login, R.id.et_login_email, "kim-at-mail");
        type(login, R.id.et_login_password, "secret8");
        click(login, R.id.login);
        awaitToast(string(R.string.login_email_erro));
        type(login, R.id.et_login_email, "kim@mail.example");
        type(login, R.id.et_login_password, "abc");
        click(login, R.id.login);
        awaitToast(string(R.string.passwordlimit));
        type(login, R.id.et_login_password, "wrong99");
        click(login, R.id.login);
        awaitToast("wrong e-mail or password");
        // Nobody is signed in after these failures.
        assertEquals(0, AppStatus.getDataManager().getUserId());

        // Type 0 is plain registration; mismatched passwords are refused on the page, and no
        // account is made.
        RegesterEmailActivity register = Robolectric.buildActivity(RegesterEmailActivity.class,
                new Intent().putExtra("type", 0)).setup().get();
        type(register, R.id.et_login_email, "lee@mail.example");
        type(register, R.id.et_login_password, "secret8");
        type(register, R.id.et_login_password_again, "secret9");
        click(register, R.id.login);
        awaitToast(string(R.string.forgot_email_equals_password));
        assertNull(server.state().find(a -> "lee@mail.example".equals(a.account)));

        // The reset page refuses an address and repeat that differ, then the server refuses an
        // address with no account. No mail is recorded for it, and no next page opens.
        ForgotActivity forgot = Robolectric.buildActivity(ForgotActivity.class).setup().get();
        type(forgot, R.id.et_login_email, "kim@mail.example");
        type(forgot, R.id.et_login_password, "kim@mail.example.com");
        click(forgot, R.id.login);
        awaitToast(string(R.string.forgot_email_equals));
        type(forgot, R.id.et_login_email, "nobody@mail.example");
        type(forgot, R.id.et_login_password, "nobody@mail.example");
        click(forgot, R.id.login);
        awaitToast("no account with this e-mail");
        assertTrue(logins.resetMails().isEmpty() || !logins.resetMails().contains("nobody@mail.example"));
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void thirdPartyCancelled_staysOnLoginPage() throws Exception {
        int accounts = server.state().accounts.size();
        // A cancelled ShareSDK authorisation shows the cancel toast.
        ShareSDK.setNextResult(ShareSDK.RESULT_CANCEL, null);
        LoginActivityEn page = Robolectric.buildActivity(LoginActivityEn.class).setup().get();
        click(page, R.id.instagram);
        awaitToast(string(R.string.tip_login_third_auth_cancel));

        // With no Google account queued, the test answers the sign-in page with RESULT_CANCELED.
        GoogleSignInApi.setNextAccount(null);
        click(page, R.id.google);
        Intent signIn = nextScreen(page);
        shadowOf(page).receiveResult(signIn, Activity.RESULT_CANCELED, new Intent());
        // Idling the main looper runs whatever the cancelled result posted before the checks
        // below.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        // Neither cancel creates an account, opens a page, finishes the login page or signs anyone
        // in.
        assertEquals(accounts, server.state().accounts.size());
        assertNull(shadowOf(page).getNextStartedActivity());
        assertFalse(page.isFinishing());
        assertEquals(0, AppStatus.getDataManager().getUserId());
    }

    @Test
    public void guestBindsEmail_thenChangesItsPassword_withTheOldOneFirst() throws Exception {
        LoginActivityEn login = Robolectric.buildActivity(LoginActivityEn.class).setup().get();
        click(login, R.id.visit);
        assertOpens(login, UserSexActivity.class);
        Account guest = server.state().accounts.get(AppStatus.getDataManager().getUserId());
        Account other = server.state().newAccount();
        other.account = "taken@mail.example";

        // Type 1 binds an e-mail and password to the signed-in guest; an address that another
        // account already holds is refused first.
        RegesterEmailActivity bind = Robolectric.buildActivity(RegesterEmailActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        type(bind, R.id.et_login_email, "taken@mail.example");
        type(bind, R.id.et_login_password, "secret8");
        type(bind, R.id.et_login_password_again, "secret8");
        click(bind, R.id.login);
        awaitToast("e-mail already in use");
        type(bind, R.id.et_login_email, "guest@mail.example");
        click(bind, R.id.login);
        // Binding renames the guest's account to the address and switches the saved login to an
        // e-mail login of type 8.
        awaitToast(string(R.string.bind_success));
        assertTrue(bind.isFinishing());
        assertEquals("guest@mail.example", guest.account);
        assertEquals("guest@mail.example", savedLogin().getString("account"));
        assertEquals(8, savedLogin().getInt("userType"));
        // The default "x" makes this check fail when the key is missing altogether rather than
        // emptied.
        assertEquals("", SharedPrefsUtils.getString2(bind, "key_login_visit_data", "x"));

        // Type 2 changes the password: the first field takes the old password, and the other two
        // take the new one twice.
        RegesterEmailActivity change = Robolectric.buildActivity(RegesterEmailActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        type(change, R.id.et_login_email, "notmine1");
        type(change, R.id.et_login_password, "newpass9");
        type(change, R.id.et_login_password_again, "newpass9");
        click(change, R.id.login);
        awaitToast("wrong password");
        // A wrong old password leaves the stored hash as it was.
        assertEquals(md5("secret8"), guest.passwordMd5);
        type(change, R.id.et_login_email, "secret8");
        click(change, R.id.login);
        awaitToast(string(R.string.modify_success));
        assertEquals(md5("newpass9"), guest.passwordMd5);
    }

    // ------------------------------------------------------------------ helpers

    private static String md5(String text) throws Exception {
        // MD5 of the UTF-8 bytes, written as 32 lowercase hex digits, two per byte.
        byte[] digest = java.security.MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
        StringBuilder hex = new StringBuilder();
        for (byte b : digest) {
            // b & 0xff turns the signed byte into 0 to 255, so the byte -1 prints as "ff" rather
            // than as a sign-extended value.
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }

    /**
     * Copies the stream in 4096-byte chunks until read reports no more bytes.
     */
    private static byte[] readAll(java.io.InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
