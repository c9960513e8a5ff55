/*
 * Base for a live room that combines a group-messaging connection, a camera push stream and a map
 * of stream players. The constructor opens the IM connection with this room as its event listener
 * and starts a heartbeat thread, and destroy2 detaches and releases both. createPusher builds the
 * pusher with a default portrait config and attaches one info, one error and one network handler.
 * startPushStream then posts a PushStarter to the main thread, which binds the caller's listener
 * to those handlers and starts pushing. stopPush tears the pusher and handlers down, so the next
 * createPusher starts fresh; code that walks the players map locks on this room.
 */
package com.lordenia.liveabroad.qav.base;

import android.content.Context;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alivc.live.pusher.AlivcFpsEnum;
import com.alivc.live.pusher.AlivcLivePushConfig;
import com.alivc.live.pusher.AlivcLivePusher;
import com.alivc.live.pusher.AlivcPreviewDisplayMode;
import com.alivc.live.pusher.AlivcPreviewOrientationEnum;
import com.alivc.live.pusher.AlivcResolutionEnum;
import com.alivc.player.AliVcMediaPlayer;
import com.lordenia.liveabroad.entity.ChatListItem;
import com.lordenia.liveabroad.qav.im.ImCallback;
import com.lordenia.liveabroad.qav.im.ImEventListener;
import com.lordenia.liveabroad.qav.im.ImManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public abstract class BaseRoom implements ImEventListener {
  public Context appContext;
  public final String getRoomId() {
    return roomId;
  }
  public String roomId;
  /**
   * Posts to the main looper; after destroy2 sets it to null, runOnMainThread drops every
   * runnable.
   */
  private Handler mainHandler;
  private ImManager connection;
  /**
   * Keeps entries in insertion order, because it is a LinkedHashMap behind a HashMap type.
   */
  private HashMap<String, PlayerHolder> players = new LinkedHashMap<String, PlayerHolder>();
  //直播间额外字段
  protected HashMap<String, Object> extras = new LinkedHashMap<>();
  //聊天list列表
  protected ArrayList<ChatListItem> chatItems = new ArrayList<>();
  public HeartBeatThread heartBeat;
  private boolean active = true;
  /**
   * Clears the context and handler first, so nothing more is posted to the main thread. It also
   * unhooks this room from the IM connection before destroying it, so a late IM event does not
   * call back into the room. Finally it cancels any pending heartbeat and quits that thread's
   * looper.
   */
  public void destroy2() {
    appContext = null;
    mainHandler = null;
    if (connection != null) {
      connection.setListener(null);
      connection.destroy();
      connection = null;
    }
    heartBeat.stopHeartBeat();
    heartBeat.quit();
  }
  /**
   * Sends a typed group text message with an optional JSON payload; once destroy2 has released the
   * connection, it returns without calling the callback.
   */
  public final void request(@NonNull String groupId, int type, @Nullable JSONObject joJson, ImCallback callback) {
    if (connection == null) return;
    connection.sendGroupTextMessage(groupId, type, joJson, callback);
  }
  // Pusher
  public AlivcLivePusher pusher;
  /**
   * PushStarter sets this, stopPush clears it, and the network handler reuses it to reconnect and
   * to answer the expiry query.
   */
  public String pushUrl;
  /**
   * Built once and kept across stopPush, so an audio-only switch made by PushStarter also applies
   * to every later pusher.
   */
  protected AlivcLivePushConfig pushConfig;
  /**
   * Created lazily in createPusher and nulled by stopPush; PushStarter reads them, so a push must
   * start after createPusher.
   */
  protected PushInfoHandler infoListener;
  protected PushErrorHandler errorListener;
  protected PushNetworkHandler networkListener;
  /**
   * Connects at once; the heartbeat thread starts its looper here but schedules nothing until
   * startHeartBeat is called.
   */
  public BaseRoom(Context context) {
    appContext = context.getApplicationContext();
    mainHandler = new Handler(appContext.getMainLooper());
    connection = new ImManager(context);
    connection.setListener(this);
    connection.connect();
    heartBeat = new HeartBeatThread(this);
  }
  /**
   * Builds a new pusher on each call, then shows the surface and starts the preview
   * asynchronously; preview exceptions are caught here and not passed to the caller.
   */
  public synchronized void startLocalPreview(@NonNull SurfaceView surfaceView) {
    logMessage("[BaseRoom] startLocalPreview");
    createPusher();
    if (pusher != null) {
      if (surfaceView != null) {
        surfaceView.setVisibility(View.VISIBLE);
      }
      try {
        pusher.startPreviewAysnc(surfaceView);
      } catch (Exception e) {
        new StringBuilder("startLocalPreview:").append(e.getMessage());
      }
    }
  }
  /**
   * Each SDK step is wrapped on its own, so one failing call does not stop the rest. After this,
   * pusher is null and every pusher-guarded method does nothing until createPusher runs again.
   */
  public synchronized void stopPush() {
    if (pusher != null) {
      try {
        pusher.stopPreview();
      } catch (Exception e) {
      }
    }

    if (pusher != null) {
      pushUrl = "";
      try {
        pusher.stopPush();
      } catch (Exception e) {
      }
      try {
        pusher.stopPreview();
      } catch (Exception e) {
      }
      pusher.destroy();
      pusher.setLivePushInfoListener(null);
      pusher.setLivePushNetworkListener(null);
      pusher.setLivePushErrorListener(null);

      // Unbinding the caller's listener means a callback that arrives later reaches no caller.
      infoListener.setStateListener(null);
      errorListener.setListener(null);
      networkListener.setListener(null);

      infoListener = null;
      errorListener = null;
      networkListener = null;

      pusher = null;
    }
  }
  /**
   * Pause errors from the SDK are caught and not reported.
   */
  public void onPause() {
    logMessage("[BaseRoom] onPause");
    if (pusher != null) {
      try {
        pusher.pause();
      } catch (Exception e) {
        new StringBuilder("switchToBackground:").append(e.getMessage());
      }
    }
    synchronized (this) {
      for (Map.Entry<String, PlayerHolder> entry : players.entrySet()) {
        PlayerHolder holder = entry.getValue();
        ((AliVcMediaPlayer) null).pause();
      }
    }
  }
  public void onResume() {
    logMessage("[BaseRoom] onResume");
    if (pusher != null) {
      try {
        pusher.resume();
      } catch (Exception e) {
        new StringBuilder("switchToForeground:").append(e.getMessage());
      }
    }
    // Takes the same lock as releasePlayers, so resuming and releasing never walk the map at once.
    synchronized (this) {
      for (Map.Entry<String, PlayerHolder> entry : players.entrySet()) {
        PlayerHolder holder = entry.getValue();
        ((AliVcMediaPlayer) null).resume();
      }
    }
  }
  /**
   * 切换摄像头
   */
  public void switchCamera() {
    if (pusher != null) {
      try {
        pusher.switchCamera();
      } catch (Exception e) {
        new StringBuilder("switchCamera:").append(e.getMessage());
      }
    }
  }
  public void setExposureCompensation(float value) {
    if (pusher != null) {
      // The cast truncates toward zero, so 2.9 becomes 2 and -1.5 becomes -1 before reaching the
      // SDK.
      int exposureValue = (int) value;
      try {
        pusher.setExposure(exposureValue);
      } catch (Exception e) {
        new StringBuilder("setExposureCompensation:").append(e.getMessage());
      }
    }
  }
  /**
   * Always replaces pusher with a new instance. Existing handlers and config are reused, so after
   * stopPush new handlers are made while pushConfig keeps its earlier changes.
   */
  public final void createPusher() {
    pusher = new AlivcLivePusher();
    //创建自定义pushConfig
    if (null == pushConfig) {
      // Defaults: portrait, 480p at 15 fps, bitrate controlled between 300 minimum and 800 target,
      // fixed resolution, beauty on, preview filling the view.
      pushConfig = new AlivcLivePushConfig();
      pushConfig.setPausePushImage(""); //后台暂停推流时显示的图片
      pushConfig.setPreviewOrientation(AlivcPreviewOrientationEnum.ORIENTATION_PORTRAIT);
      pushConfig.setMinVideoBitrate(300);
      pushConfig.setTargetVideoBitrate(800);
      pushConfig.setFps(AlivcFpsEnum.FPS_15);
      pushConfig.setResolution(AlivcResolutionEnum.RESOLUTION_480P);
      pushConfig.setEnableAutoResolution(false);
      pushConfig.setEnableBitrateControl(true);
      pushConfig.setBeautyOn(true);
      pushConfig.setPreviewDisplayMode(AlivcPreviewDisplayMode.ALIVC_LIVE_PUSHER_PREVIEW_ASPECT_FILL);
    }
    // If init fails it is only printed, so the listeners below are still attached.
    initPusher();
    //创建一个状态监听实例
    if (null == infoListener) {
      infoListener = new PushInfoHandler(this, (byte) 0);
    }
    if (null == errorListener) {
      errorListener = new PushErrorHandler(this);
    }
    if (null == networkListener) {
      networkListener = new PushNetworkHandler(this);
    }
    pusher.setLivePushInfoListener(infoListener);
    pusher.setLivePushErrorListener(errorListener);
    pusher.setLivePushNetworkListener(networkListener);
  }
  /**
   * Package-visible so PushStarter can run init again after switching the config to audio only;
   * argument and state errors are printed, not rethrown.
   */
  void initPusher() {
    try {
      pusher.init(appContext, pushConfig);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      e.getMessage();
    } catch (IllegalStateException e) {
      e.printStackTrace();
      e.getMessage();
    }
  }
  /**
   * If destroy2 has already run, runOnMainThread drops the starter and the listener is never
   * called.
   */
  protected final void startPushStream(String pushUrl, int mode, PushStateListener listener) {
    runOnMainThread(new PushStarter(this, pushUrl, listener, mode));
  }
  public final void requestStream(String groupId, PushResultCallback callback) {
    connection.joinGroup(groupId, new CallbackAdapter(this, callback));
  }
  public final void releasePlayers() {
    synchronized (this) {
      for (Map.Entry<String, PlayerHolder> entry : players.entrySet()) {
        PlayerHolder holder = entry.getValue();
        ((AliVcMediaPlayer) null).stop();
        ((AliVcMediaPlayer) null).destroy();

        holder.surfaceView = null;
      }
      players.clear();
    }
  }
  /**
   * Reads the handler into a local once, so a concurrent destroy2 cannot null it between the check
   * and the post.
   */
  public final void runOnMainThread(Runnable runnable) {
    Handler handler = mainHandler;
    if (handler != null) {
      handler.post(new RunnableWrapper(this, runnable));
    }
  }
  /**
   * Empty hook; a subclass overrides it to receive every status line logged by the room and its
   * handlers.
   */
  protected void logMessage(String msg) {}
}
