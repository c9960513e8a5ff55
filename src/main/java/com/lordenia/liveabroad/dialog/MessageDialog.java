/*
 * Shows a message dialog for an Activity that cannot be cancelled by touch or back. The text can
 * come from the constructor or from setMessage at any time: onCreate applies any stored message,
 * and setMessage writes to the view only once it exists. show and dismiss do nothing once the
 * activity is destroyed, and they swallow exceptions, so late calls do not crash.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.hktbay.myshow.R;

public final class MessageDialog extends Dialog {
    private Activity activity;
    private boolean closing = false;
    private boolean hasContent = false;
    private boolean loaded = false;
    private String message = null;
    private TextView messageView;

    // The theme argument is ignored; the no-dim dialog theme is always used.
    private MessageDialog(Context context, int themeResId) {
        super(context, R.style.CustomTheme_Dialog_NoDim);
        // The cast throws ClassCastException if the context is not an Activity.
        this.activity = (Activity) context;
    }

    public MessageDialog(Context context, String message) {
        this(context, R.style.CustomTheme_Dialog_NoDim);
        this.message = message;
    }

    public MessageDialog(Context context) {
        this(context, R.style.CustomTheme_Dialog_NoDim);
    }

    public final void setMessage(String message) {
        this.message = message;
        // Before onCreate the view is null, so the text is only stored. A null or empty message
        // never overwrites the view's current text.
        if (!TextUtils.isEmpty(message) && this.messageView != null) {
            this.messageView.setText(message);
        }
    }

    @Override
    public final void show() {
        try {
            if (this.activity != null && !this.activity.isDestroyed()) {
                super.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void dismiss() {
        try {
            if (this.activity != null && !this.activity.isDestroyed()) {
                super.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_avld);
        this.messageView = (TextView) findViewById(R.id.msg);
        setCanceledOnTouchOutside(false);
        setCancelable(false);
        if (this.message != null && this.message.length() > 0) {
            this.messageView.setText(this.message);
        }
    }
}
