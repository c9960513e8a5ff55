/*
 * Connects AttentionFlowDialog's fields and click targets to views in source and undoes that in
 * unbind. Each clickable view is found once with findRequiredView, cast to its field's type with
 * castView, kept in its own view field, and given its own listener object. Both lookups throw with
 * the quoted description if the id is missing or the view has another type.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

/**
 * Binds AttentionFlowDialog's views; skip, close and the background each get a debounced
 * listener that hands the click to onViewClicked.
 */
public class AttentionFlowDialog_ViewBinding implements Unbinder {
    /**
     * Null after unbind, which marks the binding as cleared.
     */
    private AttentionFlowDialog target;

    /**
     * viewSkip, viewClose and viewRootLayout are kept because unbind nulls the dialog's fields
     * before it removes the listeners.
     */
    private View viewSkip;

    private View viewClose;

    private View viewRootLayout;

    @UiThread
    public AttentionFlowDialog_ViewBinding(final AttentionFlowDialog target, View source) {
        this.target = target;

        View view;
        // ivImage is only a field with no click, so a single typed lookup is enough.
        target.ivImage = Utils.findRequiredViewAsType(source, R.id.ivImage, "field 'ivImage'", ImageView.class);
        // The description names both the field and the method, for the exception message.
        view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onViewClicked'");
        target.skip = Utils.castView(view, R.id.skip, "field 'skip'", TextView.class);
        viewSkip = view;
        view.setOnClickListener(new AttentionFlowClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        viewClose = view;
        view.setOnClickListener(new AttentionFlowSecondClickListener(this, target));
        view = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout' and method 'onViewClicked'");
        target.rootLayout = Utils.castView(view, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
        viewRootLayout = view;
        view.setOnClickListener(new AttentionFlowThirdClickListener(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        AttentionFlowDialog target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivImage = null;
        target.skip = null;
        target.close = null;
        target.rootLayout = null;

        // Removing each listener stops clicks from reaching the dialog once it is unbound.
        viewSkip.setOnClickListener(null);
        viewSkip = null;
        viewClose.setOnClickListener(null);
        viewClose = null;
        viewRootLayout.setOnClickListener(null);
        viewRootLayout = null;
    }
}
