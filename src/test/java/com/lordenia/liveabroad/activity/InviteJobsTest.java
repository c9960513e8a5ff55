/*
 * Drives the invite centre (InviteActivity) and its entry points under Robolectric against the
 * AppServer from TestServer, checking both the screens and the server's PostState. setUp pins the
 * withdraw limit and the language flag that decides the share sheet's platforms. tearDown puts
 * them back, resets ShareSDK's scripted result and its Facebook client flag, and clears the stored
 * referrer, so one test's invite link never claims another test's registrations. openInviteCentre
 * waits for the invitee count before any test reads figures, and tab turns the pager to one list
 * and finds its fragment. When a registration has switched the app to a new user, signInAs
 * switches it back.
 */
package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.activity.PostJobsSupport.nextStarted;
import static com.lordenia.liveabroad.activity.PostJobsSupport.row;
import static com.lordenia.liveabroad.activity.PostJobsSupport.shownDialog;
import static com.lordenia.liveabroad.activity.PostJobsSupport.text;
import static com.lordenia.liveabroad.activity.PostJobsSupport.titleButton;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.DialogDailyData;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.User;
import com.lordenia.liveabroad.fragment.FragmentInvite;
import com.lordenia.liveabroad.receiver.InstallReferrerReceiver;

import org.json.JSONObject;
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
import appserver.AppServer;
import appserver.PostState;
import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;

