/*
 * Touch listener that collapses the fragment's option panel on any touch action: it hides the
 * expanded and secondary views, sets the background colour and shows the collapsed view.
 */
package com.paytm.pgsdk.easypay.webview;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

final class OptionTouchListener implements View.OnTouchListener {

    private EasyPayFragment fragment;

    OptionTouchListener(EasyPayFragment mFragment) {
        fragment = mFragment;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        fragment.expandedView.setVisibility(View.GONE);
        fragment.secondaryView.setVisibility(View.GONE);
        fragment.backgroundView.setBackgroundColor(Color.parseColor("#F2F1F1"));
        fragment.collapsedView.setVisibility(View.VISIBLE);
        // Returning false leaves the event unconsumed, so the touched view still gets its own
        // touch handling.
        return false;
    }
}
