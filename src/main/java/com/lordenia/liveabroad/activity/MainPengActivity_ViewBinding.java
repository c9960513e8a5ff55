/*
 * Binds MainPengActivity's layout views to its fields, sends clicks on eight of them to
 * onViewClicked, and undoes all of this in unbind. The constructor looks each id up in source,
 * failing with the quoted field description if a required view is missing or has the wrong type.
 * Each clickable view is kept so its listener can be removed later. unbind may run only once: it
 * clears the activity's fields, then detaches and drops the stored views.
 */
package com.lordenia.liveabroad.activity;

import android.view.SurfaceView;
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
import com.lordenia.liveabroad.common.view.ChronometerView;
import com.zhy.autolayout.AutoRelativeLayout;

public class MainPengActivity_ViewBinding implements Unbinder {
    @UiThread
    public MainPengActivity_ViewBinding(MainPengActivity target, View source) {
        this.target = target;
        target.recycler = Utils.findRequiredViewAsType(source, R.id.recycler, "field 'recycler'", RecyclerView.class);
        View view = Utils.findRequiredView(source, R.id.close, "field 'close' and method 'onViewClicked'");
        target.close = Utils.castView(view, R.id.close, "field 'close'", ImageView.class);
        closeView = view;
        view.setOnClickListener(new PengBindingClick1(this, target));
        view = Utils.findRequiredView(source, R.id.follow, "field 'follow' and method 'onViewClicked'");
        target.follow = Utils.castView(view, R.id.follow, "field 'follow'", ImageView.class);
        followView = view;
        view.setOnClickListener(new PengBindingClick2(this, target));
        view = Utils.findRequiredView(source, R.id.gift, "field 'gift' and method 'onViewClicked'");
        target.gift = Utils.castView(view, R.id.gift, "field 'gift'", ImageView.class);
        // This giftView is the bound gift button and is separate from the activity's SendGiftView
        // field of the same name.
        giftView = view;
        view.setOnClickListener(new PengBindingClick3(this, target));
        view = Utils.findRequiredView(source, R.id.invite, "field 'invite' and method 'onViewClicked'");
        target.invite = Utils.castView(view, R.id.invite, "field 'invite'", ImageView.class);
        inviteView = view;
        view.setOnClickListener(new PengBindingClick4(this, target));
        view = Utils.findRequiredView(source, R.id.msg, "field 'msg' and method 'onViewClicked'");
        target.msg = Utils.castView(view, R.id.msg, "field 'msg'", ImageView.class);
        msgView = view;
        view.setOnClickListener(new PengBindingClick5(this, target));
        // mLoadingView and the other views that take no clicks get only the typed lookup and no
        // listener.
        target.mLoadingView = Utils.findRequiredViewAsType(source, R.id.mLoadingView, "field 'mLoadingView'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.play, "field 'play' and method 'onViewClicked'");
        target.play = Utils.castView(view, R.id.play, "field 'play'", ImageView.class);
        playView = view;
        view.setOnClickListener(new PengBindingClick6(this, target));
        target.vipTitle = Utils.findRequiredViewAsType(source, R.id.vip_title, "field 'vipTitle'", TextView.class);
        target.chronometer = Utils.findRequiredViewAsType(source, R.id.chronometer, "field 'chronometer'", ChronometerView.class);
        target.vipTips = Utils.findRequiredViewAsType(source, R.id.vip_tips, "field 'vipTips'", TextView.class);
        view = Utils.findRequiredView(source, R.id.buy_vip, "field 'buyVip' and method 'onViewClicked'");
        target.buyVip = Utils.castView(view, R.id.buy_vip, "field 'buyVip'", Button.class);
        buyVipView = view;
        view.setOnClickListener(new PengBindingClick7(this, target));
        target.rlVip = Utils.findRequiredViewAsType(source, R.id.rl_vip, "field 'rlVip'", AutoRelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.splash, "field 'splash' and method 'onViewClicked'");
        target.splash = Utils.castView(view, R.id.splash, "field 'splash'", ImageView.class);
        splashView = view;
        view.setOnClickListener(new PengBindingClick8(this, target));
        target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", AutoRelativeLayout.class);
        // thumbnail is not bound here; the activity assigns it itself in playVideo.
        target.mVideoView = Utils.findRequiredViewAsType(source, R.id.videoView, "field 'mVideoView'", SurfaceView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MainPengActivity target = this.target;
        // A second call throws, because the first call nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target reference is dropped before the fields are cleared, so the binding no longer
        // holds the activity.
        this.target = null;
        target.recycler = null;
        target.close = null;
        target.follow = null;
        target.gift = null;
        target.invite = null;
        target.msg = null;
        target.mLoadingView = null;
        target.play = null;
        target.vipTitle = null;
        target.chronometer = null;
        target.vipTips = null;
        target.buyVip = null;
        target.rlVip = null;
        target.splash = null;
        target.rootView = null;
        target.mVideoView = null;

        // Listeners are removed through the views stored here, since the activity's fields were
        // just nulled.
        closeView.setOnClickListener(null);
        closeView = null;
        followView.setOnClickListener(null);
        followView = null;
        giftView.setOnClickListener(null);
        giftView = null;
        inviteView.setOnClickListener(null);
        inviteView = null;
        msgView.setOnClickListener(null);
        msgView = null;
        playView.setOnClickListener(null);
        playView = null;
        buyVipView.setOnClickListener(null);
        buyVipView = null;
        splashView.setOnClickListener(null);
        splashView = null;
    }
    /**
     * Activity being bound; null after unbind.
     */
    private MainPengActivity target;
    /**
     * Clickable views kept only so that unbind can remove their listeners.
     */
    private View closeView;
    private View followView;
    private View giftView;
    private View inviteView;
    private View msgView;
    private View playView;
    private View buyVipView;
    private View splashView;
}
