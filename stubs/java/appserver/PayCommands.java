// Part of the server replacement for the app's own API server (see AppServer): buying gold and VIP —
// 2005 VIP plans, 8001 gold packs, 8018 gold packs of a pay way, 8017 VIP info, 8019 banks, 8020 pay
// ways, 8021 pay ways of a VIP product, 8000/8006/8008 orders (created unpaid), 8011 Google order
// link, 8003 Google purchase check, 8005 PayPal nonce, 8007 pay status poll, 8008 status report.
// It also answers, under /server/, the ZM billing server that the in-tree ZM charge SDK posts to
// (its http://billing.example address is pointed here by the liveabroad.server setting): Paytm and
// UPI orders are created there for an unpaid order of the app and reported as its state stands.
// Gold and VIP are credited only by PayState.markPaid, once per order (see PayState).
package appserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Locale;

final class PayCommands {

    /** The app id and key the app server and the ZM billing server share for ZM orders. */
    static final String ZM_APP_ID = "zm-liveabroad";
    private static final String ZM_KEY = "zm-local-key";
    private static final String PAYPAL_NONCE_PREFIX = "local-paypal-nonce-";

    private PayCommands() {
    }

    static void install(AppServer server) {
        server.register(2005, PayCommands::vipPlans);
        server.register(8017, PayCommands::vipPlans);
        server.register(8001, PayCommands::goldList);
        server.register(8018, PayCommands::coinList);
        server.register(8019, PayCommands::banks);
        server.register(8020, PayCommands::payways);
        server.register(8021, PayCommands::productOrder);
        server.register(8000, PayCommands::order);
        server.register(8006, PayCommands::order);
        server.register(8008, PayCommands::orderOrStatus);
        server.register(8011, PayCommands::googleLink);
        server.register(8003, PayCommands::googleVerify);
        server.register(8005, PayCommands::paypalNonce);
        server.register(8007, PayCommands::poll);
        server.route("/server/", exchange -> billing(server, exchange));
    }

    static PayState pay(ServerRequest request) {
        return request.state.area(PayState.class);
    }

    // ---- lists ----

    /** 2005 (coinType 1 CNY / 2 USD) and 8017 (local pay): the plans, banners and the VIP time left. */
    static JSONObject vipPlans(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        PayState pay = pay(request);
        String country = pay.countryOf(account);
        boolean cny = request.command == 2005 && request.params.getIntValue("coinType") == 1;
        JSONObject data = new JSONObject(true);
        data.put("remainTime", pay.remainSeconds(account));
        JSONArray banners = new JSONArray();
        String[] perks = {"Chat with anyone for free", "See who visited and liked you", "VIP badge and bonus gold"};
        for (String perk : perks) {
            JSONObject banner = new JSONObject(true);
            banner.put("url", "");
            banner.put("msg", perk);
            banner.put("floatUrl", "");
            banners.add(banner);
        }
        data.put("vipImgList", banners);
        JSONArray plans = new JSONArray();
        for (PayState.VipPlan plan : pay.vipPlans) {
            JSONObject item = new JSONObject(true);
            item.put("id", plan.id);
            item.put("thirdProductId", plan.googleSku);
            item.put("month", plan.month);
            item.put("isHot", plan.isHot);
            item.put("price", request.command == 2005 ? listPrice(plan, cny) : localPrice(plan, country));
            item.put("dollar", plan.dollar);
            // desc: what the plan saves against paying month by month; freeTrialDesc: its renewal.
            int saved = 100 - plan.dollar * 100 / (plan.month * pay.vipPlans.get(0).dollar);
            item.put("desc", saved > 0 ? saved + "%" : "");
            item.put("freeTrialDesc", "Renews every " + plan.month + (plan.month == 1 ? " month" : " months"));
            item.put("payClassifyId", 0);
            plans.add(item);
        }
        data.put("vipDataList", plans);
        return data;
    }

    /** A plan's price in the 2005 list: in CNY (7 to the dollar) or in dollars. */
    private static int listPrice(PayState.VipPlan plan, boolean cny) {
        return cny ? plan.dollar * 7 : plan.dollar;
    }

