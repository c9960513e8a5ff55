/*
 * Translates TRTC room events into actions on CallPresenter and its view, reading and writing the
 * presenter's package-private state directly. It uses chatRecord for error reports, signalClient
 * on entry and exit, exited to tear the socket down once, callType to decide sub-stream display,
 * and mainHandler to post to the main looper. Remote video is drawn into layout slots keyed by
 * user id plus a suffix: "0" for the main stream and "2" for the sub-stream. The main slot is
 * freed when the user leaves, and the sub-stream slot when that stream stops.
 */
package com.lordenia.liveabroad.presenter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lordenia.liveabroad.callback.TrtcRoomCallback;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudListener;

import org.json.JSONObject;

/**
 * Module:   TRTCRoomListener
 * <p>
 * 收到 TRTC 房间事件的通知（比如房间出错、其它用户进出房间等）
 */

final class TRTCRoomListener extends TRTCCloudListener {
	private CallPresenter presenter;

	TRTCRoomListener(CallPresenter presenter) {
		this.presenter = presenter;
	}

	// 错误回调
	@Override
	public void onError(int errCode, String errMsg, Bundle extraInfo) {
		new StringBuilder("sdk callback onError : ").append(errMsg);
		// Every SDK error is reported with the call parameters, even with no view attached; the
		// toast and the stop only follow when a view exists.
		presenter.chatRecord.reportError(errCode, errMsg, presenter.callParam);
		if (presenter.view != null) {
			CommonUtils.showToast("onError: " + errMsg + "[" + errCode + "]", Toast.LENGTH_SHORT);
			((TrtcRoomCallback) presenter.view).onStop2();
		}
	}

	// 警告回调
	@Override
	public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {
		new StringBuilder("sdk callback onWarning : ").append(warningMsg);
	}

	// 进入房间的事件回调
	@Override
	public void onEnterRoom(long result) {
		StringBuilder sb = new StringBuilder();
		sb.append("加入房间:")
				.append(result)
				.append("ms");
		// Only the paying side sends code 1001 after entering, and only while a signalling session
		// exists.
		if (presenter.callParam.getTrtc_ispayer() == 1 && presenter.signalClient != null) {
			try {
				JSONObject jo = new JSONObject();
				jo.put("chatId", presenter.callParam.getRecordId());
				presenter.signalClient.sendCode1001();
			} catch (Exception e) {
			}
		}
		if (presenter.view != null) {
			((TrtcRoomCallback) presenter.view).onStart2();
			((TrtcRoomCallback) presenter.view).getVideoLayout().onRoomEntered();
		}
	}

	@Override
	public void onExitRoom(int reason) {
		StringBuilder sb = new StringBuilder();
		sb.append("离开房间:")
				.append("reason")
				.append(reason);
		// The exited flag makes the socket teardown run once even if exit is reported again, while
		// the view is told to stop every time.
		if (!presenter.exited) {
			presenter.exited = true;
			presenter.disconnectSocket();
		}
		if (presenter.view != null) {
			((TrtcRoomCallback) presenter.view).onStop2();
		}
	}

	// 其他用户进入房间的事件回调
	@Override
	public void onUserEnter(String userId) {
		StringBuilder sb = new StringBuilder();
		sb.append("onUserEnter:")
				.append(userId);
	}

	// 其他用户离开房间的事件回调
	@Override
	public void onUserExit(String userId, int reason) {
		// Returns when the view has detached or detachView has set trtcCloud to null.
		if (presenter.view == null || presenter.trtcCloud == null) {
			return;
		}
		// Frees only the main-stream slot; sub-stream slots are freed in onUserSubStreamAvailable.
		presenter.trtcCloud.stopRemoteView(userId);
		(
				(TrtcRoomCallback) presenter.view
		).getVideoLayout().freeView(userId + "0");
	}

	// 用户状态变化：本地或远程用户是否有开、关摄像头
	@Override
	public void onUserVideoAvailable(String userId, boolean available) {
		StringBuilder sb = new StringBuilder();
		sb.append("onUserVideoAvailable:")
				.append(userId)
				.append("-")
				.append(available);
		// Loss of video is ignored here; the slot stays allocated until the user leaves.
		if (presenter.view == null || !available) {
			return;
		}

		TXCloudVideoView renderView =
				((TrtcRoomCallback) presenter.view).getVideoLayout().allocateView(userId + "0");
		// allocateView may return null, and then no remote view is started.
		if (renderView != null) {
			// 启动视频，把 userId 对应的远端画面，显示到对应的 videoView 内
			presenter.trtcCloud.setRemoteViewFillMode(userId, 0);

			presenter.trtcCloud.showDebugView(0);
			presenter.trtcCloud.setDebugViewMargin(userId, new TRTCCloud.TRTCViewMargin(0, 0, 0.1f, 0));

			presenter.trtcCloud.startRemoteView(userId, renderView);

			// The handler is created on first use and shared with the sub-stream path.
			if (presenter.mainHandler == null) {
				presenter.mainHandler = new Handler(Looper.getMainLooper());
			}
			// Tagging the view is posted to the main looper, so that UI change runs on the main
			// thread whatever thread the callback arrives on.
			presenter.mainHandler.post(() -> renderView.setUserId(userId + "0"));
		}
	}

	@Override
	public void onUserAudioAvailable(String userId, boolean available) {
		StringBuilder sb = new StringBuilder();
		sb.append("sdk callback onUserAudioAvailable ")
				.append(available);
	}

	@Override
	public void onUserSubStreamAvailable(String userId, boolean available) {
		new StringBuilder("onUserSubStreamAvailable:").append(userId).append("-").append(available);
		if (presenter.view == null) {
			return;
		}
		// Sub-streams are shown only in type-2 calls; in any other call, or when the stream is
		// unavailable, it is stopped and its slot is freed.
		if (!available || presenter.callType != 2) {
			presenter.trtcCloud.stopRemoteSubStreamView(userId);
			((TrtcRoomCallback) presenter.view).getVideoLayout().freeView(userId + "2");
		} else {
			TXCloudVideoView renderView =
					((TrtcRoomCallback) presenter.view).getVideoLayout().allocateView(userId + "2");
			if (renderView != null) {
				presenter.trtcCloud.setRemoteViewFillMode(userId, 0);
				presenter.trtcCloud.startRemoteSubStreamView(userId, renderView);
				if (presenter.mainHandler == null) {
					presenter.mainHandler = new Handler(Looper.getMainLooper());
				}
				presenter.mainHandler.post(() -> renderView.setUserId(userId + "2"));
			}
		}
	}
}
