// Stand-in (not in any billing release): the in-memory Play Store that the billing client stand-in
// `f` talks to in place of Google's billing service. It holds the purchase flows waiting for the
// user and the purchases owned by the app. Nothing here is ever paid by itself: a flow stays waiting
// until a test's own call pays it (payPendingPurchase) or cancels it (cancelPendingPurchase). A paid
// purchase carries JSON in Play's format and, as its signature, Base64(SHA-256(json)) so that a
// server replacement can check that the data was not changed.
package com.android.billingclient.api;

import android.util.Base64;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class LocalPlayStore {

    private static final LocalPlayStore INSTANCE = new LocalPlayStore();

    /** Clients with an open connection; the newest is last. */
    private final List<f> clients = new ArrayList<>();
    /** Flows launched and not yet paid or cancelled, oldest first. */
    private final List<Flow> flows = new ArrayList<>();
    /** Owned purchases by purchase token. */
    private final Map<String, Owned> owned = new LinkedHashMap<>();
    private int orderCounter;

    private LocalPlayStore() {
    }

    public static LocalPlayStore get() {
        return INSTANCE;
    }

    // ---- test-only hooks ----

    /** The SKU of the oldest flow waiting for the user, or null. */
    public synchronized String pendingSku() {
        return flows.isEmpty() ? null : flows.get(0).details.getSku();
    }

    /**
     * Test-only: the user pays the oldest waiting flow. The purchase is owned by the app and
     * delivered to the client that launched the flow. Returns it, or null when no flow waits.
     */
    public synchronized Purchase payPendingPurchase() {
        return finishFlow(1, null);
    }

    /**
     * Test-only: as payPendingPurchase, with the order number the app gave as developer payload
     * (the field a purchase carries its order number in).
     */
    public synchronized Purchase payPendingPurchase(String developerPayload) {
        return finishFlow(1, developerPayload);
    }

    /**
     * Test-only: the user starts paying the oldest waiting flow with a slow method; the purchase is
     * owned but pending (state 2) and never turns paid by itself.
     */
    public synchronized Purchase leavePendingPurchasePending() {
        return finishFlow(4, null);
    }

    /** Test-only: the user cancels the oldest waiting flow. Returns false when no flow waits. */
    public synchronized boolean cancelPendingPurchase() {
        if (flows.isEmpty()) {
            return false;
        }
        Flow flow = flows.remove(0);
        flow.client.deliverPurchases(ah.of(f.USER_CANCELED, "User canceled."), null);
        return true;
    }

    /** Test-only: the purchases the app owns and has not consumed. */
    public synchronized List<Purchase> ownedPurchases() {
        List<Purchase> list = new ArrayList<>();
        for (Owned item : owned.values()) {
            list.add(item.purchase());
        }
        return list;
    }

    /** Test-only: forget every flow, purchase and client. */
    public synchronized void reset() {
        clients.clear();
        flows.clear();
        owned.clear();
        orderCounter = 0;
    }

    // ---- used by the client ----

    synchronized void attach(f client) {
        clients.remove(client);
        clients.add(client);
    }

    synchronized void detach(f client) {
        clients.remove(client);
        for (int i = flows.size() - 1; i >= 0; i--) {
            if (flows.get(i).client == client) {
                flows.remove(i);
            }
        }
    }

    synchronized aq skuDetails(String sku, String type) {
        if (sku == null || sku.isEmpty() || type == null) {
            return null;
        }
        // The title is the SKU itself, the price is empty and the amount is 0 micros in USD,
        // whereas Play returns the product's configured title and price.
        try {
            JSONObject json = new JSONObject();
            json.put("productId", sku);
            json.put("type", type);
            json.put("title", sku);
            json.put("description", "");
            json.put("price", "");
            json.put("price_amount_micros", 0);
            json.put("price_currency_code", "USD");
            return new aq(json.toString());
        } catch (JSONException e) {
            return null;
        }
    }

    synchronized boolean owns(String sku, String type) {
        for (Owned item : owned.values()) {
            if (item.type.equals(type) && item.sku.equals(sku)) {
                return true;
            }
        }
        return false;
    }

    synchronized void startFlow(f client, aq details) {
        flows.add(new Flow(client, details));
    }

    synchronized List<an> ownedPurchases(String type) {
        List<an> list = new ArrayList<>();
        for (Owned item : owned.values()) {
            if (item.type.equals(type)) {
                list.add(item.purchase());
            }
        }
        return list;
    }

    /** Consumes an owned, paid in-app purchase. */
    synchronized boolean consume(String token) {
        Owned item = token == null ? null : owned.get(token);
        if (item == null || item.state != 0 || !"inapp".equals(item.type)) {
            return false;
        }
        owned.remove(token);
        return true;
    }

    synchronized boolean acknowledge(String token) {
        Owned item = token == null ? null : owned.get(token);
        if (item == null || item.state != 0) {
            return false;
        }
        item.acknowledged = true;
        return true;
    }

    private Purchase finishFlow(int outcome, String developerPayload) {
        if (flows.isEmpty()) {
            return null;
        }
        Flow flow = flows.remove(0);
        Owned item = new Owned();
        item.type = flow.details.getType();
        item.sku = flow.details.getSku();
        // Order ids count up from GPA.0000-0000-0000-00001 for the first paid flow, then 00002 and
        // so on, rather than being assigned by Play; reset brings the count back to 0.
        item.orderId = String.format("GPA.0000-0000-0000-%05d", ++orderCounter);
        item.token = UUID.randomUUID().toString();
        item.time = System.currentTimeMillis();
        item.state = outcome == 1 ? 0 : 4;
        item.payload = developerPayload == null ? "" : developerPayload;
        item.packageName = flow.client.context().getPackageName();
        owned.put(item.token, item);
        an purchase = item.purchase();
        List<an> list = new ArrayList<>();
        list.add(purchase);
        flow.client.deliverPurchases(ah.of(f.OK, ""), list);
        return purchase;
    }

    private static final class Flow {
        final f client;
        final aq details;

        Flow(f client, aq details) {
            this.client = client;
            this.details = details;
        }
    }

    private static final class Owned {
        String type;
        String sku;
        String orderId;
        String token;
        String payload;
        String packageName;
        long time;
        /** Play's JSON purchaseState: 0 purchased, 4 pending. */
        int state;
        boolean acknowledged;

        an purchase() {
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", orderId);
                json.put("packageName", packageName);
                json.put("productId", sku);
                json.put("purchaseTime", time);
                json.put("purchaseState", state);
                json.put("purchaseToken", token);
                json.put("developerPayload", payload);
                json.put("quantity", 1);
                json.put("acknowledged", acknowledged);
                json.put("autoRenewing", "subs".equals(type));
                String text = json.toString();
                return new an(text, sign(text));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * The signature is a plain Base64 SHA-256 digest that anyone can recompute, unlike Google
     * Play, which signs purchase data with its RSA key so that apps check it with their public
     * key.
     */
    private static String sign(String json) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(json.getBytes(StandardCharsets.UTF_8));
            return Base64.encodeToString(digest, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
