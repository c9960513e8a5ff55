/*
 * Shows gift events as a vertical column of banner rows and merges repeats of the same sender and
 * gift into one row's running total. addGift first looks for a row already showing that
 * sender-and-gift pair, then for a free row, and otherwise appends the gift to the waiting queue.
 * Each Row posts its own hide runnable on a shared main-looper handler. show reposts that
 * runnable, so the timer restarts with every hit. finish frees the row and feeds the oldest
 * waiting gift back through addGift. addGift changes views and the shared lists, so it belongs on
 * the main thread, where the hide callbacks also run.
 */
package com.lordenia.liveabroad.common.view.gift_doublehit;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordenia.liveabroad.entity.GiftItemIm;
import com.lordenia.liveabroad.utils.GlideUtils;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Gift banners with "double hit" counting: a column of rows (setViewCount, then init), each showing
 * one sender's gift with its icon and a running count. The same sender sending the same gift again
 * while its row is up adds to that row's count and keeps it up; other gifts take a free row or wait
 * in a queue. A row hides again 3 s after its last gift.
 */
public class GiftView extends LinearLayout {
    /**
     * How long a row stays visible after its latest gift; every new hit on that row restarts this
     * wait.
     */
    private static final long SHOW_MILLIS = 3000L;

    /**
     * Shared by all rows so that init and detach can drop every pending hide at once with
     * removeCallbacksAndMessages(null).
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Row> rows = new ArrayList<>();
    /**
     * First-in, first-out gifts that found neither a matching row nor a free one; Row.finish takes
     * them out one at a time. Queued entries are never merged with each other.
     */
    private final LinkedList<GiftItemIm> waiting = new LinkedList<>();
    /**
     * Read only by init, so a new count changes nothing until init runs again.
     */
    private int viewCount = 1;

    public GiftView(Context context) {
        this(context, null);
    }

    public GiftView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** How many banner rows init builds (at least 1). */
    public void setViewCount(int count) {
        // Zero or a negative count becomes 1, so init always builds at least one row.
        this.viewCount = Math.max(1, count);
    }

    /** Builds the rows, all hidden; calling it again starts over. */
    public void init() {
        // Without this, a pending hide of a discarded row would still run finish and pull a queued
        // gift into the new rows.
        handler.removeCallbacksAndMessages(null);
        removeAllViews();
        rows.clear();
        waiting.clear();
        for (int i = 0; i < viewCount; i++) {
            Row row = new Row(getContext());
            rows.add(row);
            addView(row.layout);
        }
    }

    /** Shows one gift event (see the class comment); ignored before init. */
    public void addGift(GiftItemIm gift) {
        // Null gifts and calls made before init are dropped, not queued.
        if (gift == null || rows.isEmpty()) {
            return;
        }
        // A count of 0 or less counts as one hit: gift_count 0 adds 1, gift_count 5 adds 5.
        int count = Math.max(1, gift.getGift_count());
        for (Row row : rows) {
            // Example: a row shows user 7's gift 3 with total 2; another gift 3 from user 7 with
            // count 1 makes the total 3, the text "x3", and restarts the 3 s timer.
            if (row.gift != null && row.gift.getUserid_from() == gift.getUserid_from()
                    && row.gift.getGift_id() == gift.getGift_id()) {
                row.total += count;
                row.show();
                return;
            }
        }
        // Reached only when no row matches; the first free row from the top takes the gift.
        for (Row row : rows) {
            if (row.gift == null) {
                row.start(gift, count);
                return;
            }
        }
        // The queued gift keeps its own count. When it comes out, it goes through addGift again,
        // so it can still merge with a row that by then shows the same pair.
        waiting.add(gift);
    }

    /** Rows currently showing a gift. */
    public int getShownCount() {
        // A row counts as busy from start until its hide runs finish.
        int shown = 0;
        for (Row row : rows) {
            if (row.gift != null) {
                shown++;
            }
        }
        return shown;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Pending hides are dropped here, so rows showing at this moment keep their gift until a
        // matching gift reposts the hide or init resets them.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * One banner row: its gift is null while the row is free; total is the running count shown
     * after "x".
     */
    private final class Row {
        final LinearLayout layout;
        final ImageView icon;
        final TextView text;
        GiftItemIm gift;
        int total;
        /**
         * One Runnable instance per row, so removeCallbacks(hide) finds and cancels this row's
         * earlier post.
         */
        private final Runnable hide = this::finish;

        Row(Context context) {
            layout = new LinearLayout(context);
            layout.setOrientation(HORIZONTAL);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            layout.setBackgroundColor(0x66000000);
            int pad = dp(4);
            layout.setPadding(pad, pad, pad * 3, pad);
            LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            params.bottomMargin = pad;
            layout.setLayoutParams(params);
            // INVISIBLE rather than GONE, so hidden rows keep their space and the visible rows
            // never shift position in the column.
            layout.setVisibility(View.INVISIBLE);

            icon = new ImageView(context);
            icon.setLayoutParams(new LayoutParams(dp(36), dp(36)));
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            layout.addView(icon);

            text = new TextView(context);
            text.setTextColor(Color.WHITE);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            text.setPadding(pad * 2, 0, 0, 0);
            layout.addView(text);
        }

        /**
         * Claims the row for a new pair; total starts at this gift's count instead of adding to
         * the old one.
         */
        void start(GiftItemIm gift, int count) {
            this.gift = gift;
            this.total = count;
            // With no icon URL the image is cleared, so the previous gift's icon does not stay.
            if (!TextUtils.isEmpty(gift.getGift_icon())) {
                GlideUtils.loadImage(getContext(), gift.getGift_icon(), icon);
            } else {
                icon.setImageDrawable(null);
            }
            show();
        }

        void show() {
            // A null nick or name shows as empty; nick "A", name "Rose" and total 3 give "A  Rose
            // x3".
            String nick = gift.getUsernick_from() == null ? "" : gift.getUsernick_from();
            String name = gift.getGift_name() == null ? "" : gift.getGift_name();
            text.setText(nick + "  " + name + "  x" + total);
            layout.setVisibility(View.VISIBLE);
            // Removing and then reposting restarts the 3 s window rather than stacking a second
            // hide.
            handler.removeCallbacks(hide);
            handler.postDelayed(hide, SHOW_MILLIS);
        }

        void finish() {
            gift = null;
            total = 0;
            layout.setVisibility(View.INVISIBLE);
            // The row is freed before the queue is polled, so addGift can hand the queued gift to
            // this row or merge it into another one.
            GiftItemIm next = waiting.poll();
            if (next != null) {
                addGift(next);
            }
        }
    }

    private int dp(int value) {
        // Converts dp to px, rounded to nearest: at density 2.75, 4 dp gives 11.0 + 0.5 and
        // truncates to 11 px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
