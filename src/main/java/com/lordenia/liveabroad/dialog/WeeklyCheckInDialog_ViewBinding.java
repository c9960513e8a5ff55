/*
 * ButterKnife view binding for WeeklyCheckInDialog. The constructor looks up each required view in
 * source and writes it into the dialog's fields. It also attaches click listeners to the confirm
 * and close views, keeping both views so unbind can detach the listeners. unbind clears everything
 * once; a second call throws IllegalStateException.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class WeeklyCheckInDialog_ViewBinding implements Unbinder {
    private WeeklyCheckInDialog target;

    private View btCheckinConfirmView;
    private View ivCloseView;

    @UiThread
    public WeeklyCheckInDialog_ViewBinding(WeeklyCheckInDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails when the id is missing or has another type, and the error
        // names the field.
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.ivBg, "field 'ivBg'", ImageView.class);
        target.tvText = Utils.findRequiredViewAsType(source, R.id.tvText, "field 'tvText'", TextView.class);
        target.rvCheckInWeek = Utils.findRequiredViewAsType(source, R.id.rvCheckInWeek, "field 'rvCheckInWeek'", RecyclerView.class);
        // The confirm button is looked up once and used as both the field and the click target;
        // its listener receives this binding and the dialog.
        view = Utils.findRequiredView(source, R.id.btCheckinConfirm, "field 'btCheckinConfirm' and method 'onViewClicked'");
        target.btCheckinConfirm = Utils.castView(view, R.id.btCheckinConfirm, "field 'btCheckinConfirm'", Button.class);
        btCheckinConfirmView = view;
        view.setOnClickListener(new WeeklyCheckInPrimaryClick(this, target));
        target.tvTips = Utils.findRequiredViewAsType(source, R.id.tvTips, "field 'tvTips'", TextView.class);
        target.ivGiftGet = Utils.findRequiredViewAsType(source, R.id.ivGiftGet, "field 'ivGiftGet'", ImageView.class);
        target.tvGiftGetText = Utils.findRequiredViewAsType(source, R.id.tvGiftGetText, "field 'tvGiftGetText'", TextView.class);
        // The close view has no field, only a listener, so it is kept here just so unbind can
        // detach it.
        view = Utils.findRequiredView(source, R.id.ivClose, "method 'onViewClicked'");
        ivCloseView = view;
        view.setOnClickListener(new WeeklyCheckInSecondaryClick(this, target));
    }


    @Override
    @CallSuper
    public void unbind() {
        WeeklyCheckInDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // The target is cleared first, so a repeated unbind hits the null check above.
        this.target = null;

        target.ivBg = null;
        target.tvText = null;
        target.rvCheckInWeek = null;
        target.btCheckinConfirm = null;
        target.tvTips = null;
        target.ivGiftGet = null;
        target.tvGiftGetText = null;

        // Detaching the listeners drops the views' references to the listener objects that hold
        // this binding and the dialog.
        btCheckinConfirmView.setOnClickListener(null);
        btCheckinConfirmView = null;
        ivCloseView.setOnClickListener(null);
        ivCloseView = null;
    }
}
