/*
 * Checks the pay-screen router in PayPresenter and the local-pay gold screens it leads to. Each
 * test signs in a buyer on the google build, optionally sets an install referrer, calls buyGold or
 * buyVip on a bare host, then walks the pay-way popup, the pack list and any extra-info dialog.
 * Orders are read from the shared PayState to show what the app sent the server, and every flow
 * stops short of payment unless a test marks the order paid on the server itself. tearDown resets
 * payMode, channel, login type and offline status, which outlive each test.
 */
package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.activity.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.LocalPlayStore;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.BindEmailDialog;
import com.lordenia.liveabroad.dialog.CodapayExtraInfoDialog;
import com.lordenia.liveabroad.popupwindow.PaymentPopView;
import com.lordenia.liveabroad.utils.PayPresenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import appserver.Account;
import appserver.PayState;

/**
 * Buying gold on the local-pay screens (jobs 12.9, 12.10, 13.5) and the purchase router's choice of
 * screen (utils.PayPresenter): Google builds that pay locally get the server's pay ways and banks
 * (Codapay with its extra info), India builds the ZM charge; none of it pays by itself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BuyGoldLocalJobsTest {

    /**
     * Server pay state, read for the orders the app creates and changed for payMode.
     */
    private PayState pay;

    @Before
    public void setUp() throws Exception {
        pay = pay();
        installGooglePlay();
        // payMode stays 0, so the google build pays locally and buyGold shows the server's pay-way
        // popup instead of opening a screen.
        buildChannel("google");
    }

    @After
    public void tearDown() {
        pay.payMode = 0;
        buildChannel("official");
        // Login type 7 set by the guest test would otherwise carry into later tests.
        AppStatus.getDataManager().setLoginType(0);
        AppStatus.statusOffline = 2;
    }

    /** The router picks a pay way from the server's list, as the Me tab's gold row starts it. */
    private static BuyGoldIndnActivity localGoldScreen(int wayRow) throws Exception {
        // routerHost gives PayPresenter an activity to start screens from; tapping a row of the
        // popup starts BuyGoldIndnActivity for that pay way.
        FragmentActivity host = routerHost();
        new PayPresenter(host).buyGold();
        PaymentPopView ways = dialog(host, PaymentPopView.class);
        tapRow(ways.getDialog().findViewById(R.id.recyclerView), wayRow);
        return open(nextScreen(host));
    }

    /**
     * With a required field empty, confirming leaves the dialog open and creates no order.
     */
    private static void confirm(CodapayExtraInfoDialog extra) {
        extra.getDialog().findViewById(R.id.tvConfirm).performClick();
    }

    @Test
    public void codapay_phoneAskedBeforeTheOrder_thenItsPaymentPageOpensUnpaid() throws Exception {
        Account user = signedInBuyer();
        // Row 1 of the server's pay-way list is the Codapay way whose selector reads OVO.
        BuyGoldIndnActivity screen = localGoldScreen(1);

        assertEquals("OVO", ((TextView) screen.findViewById(R.id.tvPaymentSelector)).getText().toString());
        RecyclerView packs = screen.findViewById(R.id.rv);
        awaitRows(packs, 2);
        assertEquals("100" + screen.getString(R.string.gold), rowText(packs, 0, R.id.gold));
        // Local-screen packs show the local amount with two decimals, 15000.00 for 100 gold.
        assertEquals("15000.00", rowText(packs, 0, R.id.price));
        TestApp.assertOnScreen(screen, screen.findViewById(R.id.tvPaymentSelector));
        TestApp.assertOnScreen(screen, packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gold));

        tapRow(packs, 0);
        CodapayExtraInfoDialog extra = dialog(screen, CodapayExtraInfoDialog.class);
        // For this way the dialog asks only for a phone number; the e-mail field is hidden.
        assertEquals(View.VISIBLE, extra.getDialog().findViewById(R.id.etPhone).getVisibility());
        assertEquals(View.GONE, extra.getDialog().findViewById(R.id.etEmail).getVisibility());
        confirm(extra);
        assertTrue("an empty phone number keeps the dialog open", showing(screen, CodapayExtraInfoDialog.class));
        // No order exists yet: the extra info is collected first, so the phone number reaches the
        // server with the order.
        assertNull(pay.lastOrder(user.userId));

        ((EditText) extra.getDialog().findViewById(R.id.etPhone)).setText("081234567890");
        confirm(extra);

        // The payment page opens in PayWebviewActivity from the url extra; it is only opened, so
        // the order stays UNPAID and no gold is added.
        Intent page = nextScreen(screen);
        assertEquals(PayWebviewActivity.class.getName(), page.getComponent().getClassName());
        PayState.Order order = pay.lastOrder(user.userId);
        assertTrue(page.getStringExtra("url").startsWith("https://airtime.codapayments.com/airtime/begin?type=3&txn_id=CP"));
        assertEquals("081234567890", order.msisdn);
        assertEquals(1, order.payClassifyId);
        assertEquals(PayState.UNPAID, order.status);
        assertEquals(0, user.gold);
    }

    @Test
    public void bankTransfer_bankChosenFromTheServersList_emailRequired() throws Exception {
        Account user = signedInBuyer();
        BuyGoldIndnActivity screen = localGoldScreen(1);
        screen.findViewById(R.id.tvPaymentSelector).performClick();
        // Row 2 of the selector's list is a bank transfer way, which opens a second PaymentPopView
        // with the server's banks.
        tapRow(dialog(screen, PaymentPopView.class).getDialog().findViewById(R.id.recyclerView), 2);

        PaymentPopView banks = dialog(screen, PaymentPopView.class);
        RecyclerView list = banks.getDialog().findViewById(R.id.recyclerView);
        awaitRows(list, 3);
        // The first bank, BCA, becomes the selector text and its id 101 goes on the order.
        tapRow(list, 0);
        TestApp.await(() -> "BCA".equals(((TextView) screen.findViewById(R.id.tvPaymentSelector)).getText().toString()));

        // Pack row 1 is product 22, as the order assert shows.
        tapRow(screen.findViewById(R.id.rv), 1);
        CodapayExtraInfoDialog extra = dialog(screen, CodapayExtraInfoDialog.class);
        // Bank transfer asks for an e-mail rather than a phone number.
        confirm(extra);
        assertTrue("an empty e-mail keeps the dialog open", showing(screen, CodapayExtraInfoDialog.class));
        ((EditText) extra.getDialog().findViewById(R.id.etEmail)).setText("buyer@mail.example");
        confirm(extra);

        assertEquals(PayWebviewActivity.class.getName(), nextScreen(screen).getComponent().getClassName());
        PayState.Order order = pay.lastOrder(user.userId);
        assertEquals(101, order.bankId);
        assertEquals("buyer@mail.example", order.email);
        assertEquals(22, order.productId);
        assertEquals(PayState.UNPAID, order.status);
    }

    @Test
    public void guestBuysWithGooglePlayOnTheLocalScreen_isAskedToBindAnEmail() throws Exception {
        Account user = signedInBuyer();
        // Login type 7 makes the buyer a guest here; tearDown resets it.
        AppStatus.getDataManager().setLoginType(7);
        // Row 0 of the server's list is Google Play, so the pack shows 0.99 and buys SKU 1011.
        BuyGoldIndnActivity screen = localGoldScreen(0);

        RecyclerView packs = screen.findViewById(R.id.rv);
        assertEquals("0.99", rowText(packs, 0, R.id.price));
        tapRow(packs, 0);
        assertEquals("1011", awaitValue(() -> LocalPlayStore.get().pendingSku()));
        PayState.Order order = pay.lastOrder(user.userId);
        assertEquals(PayState.UNPAID, order.status);

        LocalPlayStore.get().payPendingPurchase();

        TestApp.await(() -> order.status == PayState.PAID);
        // After the paid purchase the guest is shown BindEmailDialog; dialog waits for it to
        // appear.
        dialog(screen, BindEmailDialog.class);
        awaitToast(screen.getString(R.string.buy_gold_success));
        assertEquals(100, user.gold);
    }

    @Test
    public void indiaBuild_goldInRupees_zmChargeOffersPaytmOrUpi_closedLeavesItUnpaid() throws Exception {
        // A zm install referrer makes the router skip the pay-way popup and open
        // BuyGoldIndiaActivity directly.
        installReferrer("zm");
        Account user = signedInBuyer();
        user.profile.put("country", "IN");
        FragmentActivity host = routerHost();
        new PayPresenter(host).buyGold();
        Intent next = nextScreen(host);
        assertEquals(BuyGoldIndiaActivity.class.getName(), next.getComponent().getClassName());
        BuyGoldIndiaActivity screen = open(next);

        RecyclerView packs = screen.findViewById(R.id.rv);
        assertEquals("80.00", rowText(packs, 0, R.id.price));
        TestApp.assertOnScreen(screen, packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gold));
        tapRow(packs, 0);

        // The chooser is the latest showing dialog that holds the textPtm view; awaitValue retries
        // until the lambda returns non-null.
        Dialog chooser = awaitValue(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.textPtm) != null ? d : null;
        });
        assertEquals("Rs.80.00", ((TextView) chooser.findViewById(R.id.textamout)).getText().toString());
        assertEquals(screen.getString(R.string.order_name_gold), ((TextView) chooser.findViewById(R.id.textorder)).getText().toString());
        assertEquals("the app's own name", screen.getString(R.string.app_name), ((TextView) chooser.findViewById(R.id.textName)).getText().toString());
        PayState.Order order = pay.lastOrder(user.userId);
        // The order, payType 11, already exists once the chooser shows, and closing the chooser
        // leaves it UNPAID.
        assertEquals(11, order.payType);

        chooser.findViewById(R.id.CloseButton).performClick();
        assertFalse(chooser.isShowing());
        assertEquals(PayState.UNPAID, order.status);
        assertEquals(0, user.gold);
    }

    @Test
    public void indiaBuild_upi_withoutAnUpiApp_fails_withOne_isPaidOnlyWhenTheBillingServerConfirms() throws Exception {
        installReferrer("zm");
        Account user = signedInBuyer();
        user.profile.put("country", "IN");
        FragmentActivity host = routerHost();
        new PayPresenter(host).buyGold();
        BuyGoldIndiaActivity screen = open(nextScreen(host));

        PayState.Order failed = upiFor(screen, user);
        // With no app handling upi links the charge fails with this toast and the order stays
        // UNPAID.
        awaitToast("payWithUpi there have no app");
        assertEquals(PayState.UNPAID, failed.status);

        // A UPI app on the phone.
        android.content.ComponentName wallet = new android.content.ComponentName("in.upi.wallet", "in.upi.wallet.PayActivity");
        // An activity with a upi data-scheme filter lets the package manager resolve the UPI link,
        // so the app can start it.
        shadowOf(screen.getPackageManager()).addActivityIfNotPresent(wallet);
        android.content.IntentFilter upiLinks = new android.content.IntentFilter();
        upiLinks.addDataScheme("upi");
        shadowOf(screen.getPackageManager()).addIntentFilterForActivity(wallet, upiLinks);
        PayState.Order order = upiFor(screen, user);
        Intent started = nextScreen(screen);
        assertEquals("upi", started.getData().getScheme());
        // The link carries the rupee amount as am and the order number as tn, tying the UPI
        // payment to the server order.
        assertEquals("80.00", started.getData().getQueryParameter("am"));
        assertEquals(order.orderNo, started.getData().getQueryParameter("tn"));

        // A SUCCESS reply from the UPI app alone does not pay the order: after settling it is
        // still UNPAID with no gold.
        shadowOf(screen).receiveResult(started, android.app.Activity.RESULT_OK,
                new Intent().putExtra("response", "txnId=UPI1&Status=SUCCESS&txnRef=" + order.orderNo));
        settle(2500);
        assertEquals("the billing server has not confirmed it", PayState.UNPAID, order.status);
        assertEquals(0, user.gold);

        // Marking the order paid on the server credits 100 gold; after another settle the charge
        // is over, so tapping a pack opens a new chooser.
        assertTrue(pay.payOrder(order.orderNo, com.lordenia.liveabroad.TestServer.get().state()));
        assertEquals(100, user.gold);
        // Once the billing server confirms it, the charge is over and another one can start.
        settle(2500);
        tapRow(screen.findViewById(R.id.rv), 0);
        awaitValue(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.textUpi) != null ? d : null;
        });
        assertEquals(PayState.PAID, order.status);
    }

    /** Taps the first rupee pack and UPI in ZM's chooser. */
    private PayState.Order upiFor(BuyGoldIndiaActivity screen, Account user) {
        // The order is read after UPI is tapped, so the returned order is the one this chooser
        // made.
        tapRow(screen.findViewById(R.id.rv), 0);
        Dialog chooser = awaitValue(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d != null && d.isShowing() && d.findViewById(R.id.textUpi) != null ? d : null;
        });
        chooser.findViewById(R.id.textUpi).performClick();
        return pay.lastOrder(user.userId);
    }

    @Test
    public void router_choosesTheScreenByBuildChannelInstallChannelAndPayMode() throws Exception {
        signedInBuyer();
        FragmentActivity host = routerHost();

        // With payMode 0 the google build pays locally: buyVip opens BuyVipIndnActivity at once,
        // while buyGold shows the pay-way popup and starts nothing.
        new PayPresenter(host).buyVip();
        assertEquals("Google build paying locally", BuyVipIndnActivity.class.getName(), nextScreen(host).getComponent().getClassName());
        new PayPresenter(host).buyGold();
        assertTrue(dialog(host, PaymentPopView.class).getDialog().isShowing());
        assertNull(shadowOf(host).getNextStartedActivity());

        // payMode 1 reaches the app after a handshake and sends both buys to the plain screens.
        pay.payMode = 1;
        TestApp.handshake();
        new PayPresenter(host).buyGold();
        assertEquals(BuyGoldActivity.class.getName(), nextScreen(host).getComponent().getClassName());
        new PayPresenter(host).buyVip();
        assertEquals(BuyVipActivity.class.getName(), nextScreen(host).getComponent().getClassName());

        // The official build also uses the plain screens with payMode 0.
        buildChannel("official");
        pay.payMode = 0;
        TestApp.handshake();
        new PayPresenter(host).buyGold();
        assertEquals(BuyGoldActivity.class.getName(), nextScreen(host).getComponent().getClassName());
        new PayPresenter(host).buyVip();
        assertEquals(BuyVipActivity.class.getName(), nextScreen(host).getComponent().getClassName());

        buildChannel("google");
        // On the google build with payMode 0, the zm referrer leads to the India screens instead
        // of the pay-way popup.
        installReferrer("zm");
        new PayPresenter(host).buyGold();
        assertEquals(BuyGoldIndiaActivity.class.getName(), nextScreen(host).getComponent().getClassName());
        new PayPresenter(host).buyVip();
        assertEquals(BuyVipIndiaActivity.class.getName(), nextScreen(host).getComponent().getClassName());
    }
}
