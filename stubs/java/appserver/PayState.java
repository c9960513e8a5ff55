// Part of the server replacement for the app's own API server (see AppServer): what the purchase area
// keeps — the gold packs and VIP plans on sale, the pay ways and banks of each country, the orders
// users made, the Google purchases and PayPal nonces already used, and each user's VIP time.
// Orders start unpaid. An order becomes paid only through markPaid: from a checked Google purchase
// (command 8003), an approved PayPal nonce (8005), or the payment provider's own notice, which here
// is a test's own call (payOrder: WeChat, Alipay, Brivetor, Codapay and ZM billing tell the real
// server the same way). Gold or VIP is credited once per order, when it becomes paid.
package appserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public class PayState {

    public static final int UNPAID = 0;
    public static final int PAID = 1;
    public static final int FAILED = 2;
    public static final int CANCELLED = 3;

    /** Order types as the app sends them: 1 gold, 2 VIP. */
    public static final int GOLD = 1;
    public static final int VIP = 2;

    public static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /** A gold pack: price in cents of its currency. Google SKUs of gold start with "1" (in-app). */
    public static final class GoldPack {
        public final int id;
        public final int price;
        public final int value;
        public final int vipPresent;
        public final int googleSku;

        GoldPack(int id, int price, int value, int vipPresent, int googleSku) {
            this.id = id;
            this.price = price;
            this.value = value;
            this.vipPresent = vipPresent;
            this.googleSku = googleSku;
        }
    }

    /** A VIP plan: price in the local currency's cents, dollar in US cents; SKUs start with "2" (subs). */
    public static final class VipPlan {
        public final int id;
        public final int month;
        public final int price;
        public final int dollar;
        public final int googleSku;
        public final int isHot;

        VipPlan(int id, int month, int price, int dollar, int googleSku, int isHot) {
            this.id = id;
            this.month = month;
            this.price = price;
            this.dollar = dollar;
            this.googleSku = googleSku;
            this.isHot = isHot;
        }
    }

    /** One order a user made. */
    public static final class Order {
        public final String orderNo;
        public final int userId;
        public final int orderType;
        public final int productId;
        public final int payType;
        public final int payClassifyId;
        /** What the server charges, in cents (its own price, not the one the app sent). */
        public final int price;
        public final long createdAt = System.currentTimeMillis();
        public volatile int bankId;
        public volatile String email;
        public volatile String msisdn;
        public volatile int status = UNPAID;
        public volatile String desc = "";
        /** The Google order id (GPA...) the app linked to it (8011). */
        public volatile String transactionId;
        /** What paid it: the Google purchase token, the PayPal nonce, or "provider". */
        public volatile String paidBy;

        Order(String orderNo, int userId, int orderType, int productId, int payType, int payClassifyId, int price) {
            this.orderNo = orderNo;
            this.userId = userId;
            this.orderType = orderType;
            this.productId = productId;
            this.payType = payType;
            this.payClassifyId = payClassifyId;
            this.price = price;
        }
    }

    private final AtomicInteger orderCounter = new AtomicInteger(100000);

    /** Gold packs by currency: 1 CNY, 2 USD, 3 IDR, 4 INR. */
    public final Map<Integer, List<GoldPack>> goldPacks = new ConcurrentHashMap<>();
    public final List<VipPlan> vipPlans = new ArrayList<>();
    /** Pay ways (the app's Payway JSON) and banks (CodapayBank JSON) by country code. */
    public final Map<String, JSONArray> payways = new ConcurrentHashMap<>();
    public final Map<String, JSONArray> banks = new ConcurrentHashMap<>();
    /** Handshake switches (see StartCommands): 1 keeps Google builds on the plain gold/VIP screens;
     * 1 offers Google Play only; 1 adds Brivetor to the pay ways. */
    public volatile int payMode = 0;
    public volatile int restrictMode = 0;
    public volatile int brivetorSwitch = 0;
    /** The country of users whose profile names none. */
    public volatile String defaultCountry = "ID";

    public final Map<String, Order> orders = new LinkedHashMap<>();
    public final Set<String> usedPurchaseTokens = ConcurrentHashMap.newKeySet();
    public final Set<String> usedNonces = ConcurrentHashMap.newKeySet();
    /** End of each user's VIP time (ms since the epoch). */
    public final Map<Integer, Long> vipUntil = new ConcurrentHashMap<>();

    public PayState() {
        List<GoldPack> cny = new ArrayList<>();
        cny.add(new GoldPack(1, 600, 60, 6, 1001));
        cny.add(new GoldPack(2, 3000, 300, 30, 1002));
        cny.add(new GoldPack(3, 9800, 1000, 100, 1003));
        goldPacks.put(1, cny);
        List<GoldPack> usd = new ArrayList<>();
        usd.add(new GoldPack(11, 99, 100, 10, 1011));
        usd.add(new GoldPack(12, 499, 520, 52, 1012));
        usd.add(new GoldPack(13, 1999, 2200, 220, 1013));
        goldPacks.put(2, usd);
        List<GoldPack> idr = new ArrayList<>();
        idr.add(new GoldPack(21, 1500000, 100, 10, 1021));
        idr.add(new GoldPack(22, 7500000, 520, 52, 1022));
        goldPacks.put(3, idr);
        List<GoldPack> inr = new ArrayList<>();
        inr.add(new GoldPack(31, 8000, 100, 10, 1031));
        inr.add(new GoldPack(32, 40000, 520, 52, 1032));
        goldPacks.put(4, inr);

        vipPlans.add(new VipPlan(41, 1, 15000000, 1499, 2041, 0));
        vipPlans.add(new VipPlan(42, 3, 37500000, 3499, 2042, 1));
        vipPlans.add(new VipPlan(43, 12, 120000000, 9999, 2043, 0));

        JSONArray id = new JSONArray();
        id.add(payway(4, "Google Play", 0, 1, 0, 0, 0));
        id.add(payway(21, "OVO", 1, 1, 1, 0, 0));
        id.add(payway(22, "Bank transfer", 1, 2, 0, 1, 0));
        id.add(payway(23, "Indomaret", 2, 1, 0, 0, 1));
        payways.put("ID", id);
        JSONArray ph = new JSONArray();
        ph.add(payway(4, "Google Play", 0, 1, 0, 0, 0));
        ph.add(payway(24, "GCash", 1, 1, 1, 0, 0));
        payways.put("PH", ph);
        JSONArray in = new JSONArray();
        in.add(payway(11, "Paytm / UPI", 0, 1, 0, 0, 0));
        payways.put("IN", in);

        JSONArray idBanks = new JSONArray();
        idBanks.add(bank(101, 62, 22, "BCA"));
        idBanks.add(bank(102, 62, 22, "BNI"));
        idBanks.add(bank(103, 62, 22, "Mandiri"));
        banks.put("ID", idBanks);
        JSONArray phBanks = new JSONArray();
        phBanks.add(bank(201, 63, 24, "BDO"));
        banks.put("PH", phBanks);
    }

    private static JSONObject payway(int payId, String name, int classify, int payType, int needMsisdn, int needEmail, int needName) {
        JSONObject p = new JSONObject(true);
        p.put("payId", payId);
        p.put("name", name);
        p.put("payClassifyId", classify);
        p.put("payType", payType);
        p.put("isNeedMsisdn", needMsisdn);
        p.put("isNeedEmail", needEmail);
        p.put("isNeedName", needName);
        p.put("isNeedDocument", 0);
        p.put("isCodaPay", classify == 1 ? 1 : 0);
        p.put("payImg", "");
        return p;
    }

    private static JSONObject bank(int bankId, int countryId, int payChannel, String name) {
        JSONObject b = new JSONObject(true);
        b.put("bankId", bankId);
        b.put("countryId", countryId);
        b.put("payChannel", payChannel);
        b.put("bankImg", "");
        b.put("bankName", name);
        return b;
    }

    /** The country whose pay ways a user sees: the profile's "country", else defaultCountry. */
    public String countryOf(Account account) {
        String country = account == null ? null : account.profile.getString("country");
        return country == null || country.isEmpty() ? defaultCountry : country;
    }

    /** The pay way with this id in the user's country, or null. */
    public JSONObject payway(Account account, int payId) {
        JSONArray list = payways.get(countryOf(account));
        if (list != null) {
            for (int i = 0; i < list.size(); i++) {
                if (list.getJSONObject(i).getIntValue("payId") == payId) {
                    return list.getJSONObject(i);
                }
            }
        }
        return null;
    }

    public GoldPack goldPack(int id) {
        for (List<GoldPack> list : goldPacks.values()) {
            for (GoldPack pack : list) {
                if (pack.id == id) {
                    return pack;
                }
            }
        }
        return null;
    }

    public VipPlan vipPlan(int id) {
        for (VipPlan plan : vipPlans) {
            if (plan.id == id) {
                return plan;
            }
        }
        return null;
    }

    synchronized Order newOrder(int userId, int orderType, int productId, int payType, int payClassifyId, int price) {
        String orderNo = "P" + orderCounter.incrementAndGet();
        Order order = new Order(orderNo, userId, orderType, productId, payType, payClassifyId, price);
        orders.put(orderNo, order);
        return order;
    }

    public synchronized Order order(String orderNo) {
        return orderNo == null ? null : orders.get(orderNo);
    }

    /** A user's orders, oldest first. */
    public synchronized List<Order> ordersOf(int userId) {
        List<Order> list = new ArrayList<>();
        for (Order order : orders.values()) {
            if (order.userId == userId) {
                list.add(order);
            }
        }
        return list;
    }

    /** A user's newest order, or null. */
    public synchronized Order lastOrder(int userId) {
        List<Order> list = ordersOf(userId);
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /**
     * The payment provider tells the server that this order was paid (what WeChat, Alipay, Brivetor,
     * Codapay or ZM billing do through their notices). Only a test calls this. Returns false when the
     * order is unknown or no longer unpaid.
     */
    public boolean payOrder(String orderNo, ServerState state) {
        return markPaid(order(orderNo), "provider", state);
    }

    /** Ends an unpaid order as failed or cancelled; false when it is not unpaid. */
    synchronized boolean end(Order order, int status, String desc) {
        if (order == null || order.status != UNPAID) {
            return false;
        }
        order.status = status;
        order.desc = desc == null ? "" : desc;
        return true;
    }

    /** Marks an unpaid order paid and credits its user, once. */
    synchronized boolean markPaid(Order order, String paidBy, ServerState state) {
        if (order == null || order.status != UNPAID) {
            return false;
        }
        Account account = state.accounts.get(order.userId);
        if (account == null) {
            return false;
        }
        order.status = PAID;
        order.paidBy = paidBy;
        if (order.orderType == VIP) {
            VipPlan plan = vipPlan(order.productId);
            int months = plan == null ? 1 : plan.month;
            long now = System.currentTimeMillis();
            long from = Math.max(now, vipUntil.getOrDefault(order.userId, 0L));
            vipUntil.put(order.userId, from + months * 30L * DAY_MILLIS);
            account.isVip = 1;
        } else {
            GoldPack pack = goldPack(order.productId);
            if (pack != null) {
                account.gold += pack.value + (isVip(account) ? pack.vipPresent : 0);
            }
        }
        return true;
    }

    /** True while the user has VIP time left. */
    public boolean isVip(Account account) {
        if (account.isVip != 1) {
            return false;
        }
        Long until = vipUntil.get(account.userId);
        return until == null || until > System.currentTimeMillis();
    }

    /** Seconds of VIP time the user has left. */
    public long remainSeconds(Account account) {
        Long until = vipUntil.get(account.userId);
        if (until == null) {
            return 0;
        }
        return Math.max(0, (until - System.currentTimeMillis()) / 1000);
    }
}
