/*
 * Full-width confirmation popup shown at the bottom of the screen, with three buttons and an
 * optional overlay view that fades in on show and out on dismissal. The constructor builds the
 * content, wires the tip and sure buttons to the caller's listener and the cancel button to
 * dismissal, then shows itself at once. animatedView is package-visible so that
 * FadeOutDismissListener and HideViewRunnable can fade it out and then hide it.
 */
package com.lordenia.liveabroad.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.PopupWindow;

import com.hktbay.myshow.R;

public final class PaymentConfirmPopWindow extends PopupWindow {
    View animatedView;
    private View anchorView;

    public PaymentConfirmPopWindow(Context context, View.OnClickListener clickListener, View anchorView, View animatedView) {
        super(context);
        this.anchorView = anchorView;
        this.animatedView = animatedView;

        View contentView = LayoutInflater.from(context).inflate(R.layout.popwindow_setorder_confirm, null);

        Button btnTip = contentView.findViewById(R.id.btn_tip);
        Button btnSure = contentView.findViewById(R.id.btn_sure);
        Button btnCancel = contentView.findViewById(R.id.btn_cancel);

        btnTip.setTextColor(context.getResources().getColor(R.color.red));
        btnTip.setTextSize(18);
        btnTip.setClickable(true);

        btnTip.setText(R.string.person_photobyalbum);
        btnSure.setText(R.string.person_takephoto);

        // With a null listener the tip and sure buttons do nothing when tapped, while cancel still
        // dismisses the popup.
        if (clickListener != null) {
            btnSure.setOnClickListener(clickListener);
            btnTip.setOnClickListener(clickListener);
        }
        btnCancel.setOnClickListener(new DismissOnClickListener(this));

        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);

        // The dismiss listener is attached after showing, but it is in place before any
        // user-driven dismissal can run.
        show();
        setOnDismissListener(new FadeOutDismissListener(this));
    }

    /**
     * When an overlay is set, it is made visible and faded from 0 to 1 over 400 ms. The popup is
     * then placed at the bottom with no offset. Calling this again after a dismissal brings back
     * the overlay that the fade-out set to GONE.
     */
    public final void show() {
        if (animatedView != null) {
            animatedView.setVisibility(View.VISIBLE);
            AlphaAnimation fadeIn = new AlphaAnimation(0.0F, 1.0F);
            fadeIn.setDuration(400L);
            animatedView.startAnimation(fadeIn);
        }
        showAtLocation(anchorView, Gravity.BOTTOM, 0, 0);
    }

}