/**
 * Invites (jobs 18.1–18.4, 18.7): the invite centre with its two lists, sharing the invite link, the
 * rules and records pages, cashing out invite income behind the withdraw limit, and the daily-data
 * popup that leads to the invite centre.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class InviteJobsTest {

    private AppServer server;
    /**
     * Server-side invite data read and changed here: withdrawLimit, the invitees map keyed by
     * invitee id, and the invite code for each user.
     */
    private PostState posts;
    /**
     * The language value found before setUp overwrote it; tearDown restores it.
     */
    private int language;

    @Before
    public void setUp() throws Exception {
        server = TestServer.get();
        posts = server.state().area(PostState.class);
        // The cash-out test expects the notice to quote 20000, so the limit is pinned here in case
        // an earlier change was left behind.
        posts.withdrawLimit = 20000;
        // an English device, as the start sets it: the share sheet offers Facebook, Twitter, Instagram
        language = AppStatus.statusOffline;
        AppStatus.statusOffline = 1;
    }

    @After
    public void tearDown() {
        // Put back after the cash-out test lowers it to 0.
        posts.withdrawLimit = 20000;
        AppStatus.statusOffline = language;
        // Scripts a cancelled share and an uninstalled Facebook client, so a test that sets up no
        // share can never see a success.
        ShareSDK.setNextResult(ShareSDK.RESULT_CANCEL, null);
        ShareSDK.setClientValid(Facebook.NAME, false);
        // Clears the referrer that InstallReferrerReceiver stored; without this, guest
        // registrations in a later test would count as invitees of this test's inviter.
        RuntimeEnvironment.getApplication().getSharedPreferences("referrer", 0).edit().clear().commit();
    }

    private static void signInAs(Account account) throws Exception {
        // Turns the server's user JSON into the app's User and hands it to the data manager, so
        // the app acts as that account.
        AppStatus.getDataManager().setUser(new User(new JSONObject(account.toUserJson().toJSONString())));
    }

    private static String getString(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /**
     * Builds and fully sets up InviteActivity, then polls until penson_sum shows text, the sign
     * that the centre's figures have loaded; only after that is the invite button checked to be on
     * screen.
     */
    private static InviteActivity openInviteCentre() {
        InviteActivity invite = Robolectric.buildActivity(InviteActivity.class).setup().get();
        TestApp.await(() -> !text(invite.getWindow().getDecorView(), R.id.penson_sum).isEmpty());
        TestApp.assertOnScreen(invite, invite.findViewById(R.id.bt_invite));
        return invite;
    }

    /**
     * Type 1 is the ranking list on pager page 0 and type 2 the user's own invitees on page 1;
     * idling the main looper lets the pager attach the fragment, and only a fragment that has a
     * view counts, else an AssertionError is thrown.
     */
    private static FragmentInvite tab(InviteActivity invite, int type) {
        ViewPager pager = invite.findViewById(R.id.viewPager);
        pager.setCurrentItem(type == 1 ? 0 : 1);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (Fragment f : invite.getSupportFragmentManager().getFragments()) {
            if (f instanceof FragmentInvite && f.getArguments().getInt("type") == type && f.getView() != null) {
                return (FragmentInvite) f;
            }
        }
        throw new AssertionError("no invite tab " + type);
    }

    /**
     * 18.1 + 18.2: the inviter shares the link; a new user installs from it and registers; what that
     * user spends earns the inviter diamonds, seen in the invite centre and both lists.
     */
    @Test
    public void sharedInviteLink_bringsAnInvitee_whoseSpendingEarnsTheInviter() throws Exception {
        Account inviter = TestApp.signIn();
        inviter.profile.put("nick", "Ann");
        InviteActivity invite = openInviteCentre();
        // A fresh account has invited nobody and earned nothing.
        assertEquals("0", text(invite.getWindow().getDecorView(), R.id.penson_sum));
        assertEquals("0", text(invite.getWindow().getDecorView(), R.id.my_coin_num));

        // Facebook reported installed and the next share scripted to complete.
        ShareSDK.setClientValid(Facebook.NAME, true);
        ShareSDK.setNextResult(ShareSDK.RESULT_COMPLETE, null);
        invite.findViewById(R.id.bt_invite).performClick();
        PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(sheet.isShowing());
        // On an English device this item shares to Facebook, as the later
        // getPlatform(Facebook.NAME) lookup confirms.
        sheet.getContentView().findViewById(R.id.weixin_layout).performClick();
        // Picking a platform closes the sheet before the share result arrives.
        assertFalse(sheet.isShowing());
        TestApp.await(() -> getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
        Platform.ShareParams shared = ShareSDK.getPlatform(Facebook.NAME).getLastShared();
        String link = (String) shared.get("url");
        // "%3D" is the URL-encoded "=", so the link carries invite=<code> for this inviter.
        assertTrue(link, link.endsWith("referrer=invite%3D" + PostState.inviteCode(inviter.userId)));

        // A new device installs from the link (Play hands the referrer over) and registers as a guest.
        Application app = RuntimeEnvironment.getApplication();
        // The text after "referrer=" (9 characters) is URL-decoded back to invite=<code>, the same
        // form myInvitees_loadMore passes without encoding.
        new InstallReferrerReceiver().onReceive(app, new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", java.net.URLDecoder.decode(link.substring(link.indexOf("referrer=") + 9), "UTF-8")));
        // With the referrer stored, registering a new device id creates an account that the server
        // links to the inviter.
        JSONObject registered = PostJobsSupport.send(1009, new JSONObject().put("randUuid", "device-2"));
        AppStatus.getDataManager().setUser(new User(registered));
        Account invitee = server.state().accounts.get(registered.getJSONObject("userData").getInt("userId"));
        invitee.profile.put("nick", "Newbie");
        assertEquals(inviter.userId, posts.invitees.get(invitee.userId).inviterId);

        Account star = server.state().newAccount();
        PostJobsSupport.buyGold(invitee, 11);
        PostJobsSupport.sendGift(star.userId, 3, 1);   // a 50 gold heart: 10% of it goes to the inviter
        // 10% of the 50 gold gift gives the inviter 5 diamonds.
        assertEquals(5, inviter.diamond);

        // The app still holds the invitee; switching back lets the centre load the inviter's
        // figures.
        signInAs(inviter);
        InviteActivity again = openInviteCentre();
        View screen = again.getWindow().getDecorView();
        // One invitee, and both the total earned and the balance are 5.
        assertEquals("1", text(screen, R.id.penson_sum));
        assertEquals("5", text(screen, R.id.salary_all));
        assertEquals("5", text(screen, R.id.my_coin_num));

        FragmentInvite mine = tab(again, 2);
        RecyclerView invitees = mine.getView().findViewById(R.id.swipe_target);
        TestApp.await(() -> invitees.getAdapter().getItemCount() == 1);
        assertEquals("Newbie", text(row(invitees, 0), R.id.name));
        // Tapping the avatar must start PersonHomeActivity with the invitee's id in the extra
        // "id".
        row(invitees, 0).findViewById(R.id.userHeadImg).performClick();
        Intent profile = nextStarted(again);
        assertEquals(PersonHomeActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(invitee.userId, profile.getIntExtra("id", 0));

        FragmentInvite ranking = tab(again, 1);
        RecyclerView ranks = ranking.getView().findViewById(R.id.swipe_target);
        // The ranking may also hold inviters from other tests, so the check passes if any row
        // shows Ann with 5.
        TestApp.await(() -> ranks.getAdapter().getItemCount() >= 1);
        boolean listed = false;
        for (int i = 0; i < ranks.getAdapter().getItemCount(); i++) {
            View r = row(ranks, i);
            listed |= text(r, R.id.name).equals("Ann") && text(r, R.id.money).equals("5");
        }
        assertTrue("the inviter is in the invite ranking with 5", listed);
    }

    /** 18.1: the list of one's invitees pages on: each load-more adds the next page, none skipped. */
    @Test
    public void myInvitees_loadMore_showsEveryPage() throws Exception {
        Account inviter = TestApp.signIn();
        new InstallReferrerReceiver().onReceive(RuntimeEnvironment.getApplication(), new Intent("com.android.vending.INSTALL_REFERRER")
                .putExtra("referrer", "invite=" + PostState.inviteCode(inviter.userId)));
        // 21 registrations under the stored referrer give 21 invitees. With pages of 10 the list
        // shows 10, then 20, then 21, so a skipped or repeated page stops at a wrong count.
        for (int i = 0; i < 21; i++) {
            PostJobsSupport.send(1009, new JSONObject().put("randUuid", "device-" + i));
        }
        signInAs(inviter);

        FragmentInvite mine = tab(openInviteCentre(), 2);
        RecyclerView invitees = mine.getView().findViewById(R.id.swipe_target);
        TestApp.await(() -> invitees.getAdapter().getItemCount() == 10);
        mine.onLoadMore();
        TestApp.await(() -> invitees.getAdapter().getItemCount() == 20);
        mine.onLoadMore();
        TestApp.await(() -> invitees.getAdapter().getItemCount() == 21);
    }

    /** 18.2 outcomes: a platform whose app is missing, and a cancelled share, show no success. */
    @Test
    public void share_withoutThePlatformsApp_orCancelled_isNoSuccess() throws Exception {
        TestApp.signIn();
        InviteActivity invite = openInviteCentre();
        // Without the Facebook client the share fails at once with the install prompt.
        ShareSDK.setClientValid(Facebook.NAME, false);
        invite.findViewById(R.id.bt_invite).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin_layout).performClick();
        assertEquals("share failed，please install facebook first", ShadowToast.getTextOfLatestToast());

        ShareSDK.setClientValid(Facebook.NAME, true);
        ShareSDK.setNextResult(ShareSDK.RESULT_CANCEL, null);
        invite.findViewById(R.id.bt_invite).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.weixin_layout).performClick();
        // With a cancel scripted, idling first lets any toast appear before the check.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertFalse(getString(R.string.share_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** 18.3: the rules page and the records page open from the invite centre. */
    @Test
    public void inviteRules_andRecords_open() throws Exception {
        TestApp.signIn();
        InviteActivity invite = openInviteCentre();
        invite.findViewById(R.id.tvInviteRole).performClick();
        Intent rules = nextStarted(invite);
        assertEquals(InviteRoleActivity.class.getName(), rules.getComponent().getClassName());
        // The started intent is built into a real activity to confirm that the rules image is on
        // screen.
        InviteRoleActivity role = Robolectric.buildActivity(InviteRoleActivity.class, rules).setup().get();
        TestApp.assertOnScreen(role, role.findViewById(R.id.imageView));

        // The title bar's button opens the records screen.
        titleButton(invite).performClick();
        assertEquals(ExchargeRecordActivity.class.getName(), nextStarted(invite).getComponent().getClassName());
    }

    /** 18.4: cashing out needs the withdraw limit in diamonds; below it a notice, at it the exchange screen. */
    @Test
    public void cashOut_belowTheWithdrawLimit_showsTheLimit_atItOpensExchange() throws Exception {
        TestApp.signIn();
        InviteActivity invite = openInviteCentre();
        // A new account has 0 diamonds, below the 20000 limit, so a NotifyDialog quoting the limit
        // shows and no screen starts.
        invite.findViewById(R.id.bt_get).performClick();
        NotifyDialog notice = shownDialog(invite.getSupportFragmentManager(), NotifyDialog.class);
        String message = ((TextView) ((AlertDialog) notice.getDialog()).findViewById(android.R.id.message)).getText().toString();
        assertTrue(message, message.contains("20000"));
        assertNull(shadowOf(invite).getNextStartedActivity());

        // A limit of 0 lets even 0 diamonds cash out; a new activity is opened so the limit is
        // read again.
        posts.withdrawLimit = 0;
        InviteActivity again = openInviteCentre();
        again.findViewById(R.id.bt_get).performClick();
        assertEquals(ExchargeActivity.class.getName(), nextStarted(again).getComponent().getClassName());
    }

    /** 18.7: the daily-data popup's invite button opens the invite centre; close dismisses it. */
    @Test
    public void dailyDataPopup_inviteButton_opensInviteCentre() throws Exception {
        TestApp.signIn();
        // A bare FragmentActivity hosts the dialog, so the intent that was started is read from
        // the host.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogDailyData daily = new DialogDailyData();
        daily.show(host.getSupportFragmentManager(), "daily");
        shadowOf(android.os.Looper.getMainLooper()).idle();
        daily.getDialog().findViewById(R.id.btInvite).performClick();
        assertEquals(InviteActivity.class.getName(), nextStarted(host).getComponent().getClassName());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        daily.getDialog().findViewById(R.id.ivClose).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Close removes the dialog fragment from the host.
        assertFalse(daily.isAdded());
    }
}
