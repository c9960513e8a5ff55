/*
 * Popup that shows the rule text passed to the constructor, sized to its content, focusable, with
 * a transparent background.
 */
package com.lordenia.liveabroad.popupwindow;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.hktbay.myshow.R;

public final class RulePopWindow extends PopupWindow {
    private View anchorView;

    public RulePopWindow(Context context, String rule, View anchorView) {
        super(context);
        this.anchorView = anchorView;

        View contentView = LayoutInflater.from(context).inflate(R.layout.pop_pk_rule, null);

        TextView tvRule = contentView.findViewById(R.id.tvRule);
        tvRule.setText(rule);

        setContentView(contentView);

        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可点击
        setBackgroundDrawable(new ColorDrawable(0));
        setFocusable(true);
    }

    /**
     * The anchor's X and Y are relative to its parent, and they are used as offsets from the top
     * of the anchor's window. The popup therefore lines up with the anchor only when that parent
     * sits at the window's origin.
     */
    public final void show() {
        showAtLocation(anchorView, Gravity.TOP, (int) anchorView.getX(), (int) anchorView.getY());
    }
}
