/*
 * Tracks whether the app is in the foreground from activity lifecycle callbacks. One shared
 * instance is registered on the Application. Each pause posts a ForegroundCheckTask on a handler
 * 500 ms later, and each resume cancels it. So resumed only falls back to false when no activity
 * resumes within that window.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;

public class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {
	/**
	 * Created when the class loads, and the constructor's no-argument Handler binds to that
	 * thread's Looper, so the class must first be touched on a thread that has one.
	 */
	private static AppForegroundMonitor instance = new AppForegroundMonitor();
	static String TAG = AppForegroundMonitor.class.getSimpleName();
	private Handler handler;
	private Runnable pendingCheck;
	private final int delayMillis = 500;
	boolean resumed = false;
	boolean paused = true;
	private AppForegroundMonitor() {    // 单例模式，避免外部new实例
		handler = new Handler();    // handler用于延时处理paused和resumed的状态
	}

	public static void register(Application application) {
		application.registerActivityLifecycleCallbacks(instance);
	}

	public static AppForegroundMonitor getInstance() {
		return instance;
	}

	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

	}

	public void onActivityStarted(Activity activity) {

	}

	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	public void onActivityPaused(Activity act) {
		paused = true;
		if (pendingCheck != null) {
			handler.removeCallbacks(pendingCheck);  // handler移除pendingCheck，延时处理
		}
		handler.postDelayed(pendingCheck = new ForegroundCheckTask(this), delayMillis); // 重新post pendingCheck，延时执行
	}

	public void onActivityResumed(Activity act) {
		paused = false;
		resumed = true;
		if (pendingCheck != null) {
			handler.removeCallbacks(pendingCheck);  // 过程中只会执行一个pendingCheck
		}
	}


	public final boolean isResumed() {
		return resumed;
	}

	public void onActivityStopped(Activity activity) {

	}

	public void onActivityDestroyed(Activity activity) {

	}
}
