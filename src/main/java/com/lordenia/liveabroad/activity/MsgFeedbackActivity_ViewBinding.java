/*
 * Connects views from a source layout to MsgFeedbackActivity. The constructor finds the list,
 * input and image button by id, assigns them to the activity's fields and attaches a
 * FeedbackBindingClick listener to the button. unbind undoes this by nulling those fields and
 * detaching the listener, and it may run only once per binding.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class MsgFeedbackActivity_ViewBinding implements Unbinder {
    private MsgFeedbackActivity target;
    private View btnImageView;

    @UiThread
    public MsgFeedbackActivity_ViewBinding(MsgFeedbackActivity target, View source) {
        this.target = target;

        View view;
        target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
        target.input = Utils.findRequiredViewAsType(source, R.id.input, "field 'input'", EditText.class);
        view = Utils.findRequiredView(source, R.id.btn_image, "field 'btnImage' and method 'onViewClicked'");
        target.btnImage = Utils.castView(view, R.id.btn_image, "field 'btnImage'", ImageView.class);
        // The button is kept here so unbind can still detach its listener after the target's
        // fields have been nulled.
        this.btnImageView = view;
        view.setOnClickListener(new FeedbackBindingClick(this, target));
    }

    @Override
    @CallSuper
    public void unbind() {
        MsgFeedbackActivity target = this.target;
        // A second unbind throws because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listView = null;
        target.input = null;
        target.btnImage = null;

        this.btnImageView.setOnClickListener((View.OnClickListener) null);
        this.btnImageView = null;
    }
}
