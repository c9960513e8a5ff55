/*
 * Drives the purchase commands straight through server.handler, with no HTTP, as two fresh
 * accounts: buyer and other. An order is made with 8000, or with 8006 or 8008 for local ways. It
 * is paid by 8003 with a store purchase, by 8005 with a PayPal nonce, or directly by
 * PayState.payOrder. Each test checks the refusals and checks that gold, VIP time and order status
 * change only once.
 */
package appserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.alibaba.fastjson.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * The purchase area's rules on the server replacement: what makes an order, what makes it paid, and
 * that nothing credits gold or VIP twice or without a paid purchase.
 */
public class PayCommandsTest {

    private AppServer server;
    private ServerState state;
    private PayState pay;
    private Account buyer;
    private Account other;

    @Before
    public void start() throws Exception {
        server = AppServer.start(0);
        state = server.state();
        pay = state.area(PayState.class);
        buyer = state.newAccount();
        other = state.newAccount();
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * keyValues alternate param names and values; _a carries the user's auth, which tells the
     * handler who is asking.
     */
    private JSONObject call(Account user, int command, Object... keyValues) throws ApiError {
        JSONObject params = new JSONObject();
        params.put("_c", command);
        params.put("_a", user.auth);
        for (int i = 0; i < keyValues.length; i += 2) {
            params.put((String) keyValues[i], keyValues[i + 1]);
        }
        return server.handler(command).handle(new ServerRequest(command, params, null, state, server.url(), null, null, null));
    }

    /**
     * Passes only when the command throws ApiError with CODE_BAD_REQUEST; success fails the test,
     * and any other code fails the assertion.
     */
    private void refused(String why, Account user, int command, Object... keyValues) {
        try {
            call(user, command, keyValues);
            fail(why);
        } catch (ApiError e) {
            assertEquals(AppServer.CODE_BAD_REQUEST, e.getCode());
        }
    }

    private static String purchase(String orderId, String sku, String token, int state, String payload) {
        // An ordered JSONObject keeps the keys in insertion order, so the string that is signed is
        // exactly the string that is sent.
        JSONObject json = new JSONObject(true);
        json.put("orderId", orderId);
        json.put("productId", sku);
        json.put("purchaseToken", token);
        json.put("purchaseState", state);
        json.put("developerPayload", payload);
        return json.toJSONString();
    }

    private JSONObject verify(Account user, String data, String signature) throws ApiError {
        // "signture" and "signture_data" are the param names this command takes; the tests sign
        // with sha256Base64 of the data.
        return call(user, 8003, "orderType", 1, "coinType", 2, "signture", signature, "signture_data", data);
    }

    @Test
    public void googlePurchase_creditsOnlyASignedPaidPurchaseOfAnOpenOrder_once() throws Exception {
        String orderNo = call(buyer, 8000, "orderType", 1, "productId", 11, "payType", 4, "price", 1).getString("orderNo");
        // The client asks for price 1, but the order stores 99, the pack's own price.
        assertEquals("the server charges its own price", 99, pay.order(orderNo).price);

        String paid = purchase("GPA.1", "1011", "tok-1", 0, "");
        // The signature is made over the data with "1011" and the data is sent with "1013", so
        // they no longer match.
        refused("data changed after signing", buyer, 8003, "orderType", 1, "signture",
                PayCommands.sha256Base64(paid), "signture_data", paid.replace("1011", "1013"));
        // purchaseState 4 is refused as not yet paid.
        String pending = purchase("GPA.2", "1011", "tok-2", 4, "");
        refused("a pending purchase is not paid", buyer, 8003, "orderType", 1, "signture",
                PayCommands.sha256Base64(pending), "signture_data", pending);
        // Sku 1012 belongs to pack 12, for which buyer has no open order.
        String otherSku = purchase("GPA.3", "1012", "tok-3", 0, "");
        refused("no open order for that pack", buyer, 8003, "orderType", 1, "signture",
                PayCommands.sha256Base64(otherSku), "signture_data", otherSku);
        refused("someone else's purchase of the pack", other, 8003, "orderType", 1, "signture",
                PayCommands.sha256Base64(paid), "signture_data", paid);
        assertEquals(0, buyer.gold);

        // Pack 11 (sku 1011) gives 100 gold; a second verify of the same purchase answers credited
        // 0 and adds nothing.
        assertEquals(1, verify(buyer, paid, PayCommands.sha256Base64(paid)).getIntValue("credited"));
        assertEquals(100, buyer.gold);
        assertEquals(PayState.PAID, pay.order(orderNo).status);
        assertEquals(0, verify(buyer, paid, PayCommands.sha256Base64(paid)).getIntValue("credited"));
        assertEquals(100, buyer.gold);
        // orderStatus 3 is refused on a paid order, while orderStatus 1 is accepted but leaves the
        // status PAID.
        refused("a paid order can no longer be cancelled", buyer, 8008, "orderNo", orderNo, "orderStatus", 3);
        call(buyer, 8008, "orderNo", orderNo, "orderStatus", 1, "desc", "Cancel");
        assertEquals(PayState.PAID, pay.order(orderNo).status);
    }

    @Test
    public void googlePurchase_goesToTheLinkedOrder_andVipUsersGetTheBonus() throws Exception {
        buyer.isVip = 1;
        // Two open orders for the same pack; 8011 ties the second to transaction GPA.9, which is
        // the purchase's orderId below.
        String first = call(buyer, 8000, "orderType", 1, "productId", 12, "payType", 4).getString("orderNo");
        String second = call(buyer, 8000, "orderType", 1, "productId", 12, "payType", 4).getString("orderNo");
        call(buyer, 8011, "orderNo", second, "transactionId", "GPA.9");
        refused("orders are linked by their owner only", other, 8011, "orderNo", first, "transactionId", "GPA.8");

        String data = purchase("GPA.9", "1012", "tok-9", 0, "");
        // The purchase goes to the linked order even though the first order is older and also
        // open; the first stays UNPAID.
        assertEquals(second, verify(buyer, data, PayCommands.sha256Base64(data)).getString("orderNo"));
        assertEquals(PayState.UNPAID, pay.order(first).status);
        // Pack 12 gives 520 gold, and a VIP buyer gets a tenth more: 520 + 52.
        assertEquals(520 + 52, buyer.gold);
    }

    @Test
    public void vipOrders_addTheirMonths_andEachOrderIsPaidOnce() throws Exception {
        String one = call(buyer, 8000, "orderType", 2, "productId", 41, "payType", 7).getString("orderNo");
        String three = call(buyer, 8000, "orderType", 2, "productId", 42, "payType", 7).getString("orderNo");
        assertEquals(0, call(buyer, 2005, "coinType", 2).getLongValue("remainTime"));

        // payOrder is true only the first time an order is paid; a second call changes nothing.
        assertTrue(pay.payOrder(one, state));
        assertFalse(pay.payOrder(one, state));
        assertTrue(pay.payOrder(three, state));
        assertEquals(1, buyer.isVip);
        long days = call(buyer, 2005, "coinType", 2).getLongValue("remainTime") / 86400;
        // The assertion takes four months as 120 days; seconds passing during the test can floor
        // the division by 86400 to 119.
        assertTrue("1 + 3 months", days >= 119 && days <= 120);
        assertEquals(0, other.isVip);
    }

    @Test
    public void payPal_onlyAnApprovedNonceOnceAndOnTheUsersOwnPayPalOrder() throws Exception {
        String orderNo = call(buyer, 8000, "orderType", 1, "productId", 11, "payType", 8).getString("orderNo");
        String google = call(buyer, 8000, "orderType", 1, "productId", 11, "payType", 4).getString("orderNo");
        // Only a nonce issued by the local PayPal checkout pays; a made-up one is refused.
        refused("not issued by the PayPal checkout", buyer, 8005, "orderNo", orderNo, "nonce", "made-up");
        refused("someone else's order", other, 8005, "orderNo", orderNo, "nonce", "local-paypal-nonce-1");
        // A payType 4 order cannot be paid with a PayPal nonce.
        refused("not a PayPal order", buyer, 8005, "orderNo", google, "nonce", "local-paypal-nonce-2");
        assertEquals(0, buyer.gold);

        call(buyer, 8005, "orderNo", orderNo, "nonce", "local-paypal-nonce-3");
        assertEquals(100, buyer.gold);
        String again = call(buyer, 8000, "orderType", 1, "productId", 11, "payType", 8).getString("orderNo");
        // Nonce 3 has already paid an order, so it is refused on a new one and gold stays 100.
        refused("a nonce pays once", buyer, 8005, "orderNo", again, "nonce", "local-paypal-nonce-3");
        assertEquals(100, buyer.gold);
    }

    @Test
    public void localPayWays_takeTheirOwnKindOfOrder_withTheDetailsTheyNeed() throws Exception {
        // Pay way 21 orders go through 8006, not 8000, and need an msisdn.
        refused("a Codapay way is ordered through 8006", buyer, 8000, "orderType", 1, "productId", 21, "payType", 21, "msisdn", "0812");
        refused("OVO needs the phone number", buyer, 8006, "orderType", 1, "productId", 21, "payType", 21);
        // Bank 201 is not a bank of the buyer's country, while 102 below is accepted.
        refused("bank transfer needs a bank of the country", buyer, 8006, "orderType", 1, "productId", 21, "payType", 22, "bankId", 201, "email", "a@b.c");
        // Way 23 (classify 2) is ordered through 8008, which the next lines show creating orders
        // as well as changing their status.
        refused("a classify-2 way is ordered through 8008", buyer, 8006, "orderType", 1, "productId", 21, "payType", 23);
        refused("no such pack", buyer, 8006, "orderType", 1, "productId", 999, "payType", 21, "msisdn", "0812");
        refused("a way of another country", buyer, 8018, "payId", 24, "orderType", 6);

        JSONObject order = call(buyer, 8008, "orderType", 1, "productId", 21, "payType", 23);
        assertEquals(2, pay.order(order.getString("orderNo")).payClassifyId);
        // The classify-2 order just made does not count for 8007, which refuses until the 8006
        // order exists.
        refused("nothing to poll yet", buyer, 8007);
        String coda = call(buyer, 8006, "orderType", 1, "productId", 21, "payType", 22, "bankId", 102, "email", "a@b.c").getString("orderNo");
        assertEquals(0, call(buyer, 8007).getIntValue("status"));
        // Marking the order expired (orderStatus 2) shows in the poll, and an expired order can no
        // longer be paid.
        call(buyer, 8008, "orderNo", coda, "orderStatus", 2, "desc", "expired");
        assertEquals(2, call(buyer, 8007).getIntValue("status"));
        assertFalse(pay.payOrder(coda, state));
        assertEquals(0, buyer.gold);
    }
}
