/*
 * Runs Google Play purchases for one activity and reports each step to the app server through
 * ApiClient. Billing actions go through runWhenConnected, which first opens a connection when
 * needed. The update callback a(ah, List) sorts purchases into in-app, subscription and VIP lists
 * and consumes or reports them. A successful consume writes the purchase to a SharedPreferences
 * cache and sends request 8003; ConsumeSuccessCallback removes the entry when that report
 * succeeds, and the constructor resends whatever is still cached. Listener callbacks and ApiClient
 * start/finish calls are posted to the main thread.
 */
package com.lordenia.liveabroad.googlepay;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.billingclient.api.af;
import com.android.billingclient.api.ah;
import com.android.billingclient.api.ak;
import com.android.billingclient.api.am;
import com.android.billingclient.api.an;
import com.android.billingclient.api.ao;
import com.android.billingclient.api.ap;
import com.android.billingclient.api.aq;
import com.android.billingclient.api.as;
import com.android.billingclient.api.at;
import com.android.billingclient.api.au;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.CachePurchase;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayManager implements ap, OkGoCallback {

    private Activity activity;

    private com.android.billingclient.api.f billingClient;
    /**
     * Purchases taken down the consume branch of the update callback; queryOwnedPurchases clears
     * this list before refilling it.
     */
    private final List<an> inAppPurchases = new ArrayList<>();
    /**
     * Filled from purchases whose e() is 2 and whose type is 1, one entry per a(); isSubscribed
     * reads it and nothing in this class clears it.
     */
    private final List<an> activeSubscriptions = new ArrayList<>();
    /**
     * Every type-2 purchase the update callback sees, one entry per a(); hasVipPurchase reads it.
     */
    private final List<an> vipPurchases = new ArrayList<>();

    /**
     * Created on first use. Holds the d() value of each purchase already sent to consume, so a
     * repeated update does not consume it twice.
     */
    private Set<String> processedOrderIds;
    private String pendingSku;
    /**
     * Set to true and false by BillingSetupListener; runWhenConnected reads it to decide whether
     * to connect first.
     */
    boolean connected;
    /**
     * Last setup result code written by BillingSetupListener; it holds 3 until the first setup
     * reply.
     */
    int responseCode = 3;
    /**
     * May be null; each use checks it first.
     */
    final PurchaseListener listener;
    private ApiClient apiClient;
    /**
     * Server order for the purchase in progress. The start methods set it and it is kept until the
     * next start; the update callback branches on whether it is empty.
     */
    String orderNo;
    /**
     * Creation time of that order; findLatestOrder only accepts a purchase made after it.
     */
    private long orderTime;
    private Handler mainHandler;

    public GooglePayManager(Activity activity, PurchaseListener listener) {
        this.activity = activity;
        this.listener = listener;
        billingClient = com.android.billingclient.api.f.a(this.activity).a().a(this).b();
        apiClient = new ApiClient(this.activity, null);
        // apiClient must already exist here, because each cached purchase is resent through
        // reportPurchase.
        restoreCachedPurchases();
        // Once this first setup succeeds, onBillingReady loads what the user already owns.
        startConnection(this::onBillingReady);
    }

    /**
     * Runs as the first connection's onReady and posts onDisconnected to the listener. connected
     * is already true by then, so the owned-purchase query runs at once.
     */
    private void onBillingReady() {
        if (listener != null) {
            runOnMainThread(listener::onDisconnected);
        }
        runWhenConnected(this::queryOwnedPurchases);
    }

    /**
     * Resends each purchase left in the cache by an earlier run whose report never succeeded; a
     * successful reply removes it from the cache.
     */
    private void restoreCachedPurchases() {
        List<CachePurchase> cachedPurchases = loadCachedPurchases();
        if (cachedPurchases != null && cachedPurchases.size() > 0) {
            for (int i = 0; i < cachedPurchases.size(); i++) {
                reportPurchase(cachedPurchases.get(i).getPurchase(), false);
            }
        }
    }

    @Override
    public void a(ah result, List<an> purchases) {
        if (result.a() == 7) {
            new StringBuilder().append(result.a()).append(":").append(result.b());
            CommonUtils.showToast("you hava a purchase not be confirmed,you need confirm it first", Toast.LENGTH_SHORT);
            if (activity != null) {
                activity.finish();
            }
            return;
        }
        // With no purchases, code 1 reports the pending order as cancelled (status 1), and any
        // other non-zero code reports it as an error (status 2). Without a pending order nothing
        // is sent.
        if (purchases == null || purchases.size() == 0) {
            if (result.a() == 1) {
                if (!TextUtils.isEmpty(orderNo)) {
                    CommonUtils.showToast("Cancel", Toast.LENGTH_SHORT);
                    reportOrderStatus(1, null, orderNo, "Cancel");
                }
            } else if ((result.a() != 0) && !TextUtils.isEmpty(orderNo)) {
                CommonUtils.showToast("Google pay error", Toast.LENGTH_SHORT);
                reportOrderStatus(2, null, orderNo, "Purchase Error:" + result.a());
            }
            return;
        }
        if (result.a() == 0) {
            // For a pending order, the newest purchase made after orderTime is linked to it with
            // request 8011, which carries orderNo and transactionId.
            if (!TextUtils.isEmpty(orderNo)) {
                an siglePurchase = findLatestOrder(purchases);
                if (siglePurchase != null) {
                    String sig = siglePurchase.a();
                    String mOrderId = orderNo;
                    JSONObject json = new JSONObject();
                    try {
                        json.put("orderNo", mOrderId);
                        json.put("transactionId", sig);
                        apiClient.request(8011, json, true, this);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
            for (an purchase : purchases) {
                new StringBuilder("Purchase:").append(purchase.toString());
                if (purchase == null || TextUtils.isEmpty(purchase.b())) {
                    continue;
                }
                String skuType;

                // Only purchases with e() 1 and not g() are consumed. With no pending order, a
                // purchase that has f() is consumed under that value. Otherwise it goes through
                // consumePurchase with an empty order number, once per d().
                if (purchase.e() == 1 && !purchase.g()) {
                    if (TextUtils.isEmpty(orderNo)) {
                        if (!TextUtils.isEmpty(purchase.f())) {
                            skuType = getPurchaseType(purchase) == 1 ? "inapp" : "subs";
                            handlePurchase(purchase, purchase.f(), skuType);
                        } else {
                            skuType = getPurchaseType(purchase) == 1 ? "inapp" : "subs";
                            if (skuType.equals("subs") && purchase.g()) {
                                new StringBuilder("订阅商品:").append(purchase.b()).append("已确认过，不需要再次确认");
                            } else {
                                if (processedOrderIds == null) {
                                    processedOrderIds = new HashSet<>();
                                }
                                if (!processedOrderIds.contains(purchase.d())) {
                                    processedOrderIds.add(purchase.d());
                                    am consumeListener = (consumeResult, token) -> onConsumeResult(purchase, consumeResult, token);
                                    com.android.billingclient.api.c subscriptionListener = billingResult -> onAcknowledgeResult(purchase, billingResult);
                                    runWhenConnected(() -> consumePurchase(skuType, purchase, "", consumeListener, subscriptionListener));
                                }
                            }
                        }
                    } else {
                        // While an order is pending, every such purchase is consumed under it.
                        skuType = getPurchaseType(purchase) == 1 ? "inapp" : "subs";
                        handlePurchase(purchase, orderNo, skuType);
                    }
                    inAppPurchases.add(purchase);
                } else if (purchase.e() == 2) {
                    // Purchases with e() 2 and type 1 are recorded for isSubscribed.
                    if (getPurchaseType(purchase) == 1 && !containsPurchase(purchase.a(), activeSubscriptions)) {
                        activeSubscriptions.add(purchase);
                    }
                }
                // Type-2 purchases are recorded once each for hasVipPurchase, whatever their
                // state.
                if (getPurchaseType(purchase) == 2 && !containsPurchase(purchase.a(), vipPurchases)) {
                    vipPurchases.add(purchase);
                }
                // Type-2 purchases with both g() and h() are re-reported silently, so a success
                // leaves the cache and the listener alone.
                if (getPurchaseType(purchase) == 2 && purchase.g() && purchase.h()) {
                    new StringBuilder("上报生效VIP订单：").append(purchase.toString());
                    reportPurchase(purchase, true);
                }
            }
            if (listener != null) {
                runOnMainThread(this::onFlowFinished);
            }
        } else if (result.a() == 1) {
            // Code 1 with purchases reports each one as cancelled (status 1), using purchase.a()
            // as the order number; the branch below sends status 2 for any other code.
            for (an purchase : purchases) {
                if (purchase != null) {
                    reportOrderStatus(1, null, purchase.a(), "Purchase Error:" + result.b());
                }
            }
        } else {
            for (an purchase : purchases) {
                if (purchase != null) {
                    reportOrderStatus(2, null, purchase.a(), "Purchase Error:" + result.b());
                }
            }
            new StringBuilder("onPurchasesUpdated() got unknown resultCode: ").append(result.a());
        }
    }

    /**
     * Sets the order that the following purchase updates are tied to, then starts an in-app flow
     * for skuId.
     */
    public final void startInAppPurchase(String skuId, String orderNo, long createTime) {
        orderTime = createTime;
        this.orderNo = orderNo;
        startPurchaseFlow(skuId, null, "inapp");
    }

    /**
     * Same as startInAppPurchase, except that the SKU is queried and bought under the subs type.
     */
    public final void startSubscriptionPurchase(String skuId, String orderNo, long createTime) {
        orderTime = createTime;
        this.orderNo = orderNo;
        startPurchaseFlow(skuId, null, "subs");
    }

    /**
     * True when activeSubscriptions holds an entry whose b() matches skuId by
     * ChecksumTable.isEqual. The list stays empty until an update or a query has added purchases.
     */
    public final boolean isSubscribed(String skuId) {
        if (activeSubscriptions.size() > 0) {
            for (an activeSubscription : activeSubscriptions) {
                if (ChecksumTable.isEqual(activeSubscription.b(), skuId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The form RechargePresenter calls: a purchase of this SKU is still pending (see isSubscribed).
     */
    public final boolean isProcessing(String skuId) {
        return isSubscribed(skuId);
    }

    /**
     * The form RechargePresenter calls to buy a VIP product: a subscription purchase (see
     * startSubscriptionPurchase).
     */
    public final void launchPurchase(String skuId, String orderNo, long createTime) {
        startSubscriptionPurchase(skuId, orderNo, createTime);
    }

    /**
     * Same test as isSubscribed, run over vipPurchases.
     */
    public final boolean hasVipPurchase(String skuId) {
        if (vipPurchases.size() > 0) {
            for (an vipPurchase : vipPurchases) {
                if (ChecksumTable.isEqual(vipPurchase.b(), skuId)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Membership test by a() over the given list; the update callback uses it to add each purchase
     * once.
     */
    private static boolean containsPurchase(String orderId, List<an> purchases) {
        if (purchases.size() > 0) {
            for (an purchase : purchases) {
                if (ChecksumTable.isEqual(purchase.a(), orderId)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void onFlowFinished() {

    }

    /**
     * Picks the purchase with the largest c() by finding the smallest gap to now, and returns it
     * only when orderTime is set and earlier. For c() values 1000 and 5000 at now 6000, the gaps
     * are 5000 and 1000, so index 1 wins. With orderTime 4000 that purchase is returned; with 0 or
     * 6000 the result is null. A gap of exactly 0 counts as unset, so a later entry replaces it.
     * The list must not be empty, and the caller ensures that.
     */
    private an findLatestOrder(List<an> purchases) {
        long minInterval = 0;
        int ogPosition = 0;
        for (int i = 0; i < purchases.size(); i++) {
            long currentTime = System.currentTimeMillis();
            long productPurchaseTime = purchases.get(i).c();
            if (minInterval == 0 || minInterval > (currentTime - productPurchaseTime)) {
                minInterval = currentTime - productPurchaseTime;
                ogPosition = i;
            }
        }
        if (orderTime != 0 && (orderTime < purchases.get(ogPosition).c())) {
            new StringBuilder("创建时间最近的订单是：").append(purchases.get(ogPosition).toString());
            return purchases.get(ogPosition);
        }
        return null;
    }

    private void startPurchaseFlow(String skuId, String oldSkuId, String billingType) {
        // pendingSku is only stored. The flow waits for a connection, then for the SKU details
        // query.
        pendingSku = skuId;
        runWhenConnected(() -> launchInAppFlow(null, skuId, billingType));
    }

    public final void release() {
        // The client is ended and set to null only while billingClient.a() is true; activity is
        // cleared in every case.
        if (billingClient != null && billingClient.a()) {
            billingClient.b();
            billingClient = null;
        }
        activity = null;
    }

    private void querySkuDetails(List skuList, String billingType, au listener) {
        // Does nothing once the client is gone. Otherwise the listener receives the details for
        // skuList under billingType.
        if (billingClient == null) {
            return;
        }
        at params = as.c();
        params.a(skuList).a(billingType);
        billingClient.a(params.a(), listener);
    }

    /**
     * Consumes a purchase under the given order, with start and finish calls on apiClient. A
     * freshly created set is empty, so only the else branch needs the duplicate check.
     */
    private void handlePurchase(an purchase, String orderNo, String type) {
        if (type.equals("subs") && purchase.g()) {
            new StringBuilder("订阅商品:").append(purchase.b()).append("已确认过，不需要再次确认");
            return;
        }
        if (processedOrderIds == null) {
            processedOrderIds = new HashSet<>();
        } else if (processedOrderIds.contains(purchase.d())) {
            return;
        }
        processedOrderIds.add(purchase.d());
        am consumeListener = (resultCode, s) -> onConsumeFinished(purchase, orderNo, resultCode, s);
        com.android.billingclient.api.c subscriptionListener = billingResult -> onSubscriptionConsumeResult(purchase, orderNo, billingResult);
        runWhenConnected(() -> consumePurchaseAndNotify(type, purchase, orderNo, consumeListener, subscriptionListener));
    }

    /**
     * The details query also goes through runWhenConnected, and its answer launches the flow.
     */
    private void launchInAppFlow(String oldSkuId, String skuId, String billingType) {
        if (billingClient == null) {
            return;
        }
        new StringBuilder("Launching in-app purchase flow. Replace old SKU? ").append(oldSkuId != null);
        List skuList = new ArrayList();
        skuList.add(skuId);
        au listener = (result, skuDetails) -> launchBillingFlow(skuId, oldSkuId, result, skuDetails);
        runWhenConnected(() -> querySkuDetails(skuList, billingType, listener));
    }

    /**
     * Only the first returned details entry is used. An empty answer stops here, and no status is
     * sent for the pending order.
     */
    private void launchBillingFlow(String mSkuId, String oldSkuId, ah billingResult, List skuDetailsList) {
        if (skuDetailsList == null || skuDetailsList.size() == 0) {
            new StringBuilder("查询商品失败skuId:").append(mSkuId);
            return;
        }
        af params = af.j().a((aq) skuDetailsList.get(0)).a(oldSkuId).a();
        billingClient.a(activity, params);
    }

    /**
     * Used for purchases with no order, so the empty orderNo goes into the params and no apiClient
     * start or finish is posted. In-app purchases use ak params built from d(); other types use
     * the a_2 params.
     */
    private void consumePurchase(String skuType, an purchase, String orderNo, am consumeResponseListener, com.android.billingclient.api.c subscriptionListener) {
        if (billingClient == null) {
            return;
        }
        if (skuType.equals("inapp")) {
            ak params = ak.c().a(purchase.d()).b(orderNo).a();
            billingClient.a(params, consumeResponseListener);
        } else {
            com.android.billingclient.api.a_2 params = com.android.billingclient.api.a_2.c().b(orderNo).a(purchase.d()).a();
            billingClient.a(params, subscriptionListener);
        }
    }

    /**
     * Result of an in-app consume started by handlePurchase. It first posts the finish matching
     * the start in consumePurchaseAndNotify. On code 0 it caches the purchase before reporting it,
     * so a failed report can be resent from the cache. Code 1 is sent as status 1 and any other
     * code as status 2.
     */
    private void onConsumeFinished(an purchase, String orderNo, ah result, String desc) {
        if (apiClient != null) {
            runOnMainThread(this::reportConsumed);
        }
        if (result.a() == 0) {
            cachePurchase(purchase, orderNo);
            reportPurchase(purchase, false);
        } else {
            new StringBuilder("消耗失败:").append(result.a()).append(result.b());
            if (result.a() == 1) {
                reportOrderStatus(1, purchase, orderNo, "Consume Cancel:" + result.b());
            } else {
                reportOrderStatus(2, purchase, orderNo, "Consume Error:" + result.b());
            }
        }
    }

    private void reportConsumed() {
        apiClient.onRequestFinish();
    }

    /**
     * Same handling for the subscription branch of consumePurchaseAndNotify.
     */
    private void onSubscriptionConsumeResult(an purchase, String orderNo, ah billingResult) {
        if (apiClient != null) {
            runOnMainThread(this::reportSubscriptionConsumed);
        }
        if (billingResult.a() == 0) {
            cachePurchase(purchase, orderNo);
            reportPurchase(purchase, false);
        } else {
            new StringBuilder("订阅消耗失败:").append(billingResult.a()).append(billingResult.b());
            if (billingResult.a() == 1) {
                reportOrderStatus(1, purchase, orderNo, "Consume Cancel:" + billingResult.b());
            } else {
                reportOrderStatus(2, purchase, orderNo, "Consume Error:" + billingResult.b());
            }
        }
    }

    private void reportSubscriptionConsumed() {
        apiClient.onRequestFinish();
    }

    /**
     * Result for the no-order path. Success reports the purchase without caching it; failure sends
     * status 2 with purchase.a() as the order number.
     */
    private void onConsumeResult(an purchase, ah billingResult, String outToken) {
        if (billingResult.a() == 0) {
            reportPurchase(purchase, false);
        } else {
            reportOrderStatus(2, purchase, purchase.a(), "Consume Error:" + billingResult.a());
        }
    }

    /**
     * Subscription counterpart of onConsumeResult.
     */
    private void onAcknowledgeResult(an purchase, ah billingResult) {
        if (billingResult.a() == 0) {
            reportPurchase(purchase, false);
        } else {
            reportOrderStatus(2, purchase, purchase.a(), "Consume Error:" + billingResult.a());
        }
    }

    /**
     * Posts apiClient.onRequestStart before consuming; onConsumeFinished or
     * onSubscriptionConsumeResult posts the matching onRequestFinish.
     */
    private void consumePurchaseAndNotify(String skuType, an purchase, String orderNo, am consumeResponseListener, com.android.billingclient.api.c subscriptionListener) {
        if (billingClient == null) {
            return;
        }
        if (apiClient != null) {
            runOnMainThread(this::refreshOrders);
        }
        if (skuType.equals("inapp")) {
            ak params = ak.c().a(purchase.d()).b(orderNo).a();
            billingClient.a(params, consumeResponseListener);
        } else {
            com.android.billingclient.api.a_2 params = com.android.billingclient.api.a_2.c().b(orderNo).a(purchase.d()).a();
            billingClient.a(params, subscriptionListener);
        }
    }

    private void refreshOrders() {
        apiClient.onRequestStart();
    }

    /**
     * Sends request 8003 with the purchase type, coinType 2 and the signature fields from j() and
     * i(). A JSONException is only printed, and the request still goes out with the keys added so
     * far.
     */
    void reportPurchase(an purchase, boolean silent) {
        if (purchase == null) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("orderType", getPurchaseType(purchase));
            json.put("coinType", 2);
            json.put("signture", purchase.j());
            json.put("signture_data", purchase.i());
            json.put("googlePlayVersion", 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.request(8003, json, true, new ConsumeSuccessCallback(this, silent, purchase));
    }

    /**
     * Loads the inapp purchases and, when subscriptions are supported, merges the subs results
     * into the same list before handing it to the update callback.
     */
    private void queryOwnedPurchases() {
        if (billingClient == null) {
            return;
        }
        long startTime = System.currentTimeMillis();
        ao result = billingClient.b("inapp");
        new StringBuilder("Querying purchases elapsed time: ").append(System.currentTimeMillis() - startTime).append("ms");
        int supportResponseCode = billingClient.a("subscriptions").a();
        if (supportResponseCode != 0) {
            new StringBuilder("areSubscriptionsSupported() got an error response: ").append(supportResponseCode);
        }
        boolean supportSubs = supportResponseCode == 0;
        if (supportSubs) {
            ao querySubResult = billingClient.b("subs");
            // Subs are merged only if their query succeeded and the inapp list exists; a failed
            // subs query is skipped without a report.
            if (querySubResult.a() == 0 && result.b() != null) {
                result.b().addAll(querySubResult.b());
            }
        } else if (result.a() != 0) {
            new StringBuilder("queryPurchases() got an error response code: ").append(result.a());
        }
        // A bad inapp result ends the whole query, subs included.
        if (billingClient == null || result.a() != 0) {
            new StringBuilder("Billing client was null or result code (").append(result.a()).append(") was bad - quitting");
            return;
        }
        // Cleared first because the update callback adds every consumable purchase again.
        inAppPurchases.clear();
        a(ah.c().a(0).a(), result.b());
    }

    /**
     * Setup is asynchronous. BillingSetupListener runs onReady only after a code-0 result.
     */
    private void startConnection(Runnable onReady) {
        if (billingClient == null) {
            return;
        }
        billingClient.a(new BillingSetupListener(this, onReady));
    }

    /**
     * When not connected, the runnable becomes the new connection's onReady, so it is lost if that
     * setup fails. Nested calls, as in launchInAppFlow, run straight through once connected.
     */
    private void runWhenConnected(Runnable runnable) {
        if (connected) {
            runnable.run();
        }
        else {
            startConnection(runnable);
        }
    }

    /**
     * Always posts, even from the main thread, so the runnable runs after the current work. The
     * handler is created lazily on the main looper.
     */
    final void runOnMainThread(Runnable runnable) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(runnable);
    }

    /**
     * Does nothing without an order number. Every caller here uses status 1 for cancels and 2 for
     * errors. Signature fields are added when a purchase is known, and replies go to
     * OrderReportCallback.
     */
    void reportOrderStatus(int status, an purchase, String orderNo, String desc) {
        if (TextUtils.isEmpty(orderNo)) {
            return;
        }
        JSONObject json = new JSONObject();
        try {
            json.put("orderNo", orderNo);
            json.put("orderStatus", status);
            json.put("desc", desc);
            if (purchase != null) {
                json.put("signture", purchase.j());
                json.put("signture_data", purchase.i());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        apiClient.request(8008, json, true, new OrderReportCallback(this));
    }

    // SKUs starting with "1" are in-app products (1), all others subscriptions (2)
    static int getPurchaseType(@NonNull an purchase) {
        // Example: a b() of "1001" gives 1 and "2001" gives 2; callers map 1 to "inapp" and 2 to
        // "subs".
        return purchase.b().startsWith("1") ? 1 : 2;
    }

    /**
     * Appends one entry built from i(), j() and orderNo, with no duplicate check. It then rewrites
     * the whole list as JSON under key "json" in the "cache_purchase" preferences, and apply
     * writes it asynchronously.
     */
    private void cachePurchase(an purchase, String orderNo) {
        if (purchase == null) {
            return;
        }
        List<CachePurchase> cachedPurchases = loadCachedPurchases();
        new StringBuilder("保存缓存：获取缓存列表").append(com.alibaba.fastjson.a_2.a(cachedPurchases));
        CachePurchase cachePurchase = new CachePurchase(purchase.i(), purchase.j(), orderNo);
        cachedPurchases.add(cachePurchase);
        SharedPreferences preferences = AppStatus.getInstance().getSharedPreferences("cache_purchase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        try {
            String content = com.alibaba.fastjson.a_2.a(cachedPurchases);
            editor.putString("json", content);
            new StringBuilder("保存缓存：新增后的缓存列表").append(com.alibaba.fastjson.a_2.a(cachedPurchases));
            editor.apply();
        } catch (Exception e) {
            new StringBuilder("保存缓存商品失败:").append(e.getMessage());
        }
    }

    /**
     * An empty or unparsable stored string, or a null parse, yields a new empty list, so callers
     * can add to the result.
     */
    static List<CachePurchase> loadCachedPurchases() {
        SharedPreferences preferences = AppStatus.getInstance().getSharedPreferences("cache_purchase", Context.MODE_PRIVATE);
        String json = preferences.getString("json", "");
        try {
            new StringBuilder("获取缓存：json = ").append(json);
            List<CachePurchase> cachedPurchases = com.alibaba.fastjson.a_2.b(json, CachePurchase.class);
            if (cachedPurchases == null) {
                return new ArrayList<>();
            }
            return com.alibaba.fastjson.a_2.b(json, CachePurchase.class);
        } catch (Exception e) {
            new StringBuilder("获取缓存商品失败:").append(e.getMessage());
            return new ArrayList<>();
        }
    }

    /**
     * Removes only the first entry whose stored signature equals j(). The list is written back
     * even when nothing matched.
     */
    static void removeCachedPurchase(an purchase) {
        List<CachePurchase> cachedPurchases = loadCachedPurchases();
        new StringBuilder("清除缓存：获取缓存商品列表-").append(com.alibaba.fastjson.a_2.a(cachedPurchases));
        if (cachedPurchases != null && cachedPurchases.size() > 0) {
            for (int i = 0; i < cachedPurchases.size(); i++) {
                if (cachedPurchases.get(i).getmSignature().equals(purchase.j())) {
                    new StringBuilder("清除缓存：移除匹配的商品：signature = ").append(cachedPurchases.get(i).getmSignature());
                    cachedPurchases.remove(i);
                    break;
                }
            }
        }
        SharedPreferences preferences = AppStatus.getInstance().getSharedPreferences("cache_purchase", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        try {
            String json = com.alibaba.fastjson.a_2.a(cachedPurchases);
            editor.putString("json", json);
            new StringBuilder("清除缓存：保存清理后的json = ").append(json);
            editor.apply();
        } catch (Exception e) {
            new StringBuilder("保存缓存商品失败:").append(e.getMessage());
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int httpcode, Object extra) {

    }

    @Override
    public void okGoError(int code, String msg, int httpcode) {

    }
}
