/*
 * Binds DialogDailyData's avatar, four amount text views, invite button, close icon and backdrop
 * to its fields. Only the close icon, invite button and backdrop are clickable. Each of those gets
 * its own listener built from this binding and the dialog, and each view is kept for unbind.
 * unbind nulls all eight fields, removes the three listeners and throws on a second call.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class DialogDailyData_ViewBinding implements Unbinder {
    private DialogDailyData target;
    /**
     * One saved view per clickable id, matching the listeners set in the constructor.
     */
    private View viewClose;
    private View viewInvite;
    private View viewRootLayout;

    @UiThread
    public DialogDailyData_ViewBinding(final DialogDailyData target, final View source) {
        this.target = target;
        // Display-only views are looked up and cast in one step, since they need no listener.
        target.ivUserAvatar = Utils.findRequiredViewAsType(source, R.id.ivUserAvatar, "field 'ivUserAvatar'", ImageView.class);
        final View closeView = Utils.findRequiredView(source, R.id.ivClose, "field 'ivClose' and method 'onViewClicked'");
        target.ivClose = Utils.castView(closeView, R.id.ivClose, "field 'ivClose'", ImageView.class);
        (this.viewClose = closeView).setOnClickListener(new DailyDataClickListener(this, target));
        target.tvYesDiamond = Utils.findRequiredViewAsType(source, R.id.tvYesDiamond, "field 'tvYesDiamond'", TextView.class);
        target.tvYesGoldCoin = Utils.findRequiredViewAsType(source, R.id.tvYesGoldCoin, "field 'tvYesGoldCoin'", TextView.class);
        target.tvTodDiamond = Utils.findRequiredViewAsType(source, R.id.tvTodDiamond, "field 'tvTodDiamond'", TextView.class);
        target.tvTodGoldCoin = Utils.findRequiredViewAsType(source, R.id.tvTodGoldCoin, "field 'tvTodGoldCoin'", TextView.class);
        final View inviteView = Utils.findRequiredView(source, R.id.btInvite, "field 'btInvite' and method 'onViewClicked'");
        target.btInvite = Utils.castView(inviteView, R.id.btInvite, "field 'btInvite'", Button.class);
        (this.viewInvite = inviteView).setOnClickListener(new DailyDataSecondClickListener(this, target));
        final View rootLayoutView = Utils.findRequiredView(source, R.id.rootLayout, "field 'rootLayout' and method 'onViewClicked'");
        target.rootLayout = Utils.castView(rootLayoutView, R.id.rootLayout, "field 'rootLayout'", FrameLayout.class);
        (this.viewRootLayout = rootLayoutView).setOnClickListener(new DailyDataThirdClickListener(this, target));
    }

    @CallSuper
    @Override
    public void unbind() {
        final DialogDailyData target = this.target;
        // A null target marks a binding that was already cleared.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.ivUserAvatar = null;
        target.ivClose = null;
        target.tvYesDiamond = null;
        target.tvYesGoldCoin = null;
        target.tvTodDiamond = null;
        target.tvTodGoldCoin = null;
        target.btInvite = null;
        target.rootLayout = null;
        // Listeners are detached after the fields are cleared, since the saved views still reach
        // them here.
        this.viewClose.setOnClickListener(null);
        this.viewClose = null;
        this.viewInvite.setOnClickListener(null);
        this.viewInvite = null;
        this.viewRootLayout.setOnClickListener(null);
        this.viewRootLayout = null;
    }
}
