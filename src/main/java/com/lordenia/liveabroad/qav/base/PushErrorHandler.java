/*
 * Handles pusher errors in two ways. A system error stops the whole push through
 * BaseRoom.stopPush, then reports -100 if a listener is still bound. An SDK error asks the room's
 * current pusher to restart asynchronously and reports nothing.
 */
package com.lordenia.liveabroad.qav.base;

import com.alivc.live.pusher.AlivcLivePushError;
import com.alivc.live.pusher.AlivcLivePushErrorListener;
import com.alivc.live.pusher.AlivcLivePusher;

final class PushErrorHandler implements AlivcLivePushErrorListener {
  private BaseRoom room;
  private PushStateListener listener;

  public PushErrorHandler(BaseRoom room) {
    this.room = room;
    this.listener = null;
  }

  public final void setListener(PushStateListener listener) {
    this.listener = listener;
  }

  @Override
  public final void onSystemError(AlivcLivePusher pusher, AlivcLivePushError error) {
    // A null error is logged with placeholder text instead of causing an exception.
    String errorMessage = (error == null) ? "未知" : error.getMsg();
    room.logMessage("[BaseRoom] 系统错误:" + errorMessage);

    this.room.stopPush();

    PushStateListener pushStateListener = this.listener;
    if (pushStateListener != null) {
      pushStateListener.onPushError(-100);
    }
  }

  @Override
  public final void onSDKError(AlivcLivePusher pusher, AlivcLivePushError error) {
    String errorMessage = (error == null) ? "未知" : error.getMsg();
    // Without an error object, the code falls back to -100, the same code PushStarter reports for
    // a failed start.
    int errorCode = (error == null) ? -100 : error.getCode();
    room.logMessage("[BaseRoom] SDK错误:" + errorCode + "-" + errorMessage);

    // Uses room.pusher instead of the callback argument, so the restart acts on the room's current
    // pusher and does nothing after stopPush.
    if (this.room.pusher != null) {
      try {
        this.room.pusher.restartPushAync();
      } catch (Exception e) {
        new StringBuilder("onSDKError:").append(e.getMessage());
      }
    }
  }
}
