/*
 * Handles the pusher's network events, and most of them only log. A failed reconnect reports -300
 * to the bound listener. A data timeout or connect failure asks the room's current pusher to
 * reconnect to room.pushUrl. A lost connection shows a short toast, and the expiry query gets the
 * same pushUrl back. PushStarter binds the listener and stopPush clears it.
 */
package com.lordenia.liveabroad.qav.base;

import android.widget.Toast;

import com.alivc.live.pusher.AlivcLivePushNetworkListener;
import com.alivc.live.pusher.AlivcLivePusher;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.utils.CommonUtils;

final class PushNetworkHandler implements AlivcLivePushNetworkListener {
  private BaseRoom room;
  private PushStateListener listener;

  public PushNetworkHandler(BaseRoom room) {
    this.room = room;
    this.listener = null;
  }

  public final void setListener(PushStateListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onNetworkPoor(AlivcLivePusher pusher) {
    room.logMessage("[BaseRoom] 当前网络差");
  }

  @Override
  public final void onNetworkRecovery(AlivcLivePusher pusher) {
    room.logMessage("[BaseRoom] 当前网络恢复");
  }

  @Override
  public final void onReconnectStart(AlivcLivePusher pusher) {
    room.logMessage("[BaseRoom] 开始重连");
  }

  @Override
  public final void onReconnectFail(AlivcLivePusher pusher) {
    room.logMessage("[BaseRoom] 重连失败 开始重新推流");
    // Read into a local, so stopPush clearing the listener cannot null it between the check and
    // the call.
    PushStateListener pushStateListener = this.listener;
    if (pushStateListener != null) {
      pushStateListener.onPushError(-300);
    }
  }

  @Override
  public final void onReconnectSucceed(AlivcLivePusher pusher) {
    room.logMessage("[BaseRoom] 重连成功");
  }

  @Override
  public final void onSendDataTimeout(AlivcLivePusher pusher) {
    room.logMessage("[BaseRoom] 发送数据超时 开始重新推流");
    // Goes through room.pusher, so it does nothing once stopPush has nulled the pusher; reconnect
    // exceptions are caught and not reported.
    if (room.pusher != null) {
      try {
        room.pusher.reconnectPushAsync(room.pushUrl);
      } catch (Exception e) {
        new StringBuilder("onSendDataTimeout:").append(e.getMessage());
      }
    }
  }

  @Override
  public final void onConnectFail(AlivcLivePusher pusher) {
    room.logMessage("[BaseRoom] 链接失败 开始重新推流");
    // Same reconnect path as onSendDataTimeout, against the URL PushStarter last recorded.
    if (room.pusher != null) {
      try {
        room.pusher.reconnectPushAsync(room.pushUrl);
      } catch (Exception e) {
        new StringBuilder("onConnectFail:").append(e.getMessage());
      }
    }
  }

  @Override
  public final void onConnectionLost(AlivcLivePusher pusher) {
    room.logMessage("[BaseRoom] 推流已断开");
    // The text comes from the app's string resources through the application instance.
    CommonUtils.showToast(AppStatus.getInstance().getString(R.string.push_connection_lost), Toast.LENGTH_SHORT);
  }

  @Override
  public final String onPushURLAuthenticationOverdue(AlivcLivePusher pusher) {
    room.logMessage("[BaseRoom] 流即将过期，请更换url");
    // Returns the URL already in use rather than a new one.
    return room.pushUrl;
  }

  @Override
  public final void onSendMessage(AlivcLivePusher pusher) {
    room.logMessage("[BaseRoom] 发送消息");
  }

  @Override
  public final void onPacketsLost(AlivcLivePusher pusher) {
    room.logMessage("[BaseRoom] 推流丢包");
  }
}
