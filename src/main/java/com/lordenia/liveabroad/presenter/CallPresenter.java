/*
 * Drives a one-to-one audio or video call: it signals the call through an EmqChatManager socket,
 * joins a TRTC room, and toggles camera, microphone and speaker. startCall, or an accepted reply,
 * creates the signalling client and sends its opening code. When the socket reports back through
 * onBusy, the call is recorded and enterRoom joins the room, at most once per presenter. TRTC room
 * events go to a TRTCRoomListener, which reads and writes this presenter's package-private fields
 * directly. detachView drops the TRTC listener and closes the socket.
 */
package com.lordenia.liveabroad.presenter;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.core.EmqChatManager;
import com.lordenia.liveabroad.core.EmqListener;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.liveimsdk.TRTCVideoViewLayout;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.callback.TrtcRoomCallback;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.tencent.trtc.TRTCCloud;
import com.tencent.trtc.TRTCCloudDef;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class CallPresenter
		extends BasePresenter<TrtcRoomCallback>
		implements EmqListener, OkGoCallback {

	// TRTC SDKAppID
	private static final int SDK_APP_ID = 0;

	/**
	 * Shared TRTC instance; detachView sets it to null, after which listener callbacks that check
	 * it return early.
	 */
	TRTCCloud trtcCloud;
	TRTCParam callParam;
	private TRTCCloudDef.TRTCParams roomParams;

	/**
	 * Records call events (begin, save, cancel, error) for the calling user id taken at
	 * construction.
	 */
	UrlCallback chatRecord;

	private TRTCRoomListener roomListener;

	/**
	 * A new client is created by each requestCall, and disconnectSocket releases it and sets this
	 * to null.
	 */
	EmqChatManager signalClient;

	/**
	 * Created lazily by TRTCRoomListener and used to post view updates to the main looper.
	 */
	Handler mainHandler;
	/**
	 * Set by enterRoom; TRTCRoomListener displays remote sub-streams only when it is 2.
	 */
	int callType;

	private String userIdStr;
	private boolean started = true;
	/**
	 * The three toggle flags start true, and each toggle acts on the old value before flipping it.
	 */
	private boolean micEnabled = true;
	private boolean speakerOn = true;
	private boolean cameraEnabled = true;
	private int callMode;

	/**
	 * Both are reset whenever the socket reports onBusy.
	 */
	private int retries = 0;
	private boolean waitingReply = false;
	/**
	 * Set by TRTCRoomListener on the first onExitRoom so that the socket is torn down only once.
	 */
	boolean exited = false;


	/**
	 * Guards onBusy so that a repeated event neither records the call twice nor re-enters the
	 * room.
	 */
	private boolean callStarted = false;

	public CallPresenter(
			TrtcRoomCallback iView,
			Context mContext,
			TRTCParam callParam,
			int callMode
	) {
		super(iView, mContext);
		this.callParam = callParam;
		this.callMode = callMode;
		// The peer id from callParam feeds the record keeper, the signalling client and, in
		// onBusy, the TRTC room number.
		userIdStr = String.valueOf(callParam.getUserid_from());
		chatRecord = new UrlCallback(userIdStr);
		roomListener = new TRTCRoomListener(this);

		// The listener is registered at construction, so room events can arrive as soon as the
		// presenter exists; detachView unregisters it.
		trtcCloud = TRTCCloud.sharedInstance(context);
		trtcCloud.setListener(roomListener);
	}

	public UrlCallback getChatRecord() {
		return chatRecord;
	}

	// 通话中切换开关摄像头
	public void toggleCamera() {
		// When enabled, this stops the preview; otherwise it restarts the preview in the layout's
		// view for the local user id, if there is one.
		if (cameraEnabled) {
			trtcCloud.stopLocalPreview();
		} else if (view != null && view.getVideoLayout() != null) {
			TRTCVideoViewLayout videoLayout = view.getVideoLayout();
			int userId = AppStatus.getInstance().getDataManager().getUserId();
			TXCloudVideoView videoView = videoLayout.getViewByUserId(userId);
			if (videoView != null) {
				trtcCloud.startLocalPreview(true, videoView);
			}
		}
		cameraEnabled = !cameraEnabled;
		// After the flip, !cameraEnabled is true when the camera has just been switched off.
		if (view != null) {
			view.onCameraChanged(!cameraEnabled);
		}
	}

	// 通话中切换前后摄像头
	public void switchCamera() {
		trtcCloud.switchCamera();
	}

	// 开关麦克风
	public void toggleMute() {
		// The old flag is passed, so an enabled mic gets muted; the view receives the same value
		// before the flip, so true means it is now muted.
		trtcCloud.muteLocalAudio(micEnabled);
		if (view != null) {
			view.onMuteChanged(micEnabled);
		}
		micEnabled = !micEnabled;
		StringBuilder sb = new StringBuilder();
		sb.append("mute - bMicEnable=")
				.append(micEnabled);
	}

	// 切换扬声器和听筒
	public void toggleSpeaker() {
		// Each call swaps the audio route, and the view receives !speakerOn after the flip.
		if (speakerOn) {
			trtcCloud.setAudioRoute(1);
		} else {
			trtcCloud.setAudioRoute(0);
		}
		speakerOn = !speakerOn;
		if (view != null) {
			view.onSpeakerChanged(!speakerOn);
		}
	}

	// 开始通话连接
	public void startCall() {
		requestCall();
	}

	// 对方收到通话请求后，进行回复（接受或拒绝）
	public void sendReply(int type, TRTCParam callParam) {
		// Posts the reply with the caller id and record id. CallReplyCallback opens signalling
		// when type is 1 and closes the screen otherwise. Any exception while building the JSON is
		// only printed.
		try {
			JSONObject params = new JSONObject();
			params.put("userIdFrom", callParam.getUserid_from());
			params.put("recordId", callParam.getRecordId());
			params.put("reply", type);
			model.request(6005, params, true, new CallReplyCallback(this, type));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void cancelCall() {
		model.request(3011, null, true, this);
	}

	// 进入房间
	public void enterRoom(int userId, int type) {
		// Stored first; TRTCRoomListener reads it to decide whether remote sub-streams are shown.
		callType = type;
		String userSig = AppStatus.getInstance().getDataManager().getUserSig();
		if (trtcCloud != null) {
			int selfUserId = AppStatus.getInstance().getDataManager().getUserId();
			String selfUserIdStr = String.valueOf(selfUserId);
			// The local user id and signature come from the data manager, and the userId argument
			// becomes the TRTC room number, so the room is keyed by that id.
			roomParams = new TRTCCloudDef.TRTCParams(
					SDK_APP_ID,
					selfUserIdStr,
					userSig,
					userId,
					"",
					""
			);
			// Type 2 is the video path: encoder, network QoS, local preview in layout slot 1 and
			// the beauty filter are set up before entering. Other types join with audio only.
			if (type == 2) {
				new StringBuilder("enterRoom-userId=").append(userId).append(",type=VIDEO");

				// 设置视频编码参数：帧率15fps、码率450kbps
				TRTCCloudDef.TRTCVideoEncParam param = new TRTCCloudDef.TRTCVideoEncParam();
				param.videoResolution = 108;
				param.videoFps = 15;
				param.videoBitrate = 450;
				param.videoResolutionMode = 1;
				trtcCloud.setVideoEncoderParam(param);

				// 设置网络流控参数
				TRTCCloudDef.TRTCNetworkQosParam qosParam = new TRTCCloudDef.TRTCNetworkQosParam();
				qosParam.controlMode = 1;
				qosParam.preference = 2;
				trtcCloud.setNetworkQosParam(qosParam);

				// 开启本地图像预览
				TXCloudVideoView selfCameraView = view.getVideoLayout().getViewByIndex(1);
				selfCameraView.setUserId(String.valueOf(AppStatus.getInstance().getDataManager().getUserId()));
				selfCameraView.setVisibility(View.VISIBLE);
				trtcCloud.setLocalViewFillMode(0);
				trtcCloud.startLocalPreview(true, selfCameraView);

				// 开启美颜
				trtcCloud.setBeautyStyle(0, 5, 5, 5);
			} else {
				new StringBuilder("enterRoom-userId=").append(userId).append(",type=AUDIO");
			}
			// 请求音频
			trtcCloud.startLocalAudio();
			// 进入房间
			trtcCloud.enterRoom(roomParams, 0);
		}
	}

	/**
	 * Tells the signalling peer the user is offline and leaves the TRTC room; the socket itself is
	 * released later, when TRTCRoomListener.onExitRoom calls disconnectSocket.
	 */
	public void exitRoom() {
		if (signalClient != null) {
			signalClient.sendOffline();
		}
		if (trtcCloud != null) {
			trtcCloud.exitRoom();
		}
	}

	// 使用emq socket连接接口，开始通话过程
	void requestCall() {
		if (view != null) {
			view.showMessage(
					context.getApplicationContext().getString(
							R.string.call_socket_connect
					)
			);
		}
		// The client is built for the current record id and peer id taken from callParam.
		signalClient = new EmqChatManager(
				callParam.getRecordId(),
				callParam.getUserid_from()
		);
		connectSocket();
	}

	private void connectSocket() {
		if (signalClient == null) {
			return;
		}
		// The listener is attached before the opening code is sent, so the socket's answer reaches
		// this presenter.
		signalClient.setListener(this);
		signalClient.sendCode1008();
	}

	void disconnectSocket() {
		if (signalClient != null) {
			signalClient.sendOffline();
			signalClient.release();
		}
		// Set to null even when it already was, so repeated calls do nothing further.
		signalClient = null;
	}

	@Override
	public void detachView() {
		if (trtcCloud != null) {
			trtcCloud.setListener(null);
			trtcCloud = null;
		}
		disconnectSocket();
		super.detachView();
	}

	@Override
	public void okGoSuccess(
			JSONObject json,
			Call call,
			Response response,
			int id,
			Object extra
	) {
		// Any successful server reply on this callback, such as the one to cancelCall, is
		// forwarded raw to the view.
		if (view != null) {
			view.onMessageReceived(json);
		}
	}

	@Override
	public void okGoError(int code, String error, int id) {
		showError(error);
	}

	// ##############EmqListener Method#################

	@Override
	public void onBusy() {
		// The loading state and retry bookkeeping are cleared on every event, but the call-start
		// branch below runs only once.
		if (view != null) {
			view.hideLoading();
		}
		waitingReply = false;
		retries = 0;

		if (callStarted) {
			return;
		}
		callStarted = true;
		if (view != null) {
			// A running view only saves the chat record with payer, cost and type. Otherwise the
			// call begins, and the room is entered with the peer id as room number and callMode as
			// type.
			if (view.isRunning()) {
				chatRecord.saveChat(
						callParam.getTrtc_ispayer(),
						callParam.getTrtc_cost(),
						callParam.getPeng_type(),
						callMode,
						callParam
				);
			} else {
				chatRecord.beginCall(callParam);
				enterRoom(callParam.getUserid_from(), callMode);
			}
		}
	}

	@Override
	public void onConfirmed() {
		if (view != null) {
			view.onPause2();
		}
	}

	@Override
	public void onStopped() {
		if (view != null) {
			// Shows the call-ended message and asks the view to close, then leaves the room.
			showError(
					context.getResources().getString(R.string.call_end)
			);
		}
		if (view != null) {
			view.onDestroy2();
		}
		exitRoom();
	}

	@Override
	public void onError(String errMsg) {
		if (view != null) {
			view.hideLoading();
		}
		if (context != null) {
			showError(errMsg);
		}
	}

	@Override
	public void onIncome(int callType) {
		if (view != null) {
			// Forwards the call type reported by the socket to the view.
			view.onModeChanged(callType);
		}
	}

	@Override
	public void onGoldChanged(int gold) {
		// The new balance is stored before the view resumes, so the view sees the updated gold.
		AppStatus.getInstance().getDataManager().setGold(gold);
		if (view != null) {
			view.onResume2();
		}
	}
}
