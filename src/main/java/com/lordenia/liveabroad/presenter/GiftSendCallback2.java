/*
 * Handles the reply that opens the gift panel. On success it builds a SendGiftView from the
 * response JSON and the stored anchor view, room id, fragment manager and send mode, keeps it in
 * presenter.giftView and shows it. When that view reports a sent gift, the presenter's view gets
 * onDone; request errors go to showError.
 */
package com.lordenia.liveabroad.presenter;

import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.GiftView.SendGiftView;
import com.lordenia.liveabroad.entity.GiftItem;
import com.lordenia.liveabroad.callback.RoomDoneCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class GiftSendCallback2 implements OkGoCallback {
    private GiftPresenter presenter;
    private View anchorView;
    private int roomId;
    private FragmentManager fragmentManager;
    private int sendMode;

    GiftSendCallback2(GiftPresenter presenter, View anchorView, int roomId,
                      FragmentManager fm, int sendMode) {
        this.presenter = presenter;
        this.anchorView = anchorView;
        this.roomId = roomId;
        this.fragmentManager = fm;
        this.sendMode = sendMode;
    }

    @Override
    public final void okGoSuccess(final JSONObject json, Call call, Response response, int tag, Object data) {
        // presenter.context must be a FragmentActivity or the cast throws; the new view replaces
        // any earlier one held in giftView.
        presenter.giftView = new SendGiftView(((FragmentActivity) presenter.context),
                anchorView, json, roomId, fragmentManager, sendMode, (gift, giftSum) -> {
            onGiftSent(gift, giftSum);
        }, 0);
        presenter.giftView.show();
    }

    private void onGiftSent(GiftItem gift, int giftSum) {
        // 处理礼物发送成功回调
        StringBuilder sb = new StringBuilder();
        sb.append("GiftSum:").append(giftSum).append("\n");
        sb.append(gift.toString());

        // The view must implement RoomDoneCallback or the cast throws; nothing is called when no
        // view is attached.
        if (presenter.view != null) {
            ((RoomDoneCallback) presenter.view).onDone();
        }
    }

    @Override
    public final void okGoError(int err, String err_msg, int tag) {
        presenter.showError(err_msg);
    }
}
