/*
 * Routes gold and VIP purchases to the right purchase screen by install channel, Umeng channel and
 * the stored pay mode. Most paths start an activity for result directly, with request 1 for gold
 * and 66 for VIP. The Google-channel gold path with a pay mode other than 1 first asks the server
 * for pay ways with command 8020. okGoSuccess then shows those in a PaymentPopView whose selection
 * opens BuyGoldIndnActivity. The activity is held weakly, and release clears both it and the
 * ApiClient, so no method may be called after release.
 */
package com.lordenia.liveabroad.utils;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.activity.BuyGoldActivity;
import com.lordenia.liveabroad.activity.BuyGoldIndiaActivity;
import com.lordenia.liveabroad.activity.BuyGoldIndnActivity;
import com.lordenia.liveabroad.activity.BuyVipActivity;
import com.lordenia.liveabroad.activity.BuyVipIndiaActivity;
import com.lordenia.liveabroad.activity.BuyVipIndnActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.Payway;
import com.lordenia.liveabroad.popupwindow.PaymentPopView;
import com.lordenia.liveabroad.popupwindow.PaywaySelectListener;

import java.lang.ref.WeakReference;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 支付方法整合
 */
public class PayPresenter implements OkGoCallback {

    private WeakReference<FragmentActivity> activityRef;
    private ApiClient payRequest;

    public PayPresenter(FragmentActivity activity) {
        this.activityRef = new WeakReference<>(activity);
        // The router's own answers (8020 pay ways) come back to it.
        this.payRequest = new ApiClient(activity, this);
    }

    public final void release() {
        if (activityRef != null) {
            activityRef.clear();
            activityRef = null;
        }
        payRequest.release();
    }

    public final void buyGold() {
        // A Google Umeng channel together with the "zm" install channel always goes straight to
        // the India gold screen.
        if (isGoogleChannel() && isZmChannel()) {
            Intent intent = new Intent(activityRef.get(), BuyGoldIndiaActivity.class);
            activityRef.get().startActivityForResult(intent, 1);
            return;
        }
        String umengChannel = CommonUtils.getUmengChannel(AppStatus.getInstance());
        // Other Google builds, except the "hs-samsung" Umeng channel, fetch pay ways unless pay
        // mode is 1. Every other case falls through to BuyGoldActivity.
        if (isGoogleChannel() && !umengChannel.equals("hs-samsung")) {
            if (AppStatus.getInstance().getDeviceTokenStore().getPayMode() != 1) {
                payRequest.sendCommand(8020, null, true, PayPresenter.this);
                return;
            }
        }
        Intent intent = new Intent(activityRef.get(), BuyGoldActivity.class);
        activityRef.get().startActivityForResult(intent, 1);
    }

    public final void buyVip() {
        if (isGoogleChannel() && isZmChannel()) {
            // From Lollipop the screen opens with a scene transition bundle. Older devices get a
            // plain start with the same target and request 66.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent(activityRef.get(), BuyVipIndiaActivity.class);
                activityRef.get().startActivityForResult(intent, 66,
                        ActivityOptions.makeSceneTransitionAnimation(activityRef.get()).toBundle());
            } else {
                Intent intent = new Intent(activityRef.get(), BuyVipIndiaActivity.class);
                activityRef.get().startActivityForResult(intent, 66);
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Uses the same test as buyGold's server path: a Google channel with pay mode
                // other than 1 picks BuyVipIndnActivity, and anything else picks BuyVipActivity.
                Intent intent = new Intent(activityRef.get(),
                        (isGoogleChannel() && AppStatus.getInstance().getDeviceTokenStore().getPayMode() != 1 ? BuyVipIndnActivity.class : BuyVipActivity.class));
                activityRef.get().startActivityForResult(intent, 66,
                        ActivityOptions.makeSceneTransitionAnimation(activityRef.get())
                                .toBundle());
            } else {
                Intent intent = new Intent(activityRef.get(),
                        (isGoogleChannel() && AppStatus.getInstance().getDeviceTokenStore().getPayMode() != 1 ? BuyVipIndnActivity.class : BuyVipActivity.class));
                activityRef.get().startActivityForResult(intent, 66);
            }
        }
    }

    private boolean isGoogleChannel() {
        String umengChannel = CommonUtils.getUmengChannel(activityRef.get());
        // This is a substring match, so any Umeng channel name containing "google" counts.
        return umengChannel.contains("google");
    }

    private boolean isZmChannel() {
        String languageCode = CommonUtils.getInstallChannel(activityRef.get());
        // An exact match against the install channel, not the Umeng channel.
        return languageCode.equals("zm");
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int reqsign, Object extra) {
        // Every success is read as the pay-way list, because 8020 is the only command this
        // presenter sends. The list is parsed from the payList string with fastjson.
        final List<Payway> paywayList = JSON.parseArray(jsonObject.optString("payList"), Payway.class);
        PaymentPopView dialog = new PaymentPopView();
        dialog.show(activityRef.get().getSupportFragmentManager(), "payment_dialog");
        // The dialog is shown before its list is set. The chosen Payway goes to launchIndnPayway.
        dialog.setPaywayList(paywayList, (PaywaySelectListener) this::launchIndnPayway);
    }

    @Override
    public void okGoError(int errcode, String errmsg, int reqsign) {
        CommonUtils.showToast(errmsg, Toast.LENGTH_SHORT);
    }

    private void launchIndnPayway(Payway payway) {
        Intent intent = new Intent(activityRef.get(), BuyGoldIndnActivity.class);
        Bundle bundle = new Bundle();
        // A null payway still launches the screen, just with an empty bundle.
        if (payway != null) {
            bundle.putSerializable("payway", payway);
        }
        intent.putExtras(bundle);
        activityRef.get().startActivityForResult(intent, 1);
    }
}
