/*
 * A ViewFlipper that shows notice messages as single-line, white, marquee-scrolling text views
 * with enter and exit animations. addView(String) builds a child for the message and appends it,
 * and when children already exist it removes the child at index 0 one second later, so earlier
 * messages drop out after the new one arrives.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ViewFlipper;

import com.hktbay.myshow.R;

public class ScrollNoticeView extends ViewFlipper {


    public ScrollNoticeView(Context context) {
        this(context, null);
    }

    public ScrollNoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.scroll_notice_bg);
        setInAnimation(context, R.anim.textswitcher_enter);
        setOutAnimation(context, R.anim.textswitcher_out);
    }

    private View makeView(String msg) {
        MarqueeTextView marqueeTextView = new MarqueeTextView(getContext());
        marqueeTextView.setTextColor(getResources().getColor(R.color.white));
        // Without a unit, setTextSize takes the value in sp.
        marqueeTextView.setTextSize(14);
        marqueeTextView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.textSwitcher_padding);
        marqueeTextView.setSingleLine(true);
        marqueeTextView.setPadding(padding, 0, padding, 0);
        marqueeTextView.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        marqueeTextView.setText(msg);
        // Scrolling starts as soon as the view is built, before it is attached.
        marqueeTextView.startScroll();
        return marqueeTextView;
    }

    public void addView(String msg) {
        try {
            // Each call with existing children schedules its own removal, so quick successive
            // calls each remove whatever child is first when their second has elapsed.
            if (getChildCount()>0){
                postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        removeViewAt(0);
                    }
                },1000);
            }
        } catch (Exception e) {
            e.getMessage();
        }
        // Calls the ViewGroup addView(View) overload, not this String version.
        addView(makeView(msg));
    }



}
