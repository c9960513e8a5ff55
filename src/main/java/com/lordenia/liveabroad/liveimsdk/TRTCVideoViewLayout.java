/*
 * Manages a fixed set of four TXCloudVideoView children for the users in a video call. The list
 * order is the screen order: relayout turns each list index into layout params and a position tag,
 * so swapViews only reorders the list and then calls relayout. A view is taken when its user id is
 * set and free when that id is null; allocateView, freeView and release always change the id and
 * the visibility together.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.hktbay.myshow.R;
import com.tencent.rtmp.TXLog;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * The call screen's video area: one full-size view (position 0) and small views stacked at the top
 * right (positions 1 to 3). Each view carries its position under the R.string.str_tag_pos tag and
 * the user id it shows; tapping a small view that shows a user swaps it with position 0.
 */
public class TRTCVideoViewLayout extends RelativeLayout {
    public static final String TAG = "TRTCVideoViewLayout";
    private static final int MAX_VIEWS = 4;

    /** Index = position on screen; position 0 is the full-size view. */
    private final List<TXCloudVideoView> views = new ArrayList<>();

    public TRTCVideoViewLayout(Context context) {
        this(context, null);
    }

    public TRTCVideoViewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // All four views exist from the start, hidden; allocation only assigns a user to one and
        // shows it.
        for (int i = 0; i < MAX_VIEWS; i++) {
            TXCloudVideoView view = new TXCloudVideoView(context);
            view.setVisibility(View.GONE);
            view.setClickable(true);
            view.setOnClickListener(new VideoViewClickListener(this));
            views.add(view);
            addView(view);
        }
        relayout();
    }

    /** The view at a screen position, or null outside 0 to 3. */
    public TXCloudVideoView getViewByIndex(int index) {
        return index < 0 || index >= views.size() ? null : views.get(index);
    }

    /** The view showing userId, or null. */
    public TXCloudVideoView getViewByUserId(int userId) {
        // The int id is turned into its decimal string, the form that allocateView stores.
        return findView(String.valueOf(userId));
    }

    /**
     * Gives userId a free view, the full-size one first, and shows it; a view already showing userId
     * is returned as is. Null when all views are taken.
     */
    public TXCloudVideoView allocateView(String userId) {
        TXCloudVideoView view = findView(userId);
        if (view == null) {
            // List order is screen order, so a free position 0 wins; with positions 0 and 1 taken,
            // the user lands on position 2.
            for (TXCloudVideoView candidate : views) {
                if (candidate.getUserId() == null) {
                    view = candidate;
                    break;
                }
            }
        }
        if (view != null) {
            view.setUserId(userId);
            view.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /** Frees and hides the view showing userId. */
    public void freeView(String userId) {
        TXCloudVideoView view = findView(userId);
        // An unknown or null id changes nothing.
        if (view != null) {
            view.setUserId(null);
            view.setVisibility(View.GONE);
        }
    }

    /** Swaps the views at two positions (their places on screen and in the list). */
    public void swapViews(int first, int second) {
        // Equal positions, or a position outside 0 to 3, leave everything as it was.
        if (first == second || getViewByIndex(first) == null || getViewByIndex(second) == null) {
            return;
        }
        TXLog.i(TAG, "swap " + first + " <-> " + second);
        TXCloudVideoView a = views.get(first);
        views.set(first, views.get(second));
        views.set(second, a);
        // relayout moves both views to their new places and re-tags them, so the position tag
        // follows the list.
        relayout();
    }

    /** After entering the room: views with a user are shown, free ones hidden. */
    public void onRoomEntered() {
        for (TXCloudVideoView view : views) {
            // Only visibility changes here; user assignments stay as they are.
            view.setVisibility(view.getUserId() != null ? View.VISIBLE : View.GONE);
        }
    }

    /** Frees every view (the call is over). */
    public void release() {
        for (TXCloudVideoView view : views) {
            view.setUserId(null);
            view.setVisibility(View.GONE);
        }
    }

    private TXCloudVideoView findView(String userId) {
        if (userId == null) {
            return null;
        }
        for (TXCloudVideoView view : views) {
            if (userId.equals(view.getUserId())) {
                return view;
            }
        }
        return null;
    }

    /** Places each view for its position and tags it with that position; small views on top. */
    private void relayout() {
        // Small views are 120 dp tall and 3/4 as wide, with 10 dp gaps. At density 2 they are 180
        // by 240 px, and position 2 sits 20 + 260 = 280 px from the top.
        int small = (int) (getResources().getDisplayMetrics().density * 120);
        int margin = (int) (getResources().getDisplayMetrics().density * 10);
        for (int i = 0; i < views.size(); i++) {
            TXCloudVideoView view = views.get(i);
            view.setTag(R.string.str_tag_pos, Integer.valueOf(i));
            LayoutParams params;
            if (i == 0) {
                params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            } else {
                params = new LayoutParams(small * 3 / 4, small);
                params.addRule(ALIGN_PARENT_RIGHT);
                params.topMargin = margin + (i - 1) * (small + margin);
                params.rightMargin = margin;
            }
            view.setLayoutParams(params);
        }
        // bringToFront reorders the layout's children so the small views draw over the full-size
        // one; the list order is untouched.
        for (int i = 1; i < views.size(); i++) {
            views.get(i).bringToFront();
        }
        requestLayout();
        invalidate();
    }
}