    private static int localPrice(PayState.VipPlan plan, String country) {
        if ("IN".equals(country)) {
            return plan.dollar * 80;
        }
        if ("ID".equals(country)) {
            return plan.price;
        }
        return plan.dollar;
    }

    /** The currency gold is sold in for a pay way: 1 CNY (WeChat/Alipay), 4 INR (ZM), else by country. */
    private static int currencyOf(int payId, String country) {
        if (payId == 1 || payId == 2) {
            return 1;
        }
        if (payId == 11 || "IN".equals(country)) {
            return 4;
        }
        if (payId == 4 || payId == 7 || payId == 8) {
            return 2;
        }
        return "ID".equals(country) ? 3 : 2;
    }

    private static JSONObject packs(PayState pay, Account account, int currency, int classify) {
        List<PayState.GoldPack> list = pay.goldPacks.get(currency);
        JSONArray items = new JSONArray();
        boolean vip = pay.isVip(account);
        for (PayState.GoldPack pack : list) {
            JSONObject item = new JSONObject(true);
            item.put("id", pack.id);
            item.put("price", pack.price);
            item.put("value", pack.value);
            item.put("vipPresent", pack.vipPresent);
            item.put("thirdPartyPId", pack.googleSku);
            item.put("payClassifyId", classify);
            item.put("desc", vip ? "VIP bonus: +" + pack.vipPresent + " gold on this pack"
                    : "VIP members get " + pack.vipPresent + " bonus gold on this pack");
            items.add(item);
        }
        JSONObject data = new JSONObject(true);
        data.put("buyArray", items);
        return data;
    }

