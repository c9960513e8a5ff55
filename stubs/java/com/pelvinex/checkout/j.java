// Stand-in for the pelvinex (Visa-Checkout-style) SDK's entry point, reached under the obfuscated
// name com.pelvinex.checkout.j; the in-tree SDK lacks it, and its web checkout needs the maker's
// server. j.a opens a checkout that waits for the user: the listener first gets a handle (c) that can
// cancel it; nothing pays it by itself. Only a test's own call ends it with another result
// (finishPending: "payment.success", "payment.error" or "payment.failure"). Results are delivered on
// the main thread.
package com.pelvinex.checkout;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class j {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static Session pending;

    private j() {
    }

    /** Opens a checkout for this profile and purchase; the listener hears of it. */
    public static void a(Activity activity, f.Profile profile, i.PurchaseInfo purchase, b_2 listener) {
        Session session = new Session(profile, purchase, listener);
        synchronized (j.class) {
            pending = session;
        }
        c handle = new c(session);
        MAIN.post(() -> listener.a(handle));
    }

    /** Test-only: the open checkout's amount, or null. */
    public static synchronized String pendingAmount() {
        return pending == null || pending.purchase == null || pending.purchase.amount == null
                ? null : pending.purchase.amount.toPlainString();
    }

    /** Test-only: ends the open checkout with this status name. */
    public static boolean finishPending(String statusName) {
        Session session;
        synchronized (j.class) {
            session = pending;
        }
        return session != null && finish(session, statusName);
    }

    static boolean finish(Session session, String statusName) {
        synchronized (j.class) {
            if (session.finished) {
                return false;
            }
            session.finished = true;
            if (pending == session) {
                pending = null;
            }
        }
        String amount = session.purchase == null || session.purchase.amount == null ? "" : session.purchase.amount.toPlainString();
        String currency = session.purchase == null ? "" : session.purchase.currency;
        p result = new p(statusName, amount, currency);
        MAIN.post(() -> session.listener.a(result));
        return true;
    }

    static final class Session {
        final f.Profile profile;
        final i.PurchaseInfo purchase;
        final b_2 listener;
        boolean finished;

        Session(f.Profile profile, i.PurchaseInfo purchase, b_2 listener) {
            this.profile = profile;
            this.purchase = purchase;
            this.listener = listener;
        }
    }
}
