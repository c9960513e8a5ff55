/*
 * Helpers for activity tests that drive the app against the in-process test server. send gives
 * ApiClient a throwaway Activity as its context. It captures the success JSON or the error text
 * into one-element arrays and blocks in TestApp.await until one of them is set. buyGold and
 * sendGift only build their parameters and go through send. The view helpers lay out lists, host
 * fragments and poll for dialogs or started intents, so tests can assert on UI the app builds
 * asynchronously.
 */
package com.lordenia.liveabroad.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.TestApp;
import com.lordenia.liveabroad.TestServer;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import appserver.Account;
import appserver.PayState;
import okhttp3.Call;
import okhttp3.Response;

/**
 * Steps the post, rank, invite and check-in tests share: a command sent the way the app sends it
 * (as the signed-in user), gold bought through an order the test marks paid, and finding rows,
 * dialogs and started screens.
 */
final class PostJobsSupport {

    private PostJobsSupport() {
    }

    /** Sends one command through the app's own transport as the signed-in user; its answer. */
    static JSONObject send(int command, JSONObject params) {
        // A bare Activity set up by Robolectric only serves as the context ApiClient is built
        // with; nothing is shown in it.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // One-element arrays let the anonymous callback store results that this method reads after
        // waiting, since locals captured by an inner class must be effectively final.
        JSONObject[] reply = new JSONObject[1];
        String[] error = new String[1];
        new ApiClient(screen, new OkGoCallback() {
            @Override
            public void okGoSuccess(JSONObject json, Call call, Response response, int what, Object tag) {
                reply[0] = json;
            }

            @Override
            public void okGoError(int errno, String msg, int what) {
                error[0] = errno + " " + msg;
            }
        }).sendCommand(command, params, false, null);
        // Blocks until one callback has written its slot. The error slot is checked first, so a
        // failed command is reported instead of returning a null reply.
        TestApp.await(() -> reply[0] != null || error[0] != null);
        if (error[0] != null) {
            // The errno and message go into the assertion text: errno 500 with message "down" for
            // command 7001 reads "command 7001 failed: 500 down".
            throw new AssertionError("command " + command + " failed: " + error[0]);
        }
        return reply[0];
    }

    /** The signed-in user buys a gold pack (order 8000), which the test's own call marks paid. */
    static void buyGold(Account me, int productId) throws Exception {
        JSONObject params = new JSONObject();
        params.put("orderType", PayState.GOLD);
        params.put("productId", productId);
        params.put("payType", 1);
        send(8000, params);
        // The order just placed is found as this user's last order in PayState, then paid on the
        // shared server state. payOrder has to report true or the test fails there.
        PayState pay = TestServer.get().state().area(PayState.class);
        assertTrue(pay.payOrder(pay.lastOrder(me.userId).orderNo, TestServer.get().state()));
    }

    /** The signed-in user sends a gift (7001 type 2) to another user. */
    static void sendGift(int toUserId, int giftId, int count) throws Exception {
        JSONObject params = new JSONObject();
        params.put("type", 2);
        params.put("userIdTo", toUserId);
        params.put("giftId", giftId);
        params.put("count", count);
        send(7001, params);
    }

    /**
     * Returns the first Button among the direct children of R.id.title_layout only; nested buttons
     * are not searched, and a title with no button fails the test.
     */
    static Button titleButton(Activity activity) {
        ViewGroup title = activity.findViewById(R.id.title_layout);
        for (int i = 0; i < title.getChildCount(); i++) {
            if (title.getChildAt(i) instanceof Button) {
                return (Button) title.getChildAt(i);
            }
        }
        throw new AssertionError("no title button");
    }

    /** The view of one row of a list, laid out as on a 1080 px wide screen. */
    static View row(RecyclerView list, int position) {
        // At most two passes. Each pass lays the list out at an exact 1080 by 4000 size. If the
        // row is not bound yet, the list scrolls to it so the second layout can bind it.
        for (int i = 0; i < 2; i++) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 4000);
            if (list.findViewHolderForAdapterPosition(position) != null) {
                break;
            }
            list.scrollToPosition(position);
        }
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertTrue("row " + position + " is shown", holder != null);
        return holder.itemView;
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * Adds the fragment to a fresh FragmentActivity's content view with commitNow, so its views
     * exist by the time it is returned.
     */
    static <T extends Fragment> T host(T fragment) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    static <T> T shownDialog(FragmentManager manager, Class<T> type) {
        Object[] found = new Object[1];
        // Rescans the manager's fragments on every poll; when several match, the last one in list
        // order is kept.
        TestApp.await(() -> {
            for (Fragment f : manager.getFragments()) {
                if (type.isInstance(f)) {
                    found[0] = f;
                }
            }
            return found[0] != null;
        });
        return type.cast(found[0]);
    }

    static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        // getNextStartedActivity takes the intent off the shadow's queue, so each call yields the
        // next started screen and never the same one twice.
        TestApp.await(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