    /** 8001: gold packs by coinType (1 CNY, 2 USD). */
    static JSONObject goldList(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        int coinType = request.params.getIntValue("coinType");
        if (coinType != 1 && coinType != 2) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown coinType " + coinType);
        }
        return packs(pay(request), account, coinType, 0);
    }

    /** 8018: gold packs of one pay way of the user's country, carrying its pay classify. */
    static JSONObject coinList(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        PayState pay = pay(request);
        int payId = request.params.getIntValue("payId");
        JSONObject payway = pay.payway(account, payId);
        if (payway == null) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "pay way " + payId + " is not offered here");
        }
        return packs(pay, account, currencyOf(payId, pay.countryOf(account)), payway.getIntValue("payClassifyId"));
    }

    /** 8019: the banks of the user's country. */
    static JSONObject banks(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        PayState pay = pay(request);
        JSONArray list = pay.banks.get(pay.countryOf(account));
        JSONObject data = new JSONObject(true);
        data.put("bankList", list == null ? new JSONArray() : list);
        return data;
    }

    /** 8020: the pay ways of the user's country. */
    static JSONObject payways(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        PayState pay = pay(request);
        JSONArray list = pay.payways.get(pay.countryOf(account));
        JSONObject data = new JSONObject(true);
        data.put("payList", list == null ? new JSONArray() : list);
        return data;
    }

    /** 8021: the pay ways a VIP product can be paid with (the product must be on sale). */
    static JSONObject productOrder(ServerRequest request) throws ApiError {
        request.requireUser();
        if (pay(request).vipPlan(request.params.getIntValue("productId")) == null) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such VIP product");
        }
        return payways(request);
    }

    // ---- orders ----

    /** 8008 is both a classify-2 order (with productId) and an order status report (with orderStatus). */
    static JSONObject orderOrStatus(ServerRequest request) throws ApiError {
        if (request.params.containsKey("orderStatus")) {
            return statusReport(request);
        }
        return order(request);
    }

    /** 8000 / 8006 / 8008: a new unpaid order for a gold pack (orderType 1) or a VIP plan (2). */
    static JSONObject order(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        PayState pay = pay(request);
        JSONObject p = request.params;
        int orderType = p.getIntValue("orderType");
        int productId = p.getIntValue("productId");
        int payType = p.getIntValue("payType");
        int price;
        if (orderType == PayState.GOLD) {
            PayState.GoldPack pack = pay.goldPack(productId);
            if (pack == null) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such gold pack");
            }
            price = pack.price;
        } else if (orderType == PayState.VIP) {
            PayState.VipPlan plan = pay.vipPlan(productId);
            if (plan == null) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such VIP product");
            }
            // WeChat/Alipay: the plan list's (2005) price in the coinType sent (1 CNY, 2 USD).
            boolean cny = (payType == 1 || payType == 2) && p.getIntValue("coinType") == 1;
            price = payType == 1 || payType == 2 || payType == 4 || payType == 7 || payType == 8
                    ? listPrice(plan, cny) : localPrice(plan, pay.countryOf(account));
        } else {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown orderType " + orderType);
        }
        JSONObject payway = pay.payway(account, payType);
        boolean builtIn = payType == 1 || payType == 2 || payType == 4 || payType == 7 || payType == 8 || payType == 11;
        if (payway == null && !builtIn) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "pay way " + payType + " is not offered here");
        }
        int classify = payway == null ? 0 : payway.getIntValue("payClassifyId");
        int expected = request.command == 8006 ? 1 : request.command == 8008 ? 2 : 0;
        if (classify != expected) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "pay way " + payType + " does not take this kind of order");
        }
        int bankId = p.getIntValue("bankId");
        if (payway != null && payway.getIntValue("payType") == 2) {
            if (!hasBank(pay, account, bankId)) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "choose a bank");
            }
        }
        String email = p.getString("email");
        // The phone number: "msisdn" (VIP orders); the gold screen's request sends it under an empty key.
        String msisdn = p.containsKey("msisdn") ? p.getString("msisdn") : p.getString("");
        if (payway != null && payway.getIntValue("isNeedEmail") == 1 && isBlank(email)) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "e-mail required");
        }
        if (payway != null && payway.getIntValue("isNeedMsisdn") == 1 && isBlank(msisdn)) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "phone number required");
        }

        PayState.Order order = pay.newOrder(account.userId, orderType, productId, payType, classify, price);
        order.bankId = bankId;
        order.email = email;
        order.msisdn = msisdn;

        JSONObject data = new JSONObject(true);
        data.put("orderNo", order.orderNo);
        data.put("currentTime", order.createdAt);
        if (request.command == 8006) {
            String txn = "CP" + order.orderNo.substring(1);
            data.put("txn_id", txn);
            data.put("redirect_url", "https://airtime.codapayments.com/airtime/begin?type=3&txn_id=" + txn + "&browser_type=mobile-web");
            return data;
        }
        switch (payType) {
            case 1: {
                JSONObject wx = new JSONObject(true);
                wx.put("appid", "wx-liveabroad");
                wx.put("mch_id", "1900000109");
                wx.put("prepay_id", "wx" + order.orderNo);
                wx.put("nonce_str", Long.toHexString(order.createdAt));
                wx.put("package", "Sign=WXPay");
                wx.put("timestamp", String.valueOf(order.createdAt / 1000));
                wx.put("paySign", md5("wx-liveabroad" + wx.getString("prepay_id") + wx.getString("nonce_str") + wx.getString("timestamp")));
                data.put("payInfo", wx);
                break;
            }
            case 2: {
                String biz = "{\"out_trade_no\":\"" + order.orderNo + "\",\"total_amount\":\""
                        + String.format(Locale.US, "%.2f", price / 100.0) + "\",\"subject\":\"gold\"}";
                String info = "app_id=2021000000000000&method=alipay.trade.app.pay&charset=utf-8&version=1.0"
                        + "&timestamp=" + order.createdAt / 1000 + "&biz_content=" + biz;
                data.put("payInfo", info + "&sign=" + md5(info));
                break;
            }
            case 8: {
                JSONObject paypal = new JSONObject(true);
                paypal.put("orderNo", order.orderNo);
                paypal.put("paypalToken", "sandbox_" + md5(order.orderNo).substring(0, 16));
                data.put("payInfo", paypal.toJSONString());
                break;
            }
            case 11: {
                JSONObject zm = new JSONObject(true);
                String amount = String.format(Locale.US, "%.2f", price / 100.0);
                zm.put("appid", ZM_APP_ID);
                zm.put("amount", amount);
                zm.put("orderid", order.orderNo);
                zm.put("callback", request.baseUrl + "/server/notify/zm");
                zm.put("sign", zmSign(order.orderNo, amount));
                data.put("payInfo", zm.toJSONString());
                break;
            }
            default:
                // Google Play, Brivetor and local pay ways carry the order number.
                data.put("payInfo", order.orderNo);
                break;
        }
        return data;
    }

    private static boolean hasBank(PayState pay, Account account, int bankId) {
        JSONArray list = pay.banks.get(pay.countryOf(account));
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.getJSONObject(i).getIntValue("bankId") == bankId) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 8008 with orderStatus: the app reports a cancel (1) or a failure (2) of one of its user's orders. */
    static JSONObject statusReport(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        PayState pay = pay(request);
        PayState.Order order = ownOrder(pay, account, request.params.getString("orderNo"));
        int reported = request.params.getIntValue("orderStatus");
        if (reported != 1 && reported != 2) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "unknown orderStatus " + reported);
        }
        pay.end(order, reported == 1 ? PayState.CANCELLED : PayState.FAILED, request.params.getString("desc"));
        JSONObject data = new JSONObject(true);
        data.put("orderNo", order.orderNo);
        data.put("status", order.status);
        return data;
    }

    private static PayState.Order ownOrder(PayState pay, Account account, String orderNo) throws ApiError {
        PayState.Order order = pay.order(orderNo);
        if (order == null || order.userId != account.userId) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "no such order");
        }
        return order;
    }

    /** 8011: links a Google order id (transactionId) to the app's order. */
    static JSONObject googleLink(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        PayState pay = pay(request);
        PayState.Order order = ownOrder(pay, account, request.params.getString("orderNo"));
        String transactionId = request.params.getString("transactionId");
        if (isBlank(transactionId)) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "transactionId required");
        }
        order.transactionId = transactionId;
        JSONObject data = new JSONObject(true);
        data.put("orderNo", order.orderNo);
        return data;
    }

    /**
     * 8003: a Google Play purchase to check. The purchase data must carry the store's signature
     * (Base64 of its SHA-256, as the local Play Store signs), be purchased (state 0) and name the SKU
     * of one of the user's unpaid Google orders (the one linked by 8011, or the one its developer
     * payload names, else the oldest open one of that SKU). That order becomes paid. A purchase
     * token already used answers again without crediting anything.
     */
    static JSONObject googleVerify(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        PayState pay = pay(request);
        String signature = request.params.getString("signture");
        String purchaseData = request.params.getString("signture_data");
        if (isBlank(signature) || isBlank(purchaseData) || !signature.equals(sha256Base64(purchaseData))) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "purchase signature does not match");
        }
        JSONObject purchase;
        try {
            purchase = JSON.parseObject(purchaseData);
        } catch (RuntimeException e) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "bad purchase data");
        }
        String token = purchase.getString("purchaseToken");
        String sku = purchase.getString("productId");
        if (isBlank(token) || isBlank(sku)) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "bad purchase data");
        }
        JSONObject data = new JSONObject(true);
        synchronized (pay) {
            if (pay.usedPurchaseTokens.contains(token)) {
                PayState.Order done = orderPaidBy(pay, token);
                data.put("orderNo", done == null ? "" : done.orderNo);
                data.put("credited", 0);
                data.put("gold", account.gold);
                data.put("isVip", account.isVip);
                return data;
            }
            if (purchase.getIntValue("purchaseState") != 0) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "purchase is not paid");
            }
            PayState.Order order = googleOrderFor(pay, account, purchase, sku);
            if (order == null) {
                throw new ApiError(AppServer.CODE_BAD_REQUEST, "no open order for this purchase");
            }
            pay.usedPurchaseTokens.add(token);
            pay.markPaid(order, token, request.state);
            data.put("orderNo", order.orderNo);
            data.put("credited", 1);
        }
        data.put("gold", account.gold);
        data.put("isVip", account.isVip);
        return data;
    }

    private static PayState.Order orderPaidBy(PayState pay, String token) {
        synchronized (pay) {
            for (PayState.Order order : pay.orders.values()) {
                if (token.equals(order.paidBy)) {
                    return order;
                }
            }
        }
        return null;
    }

    private static PayState.Order googleOrderFor(PayState pay, Account account, JSONObject purchase, String sku) {
        String googleOrderId = purchase.getString("orderId");
        String payload = purchase.getString("developerPayload");
        PayState.Order byPayload = null;
        PayState.Order oldest = null;
        for (PayState.Order order : pay.ordersOf(account.userId)) {
            if (order.status != PayState.UNPAID || order.payType != 4 || !sku.equals(String.valueOf(skuOf(pay, order)))) {
                continue;
            }
            if (googleOrderId != null && googleOrderId.equals(order.transactionId)) {
                return order;
            }
            if (payload != null && payload.equals(order.orderNo)) {
                byPayload = order;
            }
            if (oldest == null) {
                oldest = order;
            }
        }
        return byPayload != null ? byPayload : oldest;
    }

    private static int skuOf(PayState pay, PayState.Order order) {
        if (order.orderType == PayState.VIP) {
            PayState.VipPlan plan = pay.vipPlan(order.productId);
            return plan == null ? 0 : plan.googleSku;
        }
        PayState.GoldPack pack = pay.goldPack(order.productId);
        return pack == null ? 0 : pack.googleSku;
    }

    /**
     * 8005: the PayPal payment nonce of one of the user's PayPal orders. The nonce must be one the
     * PayPal checkout issued (the local checkout's form) and not used before; the order becomes paid.
     */
    static JSONObject paypalNonce(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        PayState pay = pay(request);
        PayState.Order order = ownOrder(pay, account, request.params.getString("orderNo"));
        String nonce = request.params.getString("nonce");
        if (order.payType != 8) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "not a PayPal order");
        }
        if (isBlank(nonce) || !nonce.startsWith(PAYPAL_NONCE_PREFIX) || !pay.usedNonces.add(nonce)) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "payment was not approved");
        }
        if (!pay.markPaid(order, nonce, request.state)) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "order is no longer open");
        }
        JSONObject data = new JSONObject(true);
        data.put("orderNo", order.orderNo);
        data.put("gold", account.gold);
        data.put("isVip", account.isVip);
        return data;
    }

    /** 8007: the state of the user's newest local (Codapay) order: 0 unpaid, 1 paid, 2 failed or cancelled. */
    static JSONObject poll(ServerRequest request) throws ApiError {
        Account account = request.requireUser();
        PayState pay = pay(request);
        PayState.Order newest = null;
        for (PayState.Order order : pay.ordersOf(account.userId)) {
            if (order.payClassifyId == 1) {
                newest = order;
            }
        }
        if (newest == null) {
            throw new ApiError(AppServer.CODE_BAD_REQUEST, "no order to poll");
        }
        JSONObject data = new JSONObject(true);
        data.put("orderNo", newest.orderNo);
        data.put("status", newest.status == PayState.UNPAID ? 0 : newest.status == PayState.PAID ? 1 : 2);
        return data;
    }

    // ---- ZM billing server (plain JSON over HTTP) ----

    static String zmSign(String orderNo, String amount) {
        return md5(ZM_APP_ID + "|" + orderNo + "|" + amount + "|" + ZM_KEY);
    }

    private static void billing(AppServer server, HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath();
            String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
            PayState pay = server.state().area(PayState.class);
            JSONObject answer;
            if (path.equals("/server/order/paytm/teritaryAndroidSDK") || path.equals("/server/order/upi/teritaryAndroidSDK")) {
                answer = zmOrder(pay, body, path.contains("/upi/"));
            } else if (path.equals("/server/result/paytm/teritaryAndroidSDK")) {
                answer = paytmResult(pay, body);
            } else if (path.equals("/server/result/upi/teritaryAndroidSDK")) {
                answer = upiResult(pay, body);
            } else {
                answer = zmAnswer(0, "unknown path");
            }
            byte[] bytes = answer.toJSONString().getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        } catch (RuntimeException e) {
            exchange.sendResponseHeaders(500, -1);
        } finally {
            exchange.close();
        }
    }

    private static JSONObject zmAnswer(int code, String desc) {
        JSONObject answer = new JSONObject(true);
        answer.put("code", code);
        answer.put("desc", desc);
        return answer;
    }

    /** A Paytm or UPI order for an app order: the app order must exist, be unpaid and carry its sign. */
    private static JSONObject zmOrder(PayState pay, String body, boolean upi) {
        JSONObject request;
        try {
            request = JSON.parseObject(body);
        } catch (RuntimeException e) {
            return zmAnswer(0, "bad request");
        }
        if (request == null || !ZM_APP_ID.equals(request.getString("appid"))) {
            return zmAnswer(0, "unknown app");
        }
        String orderNo = request.getString("orderid");
        String amount = request.getString("amount");
        PayState.Order order = pay.order(orderNo);
        if (order == null || !zmSign(orderNo, amount).equals(request.getString("sign"))) {
            return zmAnswer(0, "sign check failed");
        }
        if (order.status != PayState.UNPAID) {
            return zmAnswer(0, "order is closed");
        }
        JSONObject answer = zmAnswer(1, "");
        if (upi) {
            answer.put("pa", "liveabroad@zmpay");
            answer.put("pn", "ZM Pay");
            answer.put("am", amount);
            answer.put("cu", "INR");
            answer.put("orderid", orderNo);
        } else {
            answer.put("MID", "ZMPAY00000000001");
            answer.put("ORDER_ID", orderNo);
            answer.put("CUST_ID", request.getString("userid"));
            answer.put("INDUSTRY_TYPE_ID", "Retail");
            answer.put("CHANNLE_ID", "WAP");
            answer.put("TXN_AMOUNT", amount);
            answer.put("WEBSITE", "APPPROD");
            answer.put("EMAIL", "");
            answer.put("MOBILE_NO", "");
            answer.put("CALLBACK_URL", "https://securegw.paytm.in/theia/paytmCallback?ORDER_ID=" + orderNo);
            answer.put("CHECKSUMHASH", sha256Base64(orderNo + "|" + amount + "|" + ZM_KEY));
        }
        return answer;
    }

    /**
     * Paytm's transaction response as the app got it: a failure ends the order; otherwise the
     * answer is the order's state — 1 paid, 2 failed, 3 not confirmed yet (the SDK asks again).
     */
    private static JSONObject paytmResult(PayState pay, String body) {
        JSONObject response;
        try {
            response = JSON.parseObject(body);
        } catch (RuntimeException e) {
            return zmAnswer(2, "bad request");
        }
        PayState.Order order = response == null ? null : pay.order(response.getString("ORDERID"));
        if (order == null) {
            return zmAnswer(2, "unknown order");
        }
        if ("TXN_FAILURE".equals(response.getString("STATUS"))) {
            pay.end(order, PayState.FAILED, response.getString("RESPMSG"));
        }
        return zmState(order);
    }

    /** UPI's answer lines ("orderid|...", "Status|..."): answered like paytmResult. */
    private static JSONObject upiResult(PayState pay, String body) {
        String orderNo = null;
        String status = null;
        for (String line : body.split("\n")) {
            int bar = line.indexOf('|');
            if (bar > 0) {
                String key = line.substring(0, bar).trim().toLowerCase(Locale.US);
                if (key.equals("orderid")) {
                    orderNo = line.substring(bar + 1).trim();
                } else if (key.equals("status")) {
                    status = line.substring(bar + 1).trim();
                }
            }
        }
        PayState.Order order = pay.order(orderNo);
        if (order == null) {
            return zmAnswer(2, "unknown order");
        }
        if (status != null && status.equalsIgnoreCase("failure")) {
            pay.end(order, PayState.FAILED, "UPI failure");
        }
        return zmState(order);
    }

    private static JSONObject zmState(PayState.Order order) {
        if (order.status == PayState.PAID) {
            return zmAnswer(1, "success");
        }
        if (order.status == PayState.UNPAID) {
            return zmAnswer(3, "pending");
        }
        return zmAnswer(2, isBlank(order.desc) ? "payment failed" : order.desc);
    }

    // ---- helpers ----

    static boolean isBlank(String s) {
        return s == null || s.trim().isEmpty();
    }

    static String sha256Base64(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(digest);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
