/*
 * Drives the VIP purchase screens under Robolectric, from a tap on the Me tab's VIP row through to
 * the order the test server records. vipFromMeTab hosts the Me tab in a bare activity and returns
 * the intent its VIP row starts; which VIP screen that is depends on the channel, pay mode,
 * referrer and profile country each test sets first. Each test buys a plan through the screen's
 * pay-way chooser. It then completes, cancels or fails the payment with the local Play Store,
 * PayPal or Paytm classes, or by marking the order paid on the server, and checks the order in the
 * shared PayState, the user's VIP flag and what the screens show.
 */
package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.activity.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.LocalPlayStore;
import com.braintreepayments.api.LocalPayPal;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.CodapayExtraInfoDialog;
import com.lordenia.liveabroad.dialog.PaywayDialog;
import com.lordenia.liveabroad.fragment.MainPersonFragment;
import com.lordenia.liveabroad.paypal.PaypalActivity;
import com.lordenia.liveabroad.popupwindow.PaymentPopView;
import com.paytm.pgsdk.h;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Map;

import appserver.Account;
import appserver.PayState;

/**
 * Buying VIP (jobs 13.1–13.4) from the Me tab's VIP row, against the server replacement: the plans,
 * Google Play subscriptions and PayPal on the plain VIP screen, Codapay with the pay status poll on
 * the local screen, and ZM charge with Paytm on the India screen. VIP comes only from an order that
 * a test's own call makes paid; the screen and the Me tab then show it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BuyVipJobsTest {

    /**
     * The test server's pay records: tests switch payMode on it and read each user's orders and
     * remaining VIP time from it.
     */
    private PayState pay;
    /**
     * Kept after the VIP screen finishes, because the Me tab lives in it and its VIP badge is
     * checked last.
     */
    private FragmentActivity main;
    private MainPersonFragment meTab;

    @Before
    public void setUp() throws Exception {
        pay = pay();
        // Each test starts on the google channel with Google Play installed; tests that need
        // another VIP screen change the channel, referrer or country before tapping the VIP row.
        installGooglePlay();
        buildChannel("google");
    }

    @After
    public void tearDown() {
        // Restores the defaults, so the next test's setUp starts from pay mode 0, the official
        // channel and statusOffline 2.
        pay.payMode = 0;
        buildChannel("official");
        AppStatus.statusOffline = 2;
    }

    private Intent vipFromMeTab() {
        // A plain FragmentActivity hosts the Me tab, so no main-screen tabs are involved;
        // commitNow attaches the fragment and builds its view synchronously, which the
        // findViewById on the next line needs.
        main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        meTab = new MainPersonFragment();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, meTab).commitNow();
        main.findViewById(R.id.penson_vip).performClick();
        // Returns the started intent unopened, so the caller can first check which VIP screen was
        // chosen.
        return nextScreen(main);
    }

    private static void pollAgain() {
        // Runs every main-looper task due within the next ten seconds of fake clock, which makes
        // the screen's pay status poll fire again without any real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void googleSubscription_paidByUser_makesTheUserVip_andTheMeTabShowsIt() throws Exception {
        // Pay mode 1 on the google channel leads to the plain VIP screen, BuyVipActivity, as the
        // next assertion checks.
        pay.payMode = 1;
        Account user = signedInBuyer();
        Intent next = vipFromMeTab();
        assertEquals(BuyVipActivity.class.getName(), next.getComponent().getClassName());
        BuyVipActivity screen = open(next);

        RecyclerView plans = screen.findViewById(R.id.ll_item);
        // Three plans are listed; row 1, the middle one, has its per-month price checked.
        awaitRows(plans, 3);
        assertEquals("11.66" + screen.getString(R.string.buyvip_per_month), rowText(plans, 1, R.id.price));
        screen.findViewById(R.id.bt_buy).performClick();
        // Pay way 0 is Google Play: the plan's SKU is handed to the local Play Store, which holds
        // it as the pending purchase.
        tapRow(dialog(screen, PaywayDialog.class).getDialog().findViewById(R.id.rvPayway), 0);

        assertEquals("the hot plan's subscription", "2042", awaitValue(() -> LocalPlayStore.get().pendingSku()));
        // The order exists before anything is paid, while the user is still not VIP and the Me
        // tab's badge is hidden; this shows that VIP comes from the payment below and not from
        // placing the order.
        PayState.Order order = pay.lastOrder(user.userId);
        assertEquals(PayState.VIP, order.orderType);
        assertEquals(0, user.isVip);
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.vip).getVisibility());

        LocalPlayStore.get().payPendingPurchase();

        TestApp.await(() -> order.status == PayState.PAID);
        TestApp.await(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        awaitToast(screen.getString(R.string.buy_vip_success));
        assertEquals(1, user.isVip);
        // 89 days is 89 × 24 × 3600 = 7,689,600 seconds, a floor just under three months.
        assertTrue("about three months of VIP", pay.remainSeconds(user) > 89L * 24 * 3600);
        assertEquals(1, AppStatus.getDataManager().getVipStatus());
        // The Me tab in main is still alive after the VIP screen finished, so its badge reflects
        // the refreshed VIP status.
        assertEquals(View.VISIBLE, main.findViewById(R.id.vip).getVisibility());
    }

    @Test
    public void payPal_cancelled_leavesTheUserWithoutVip() throws Exception {
        pay.payMode = 1;
        Account user = signedInBuyer();
        BuyVipActivity screen = open(vipFromMeTab());
        awaitRows(screen.findViewById(R.id.ll_item), 3);
        screen.findViewById(R.id.bt_buy).performClick();
        // Pay way 1 is PayPal: it starts PaypalActivity, which passes its request to the local
        // PayPal class.
        tapRow(dialog(screen, PaywayDialog.class).getDialog().findViewById(R.id.rvPayway), 1);

        PaypalActivity paypal = open(nextScreen(screen));
        assertEquals("34.99", LocalPayPal.get().pendingRequest().getAmount());
        PayState.Order order = pay.lastOrder(user.userId);
        assertTrue(LocalPayPal.get().cancelPendingPayment());

        TestApp.await(() -> order.status == PayState.CANCELLED);
        TestApp.await(paypal::isFinishing);
        // Only the PayPal screen closes; the VIP screen stays open and no VIP is granted on either
        // the server or the client.
        assertFalse(screen.isFinishing());
        assertEquals(0, user.isVip);
        assertEquals(0, AppStatus.getDataManager().getVipStatus());
    }

    @Test
    public void weChatAndAlipay_orderCarriesThePriceThePlanListShowed() throws Exception {
        // Overrides setUp's google channel; on the official channel, rows 0 and 1 of the chooser
        // are the two pay ways tried in the loop.
        buildChannel("official");
        Account user = signedInBuyer();
        AppStatus.statusOffline = 2; // a Chinese device: the plans in CNY
        BuyVipActivity screen = open(vipFromMeTab());
        RecyclerView plans = screen.findViewById(R.id.ll_item);
        awaitRows(plans, 3);
        assertEquals("81.64" + screen.getString(R.string.buyvip_per_month), rowText(plans, 1, R.id.price));
        for (int row = 0; row < 2; row++) {
            // New orders are detected by identity: the lambda yields null until lastOrder returns
            // an object other than the one seen before the tap.
            PayState.Order before = pay.lastOrder(user.userId);
            screen.findViewById(R.id.bt_buy).performClick();
            tapRow(dialog(screen, PaywayDialog.class).getDialog().findViewById(R.id.rvPayway), row);
            PayState.Order order = awaitValue(() -> pay.lastOrder(user.userId) != before ? pay.lastOrder(user.userId) : null);
            // Row 0 gives payType 1 and row 1 gives payType 2.
            assertEquals(row + 1, order.payType);
            // Both pay ways carry the same price, 3499 × 7 = 24493, whichever row was tapped.
            assertEquals(3499 * 7, order.price);
        }
    }

    @Test
    public void codapay_pollSeesTheOrderPaid_thenTheUserIsVip() throws Exception {
        Account user = signedInBuyer();
        Intent next = vipFromMeTab();
        // With the default pay mode 0 on the google channel, the VIP row opens BuyVipIndnActivity.
        assertEquals(BuyVipIndnActivity.class.getName(), next.getComponent().getClassName());
        BuyVipIndnActivity screen = open(next);
        RecyclerView plans = screen.findViewById(R.id.ll_item);
        awaitRows(plans, 3);
        assertEquals("125000.00" + screen.getString(R.string.buyvip_per_month), rowText(plans, 1, R.id.price));
        TestApp.assertOnScreen(screen, plans);
        TestApp.assertOnScreen(screen, screen.findViewById(R.id.bt_buy));

        screen.findViewById(R.id.bt_buy).performClick();
        // Row 1 of this screen's payment list leads to CodapayExtraInfoDialog, which asks for a
        // phone number before the pay page opens.
        tapRow(dialog(screen, PaymentPopView.class).getDialog().findViewById(R.id.recyclerView), 1);
        CodapayExtraInfoDialog extra = dialog(screen, CodapayExtraInfoDialog.class);
        ((EditText) extra.getDialog().findViewById(R.id.etPhone)).setText("081234567890");
        extra.getDialog().findViewById(R.id.tvConfirm).performClick();

        Intent page = nextScreen(screen);
        assertEquals(PayWebviewActivity.class.getName(), page.getComponent().getClassName());
        // The default of true makes this check fail if the extra is missing.
        assertFalse("opened for VIP", page.getBooleanExtra("isGold", true));
        PayState.Order order = pay.lastOrder(user.userId);
        assertEquals(37500000, order.price);
        // One poll plus half a second of settling while the order is unpaid: the screen must keep
        // waiting and grant nothing.
        pollAgain();
        settle(500);
        assertFalse("unpaid: the screen waits", screen.isFinishing());
        assertEquals(0, user.isVip);

        // Codapay tells the app's server that the user paid on its page.
        assertTrue(pay.payOrder(order.orderNo, TestServer.get().state()));
        // The next poll sees the order paid; only then does the screen finish and show the success
        // toast.
        pollAgain();

        TestApp.await(screen::isFinishing);
        awaitToast(screen.getString(R.string.buy_vip_success));
        assertEquals(1, user.isVip);
        assertEquals(1, AppStatus.getDataManager().getVipStatus());
    }

    @Test
    public void indiaPaytm_transactionConfirmedByTheBillingServer_makesTheUserVip_failureDoesNot() throws Exception {
        // The zm referrer together with country IN in the profile sends the VIP row to
        // BuyVipIndiaActivity.
        installReferrer("zm");
        Account user = signedInBuyer();
        user.profile.put("country", "IN");
        Intent next = vipFromMeTab();
        assertEquals(BuyVipIndiaActivity.class.getName(), next.getComponent().getClassName());
        BuyVipIndiaActivity screen = open(next);
        awaitRows(screen.findViewById(R.id.ll_item), 3);
        TestApp.assertOnScreen(screen, screen.findViewById(R.id.bt_buy));

        PayState.Order failed = payWithPaytm(screen, user);
        // A failed Paytm transaction: the order is marked failed, its RESPMSG is shown as a toast
        // and the screen stays open for the second attempt.
        h.respondPending(paytmResponse(failed.orderNo, "TXN_FAILURE", "Insufficient balance"));
        TestApp.await(() -> failed.status == PayState.FAILED);
        awaitToast("Insufficient balance");
        assertFalse(screen.isFinishing());

        PayState.Order order = payWithPaytm(screen, user);
        // The SDK reports success, but on its own that grants nothing.
        assertTrue(h.respondPending(paytmResponse(order.orderNo, "TXN_SUCCESS", "Txn Success")));
        // The billing server has not confirmed it yet: the SDK keeps asking.
        settle(2500);
        assertFalse(screen.isFinishing());
        assertEquals(0, user.isVip);

        // Only the server-side confirmation lets the screen finish and makes the user VIP; the
        // earlier failed order is still failed afterwards, so a later success does not touch it.
        assertTrue(pay.payOrder(order.orderNo, TestServer.get().state()));
        TestApp.await(screen::isFinishing);
        assertEquals(1, user.isVip);
        assertEquals(1, AppStatus.getDataManager().getVipStatus());
        assertEquals(PayState.FAILED, failed.status);
    }

    /** Buy on the India VIP screen, choose Paytm in ZM's chooser; the Paytm page then waits. */
    private PayState.Order payWithPaytm(BuyVipIndiaActivity screen, Account user) {
        screen.findViewById(R.id.bt_buy).performClick();
        // Waits for the latest showing dialog that contains the Paytm option, passing over any
        // other dialog that shows first.
        Dialog chooser = awaitValue(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.textPtm) != null ? d : null;
        });
        // The order already exists once the chooser is up, before Paytm is picked.
        PayState.Order order = pay.lastOrder(user.userId);
        assertEquals(11, order.payType);
        chooser.findViewById(R.id.textPtm).performClick();
        // The order the app hands to the Paytm SDK class h must carry this order's number.
        Map<String, String> paytm = awaitValue(h::pendingOrder);
        assertEquals(order.orderNo, paytm.get("ORDER_ID"));
        assertEquals("2799.20", paytm.get("TXN_AMOUNT"));
        return order;
    }

    private static Bundle paytmResponse(String orderNo, String status, String message) {
        Bundle response = new Bundle();
        response.putString("ORDERID", orderNo);
        response.putString("STATUS", status);
        response.putString("RESPMSG", message);
        // The transaction id is built from the order number; for example, order 42 gives PTM42.
        response.putString("TXNID", "PTM" + orderNo);
        return response;
    }
}
