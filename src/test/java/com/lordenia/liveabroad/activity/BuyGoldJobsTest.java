package com.lordenia.liveabroad.activity;

import static com.lordenia.liveabroad.activity.PayTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.LocalPlayStore;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.PaywayDialog;
import com.lordenia.liveabroad.fragment.MainPersonFragment;
import com.lordenia.liveabroad.paypal.PaypalActivity;
import com.brivetor.android.sdk.BrivetorActivity;
import com.brivetor.android.sdk.model.PayRequest;
import com.brivetor.android.sdk.model.PayResponse;
import com.braintreepayments.api.LocalPayPal;
import com.lordenia.liveabroad.TestServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import appserver.Account;
import appserver.ApiError;
import appserver.AppServer;
import appserver.CommandHandler;
import appserver.PayState;

/**
 * Buying gold (jobs 12.1–12.8) on the plain gold screen, from the Me tab's gold row, against the
 * server replacement: the packs it lists, the pay ways each build offers, and each pay way's path.
 * Gold comes only from an order that a test's own call makes paid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class BuyGoldJobsTest {

    private PayState pay;

    @Before
    public void setUp() throws Exception {
        pay = pay();
        installGooglePlay();
    }

    @After
    public void tearDown() {
        pay.payMode = 0;
        pay.restrictMode = 0;
        pay.brivetorSwitch = 0;
        buildChannel("official");
        AppStatus.statusOffline = 2;
    }

    /** The Me tab of the signed-in user, as the main screen shows it. */
    private static FragmentActivity meTab() {
        FragmentActivity main = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new MainPersonFragment()).commitNow();
        return main;
    }

    private static BuyGoldActivity goldScreenFromMeTab() throws Exception {
        FragmentActivity main = meTab();
        main.findViewById(R.id.penson_gold).performClick();
        return open(nextScreen(main));
    }

    @Test
    public void googleBuild_goldFromMeTab_paidOnGooglePlay_creditsThePackOnce() throws Exception {
        buildChannel("google");
        pay.payMode = 1;
        Account user = signedInBuyer();

        BuyGoldActivity screen = goldScreenFromMeTab();
        RecyclerView packs = screen.findViewById(R.id.recyclerview);
        awaitRows(packs, 3);
        assertEquals("100" + screen.getString(R.string.gold), rowText(packs, 0, R.id.gold));
        assertEquals("USD0.99", rowText(packs, 0, R.id.price));
        TestApp.assertOnScreen(screen, packs.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gold));
        assertEquals("0", ((TextView) screen.findViewById(R.id.gold)).getText().toString());

        tapRow(packs, 0);
        PaywayDialog ways = dialog(screen, PaywayDialog.class);
        RecyclerView list = ways.getDialog().findViewById(R.id.rvPayway);
        awaitRows(list, 2);
        assertEquals(2, list.getAdapter().getItemCount());
        tapRow(list, 0);

        String sku = awaitValue(() -> LocalPlayStore.get().pendingSku());
        assertEquals("1011", sku);
        PayState.Order order = pay.lastOrder(user.userId);
        assertEquals(PayState.UNPAID, order.status);
        assertEquals(0, user.gold);

        LocalPlayStore.get().payPendingPurchase();

        TestApp.await(() -> order.status == PayState.PAID);
        TestApp.await(() -> "100".equals(((TextView) screen.findViewById(R.id.gold)).getText().toString()));
        assertEquals(100, user.gold);
        assertEquals(100, AppStatus.getDataManager().getGold());
        awaitToast(screen.getString(R.string.pay_success));
        assertTrue(LocalPlayStore.get().ownedPurchases().isEmpty());
        assertNull(LocalPlayStore.get().pendingSku());
    }

    /** The pay way ids the pay way dialog of the gold screen lists. */
    private static List<Integer> payWays(BuyGoldActivity screen) {
        PaywayDialog ways = new PaywayDialog();
        ways.show(screen.getSupportFragmentManager(), screen);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = ways.getDialog().findViewById(R.id.rvPayway);
        List<Integer> ids = new ArrayList<>();
        for (Object way : ((com.chad.library.adapter.base.BaseQuickAdapter<?, ?>) list.getAdapter()).getData()) {
            ids.add(((com.lordenia.liveabroad.entity.LocalPayway) way).getPayType());
        }
        ways.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        return ids;
    }

    /** Opens the plain gold screen from the Me tab and picks the first pack with the pay way at row. */
    private static BuyGoldActivity buyFirstPackWith(int wayRow) throws Exception {
        BuyGoldActivity screen = goldScreenFromMeTab();
        RecyclerView packs = screen.findViewById(R.id.recyclerview);
        tapRow(packs, 0);
        PaywayDialog ways = dialog(screen, PaywayDialog.class);
        tapRow(ways.getDialog().findViewById(R.id.rvPayway), wayRow);
        return screen;
    }

    @Test
    public void payWayDialog_offersWhatEachBuildAndSwitchAllow() throws Exception {
        pay.brivetorSwitch = 1;
        signedInBuyer();
        BuyGoldActivity screen = goldScreenFromMeTab();

        buildChannel("google");
        assertEquals(Arrays.asList(4, 7, 8), payWays(screen));
        pay.restrictMode = 1;
        TestApp.handshake();
        assertEquals("restricted: Google Play only", Arrays.asList(4), payWays(screen));
        buildChannel("ms_vivo");
        assertEquals(Arrays.asList(8), payWays(screen));
        buildChannel("hs-samsung");
        assertEquals(Arrays.asList(8, 9), payWays(screen));
        buildChannel("official");
        assertEquals("WeChat and Alipay", Arrays.asList(1, 2), payWays(screen));
    }

    @Test
    public void googlePlay_cancelledByUser_reportsTheOrderCancelled() throws Exception {
        buildChannel("google");
        pay.payMode = 1;
        Account user = signedInBuyer();
        BuyGoldActivity screen = buyFirstPackWith(0);
        awaitValue(() -> LocalPlayStore.get().pendingSku());
        PayState.Order order = pay.lastOrder(user.userId);

        LocalPlayStore.get().cancelPendingPurchase();

        TestApp.await(() -> order.status == PayState.CANCELLED);
        awaitToast("Cancel");
        assertEquals(0, user.gold);
        assertEquals("0", ((TextView) screen.findViewById(R.id.gold)).getText().toString());
    }

    @Test
    public void googlePlay_answerLost_purchaseReplayedAtNextStart_isNotCreditedTwice() throws Exception {
        buildChannel("google");
        pay.payMode = 1;
        Account user = signedInBuyer();
        AppServer server = TestServer.get();
        CommandHandler verify = server.handler(8003);
        boolean[] lost = {false};
        server.register(8003, request -> {
            org.json.JSONObject ignored = null;
            com.alibaba.fastjson.JSONObject answer = verify.handle(request);
            if (!lost[0]) {
                lost[0] = true;
                throw new ApiError(AppServer.CODE_SERVER_ERROR, "connection reset");
            }
            return answer;
        });
        try {
            BuyGoldActivity first = buyFirstPackWith(0);
            awaitValue(() -> LocalPlayStore.get().pendingSku());
            LocalPlayStore.get().payPendingPurchase();
            TestApp.await(() -> lost[0]);
            assertEquals("credited by the server", 100, user.gold);
            TestApp.await(() -> first.getSharedPreferences("cache_purchase", 0).getString("json", "").contains("1011"));
            first.finish();

            BuyGoldActivity again = goldScreenFromMeTab();
            TestApp.await(() -> !again.getSharedPreferences("cache_purchase", 0).getString("json", "").contains("1011"));
            assertEquals("the replay credits nothing more", 100, user.gold);
            assertEquals(1, pay.ordersOf(user.userId).size());
        } finally {
            server.register(8003, verify);
        }
    }

    @Test
    public void weChatPay_withoutWeChatOnThePhone_saysSoAndLeavesTheOrderUnpaid() throws Exception {
        Account user = signedInBuyer();
        AppStatus.statusOffline = 2;
        BuyGoldActivity screen = buyFirstPackWith(0);

        awaitToast(screen.getString(R.string.coin_weixin_client_uninstall));
        PayState.Order order = pay.lastOrder(user.userId);
        assertEquals(1, order.payType);
        assertEquals("CNY price of the first pack", 600, order.price);
        assertEquals(PayState.UNPAID, order.status);
        assertEquals(0, user.gold);
    }

    @Test
    public void alipay_cannotPayHere_showsPayErrorAndLeavesTheOrderUnpaid() throws Exception {
        Account user = signedInBuyer();
        AppStatus.statusOffline = 2;
        BuyGoldActivity screen = buyFirstPackWith(1);

        awaitToast(screen.getString(R.string.pay_error));
        PayState.Order order = pay.lastOrder(user.userId);
        assertEquals(2, order.payType);
        assertEquals(PayState.UNPAID, order.status);
        assertEquals(0, user.gold);
        assertEquals("0", ((TextView) screen.findViewById(R.id.gold)).getText().toString());
    }

    @Test
    public void brivetor_paidOnItsScreen_addsTheGold_andCancelAddsNothing() throws Exception {
        buildChannel("google");
        pay.payMode = 1;
        pay.brivetorSwitch = 1;
        Account user = signedInBuyer();
        BuyGoldActivity screen = buyFirstPackWith(1);

        Intent started = nextScreen(screen);
        BrivetorActivity brivetor = open(started);
        PayRequest request = brivetor.getPayRequest();
        PayState.Order order = pay.lastOrder(user.userId);
        assertEquals(order.orderNo, request.getOrderId());
        assertEquals(0.99, request.getAmount(), 0.001);
        brivetor.onBackPressed();
        returnResult(screen, started, brivetor);
        assertEquals("0", ((TextView) screen.findViewById(R.id.gold)).getText().toString());

        tapRow(screen.findViewById(R.id.recyclerview), 0);
        tapRow(dialog(screen, PaywayDialog.class).getDialog().findViewById(R.id.rvPayway), 1);
        started = nextScreen(screen);
        brivetor = open(started);
        PayState.Order paid = pay.lastOrder(user.userId);
        assertTrue(BrivetorActivity.finishPending(PayResponse.STATE_COMPLETED));
        // Brivetor tells the app's server of the payment as well.
        assertTrue(pay.payOrder(paid.orderNo, TestServer.get().state()));
        returnResult(screen, started, brivetor);

        assertEquals("100", ((TextView) screen.findViewById(R.id.gold)).getText().toString());
        assertEquals(100, user.gold);
        assertEquals(PayState.UNPAID, order.status);
    }

    @Test
    public void payPal_approvedNonceIsCheckedByTheServer_andCancelReportsTheOrder() throws Exception {
        buildChannel("google");
        pay.payMode = 1;
        Account user = signedInBuyer();
        BuyGoldActivity screen = buyFirstPackWith(1);

        PaypalActivity paypal = open(nextScreen(screen));
        PayState.Order cancelled = pay.lastOrder(user.userId);
        assertEquals("0.99", LocalPayPal.get().pendingRequest().getAmount());
        assertTrue(LocalPayPal.get().cancelPendingPayment());
        TestApp.await(() -> cancelled.status == PayState.CANCELLED);
        TestApp.await(paypal::isFinishing);

        tapRow(screen.findViewById(R.id.recyclerview), 0);
        tapRow(dialog(screen, PaywayDialog.class).getDialog().findViewById(R.id.rvPayway), 1);
        paypal = open(nextScreen(screen));
        PayState.Order order = pay.lastOrder(user.userId);
        assertNotNull(LocalPayPal.get().approvePendingPayment());

        TestApp.await(() -> order.status == PayState.PAID);
        awaitToast(screen.getString(R.string.pay_success));
        TestApp.await(paypal::isFinishing);
        assertEquals(100, user.gold);
        assertEquals(PayState.CANCELLED, cancelled.status);
    }

    @Test
    public void samsungBuild_samsungPay_isNotAPayWayTheServerTakes() throws Exception {
        buildChannel("hs-samsung");
        Account user = signedInBuyer();
        BuyGoldActivity screen = buyFirstPackWith(1);

        TestApp.await(() -> ShadowToastText().contains("not offered"));
        assertNull(pay.lastOrder(user.userId));
        assertEquals(0, user.gold);
    }

    private static String ShadowToastText() {
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return text == null ? "" : text;
    }
}
