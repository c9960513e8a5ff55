/*
 * Base for screens built on TakePhoto's TakePhotoFragmentActivity. It carries the same
 * launch-state check, activity-stack and EventBus registration, status bar tinting, analytics,
 * forced-logout and permission handling as BaseActivity. onCreate runs initView only when
 * AppInitializer reports launch state 1 and starts MainActivity on state 0. It always pushes the
 * activity onto AppStatus and registers it on EventBus, and onDestroy undoes both and cancels
 * tagged OkGo requests. Subclasses can turn on shouldHideKeyboard so touches outside the focused
 * EditText close the soft keyboard, and compressImage shrinks photos with Luban before passing
 * them back through a callback.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.hktbay.myshow.R;
import com.jaeger.library.StatusBarUtil;
import com.jph.takephoto.app.TakePhotoFragmentActivity;
import com.jph.takephoto.model.LubanOptions;
import com.lordenia.liveabroad.application.AppInitializer;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.ArenaNotifyDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.dialog.OperationDialog;
import com.lordenia.liveabroad.entityBus.ArenaPushEvent;
import com.lordenia.liveabroad.entityBus.ForceOfflineEvent;
import com.lordenia.liveabroad.entityBus.OperationEvent;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.lordenia.liveabroad.utils.permission.RationaleDialog;
import com.lordenia.liveabroad.utils.statusbar.StatusBarDarkMode;
import com.lzy.okgo.OkGo;
import com.tencent.imsdk.TIMManager;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.List;

import me.shaohui.advancedluban.Luban;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类处理类
 */
public class BaseTakePhotoActivity extends TakePhotoFragmentActivity {

    /**
     * Every resource lookup, including getThemeColor, passes through here and sets fontScale to 1
     * on the returned Configuration.
     */
    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        Configuration config = res.getConfiguration();
        config.fontScale = 1;
        res.updateConfiguration(null, null);
        return res;
    }

    protected int getThemeColor() {
        return getResources().getColor(R.color.default_theme_color);
    }

    //是否检查应用的初始化状态
    protected boolean shouldGoHome() {
        return true;
    }

    /**
     * Set by initView; stays false when the launch-state check skips initView.
     */
    protected boolean initialized = false;

    /**
     * Overrides in AutoReplayActivity and BaseMvpTakePhotoActivity call super first, so the flag
     * is set before their own setup.
     */
    protected void initView() {
        initialized = true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        new StringBuilder("onCreate = ").append(getClass().getName());
        // State 0 starts MainActivity with key_home_action 1 without finishing this activity,
        // state 1 builds the view, and any other state does neither.
        if (shouldGoHome()) {
            int launchState = AppInitializer.getInstance().getLaunchState();
            switch (launchState) {
                case 0:
                    Intent intent = new Intent(this, MainActivity.class);
                    intent.putExtra("key_home_action", 1);
                    startActivity(intent);
                    break;
                case 1:
                    initView();
                    break;
            }
        }
        // Runs even when initView was skipped, so popActivity and the unregister call in onDestroy
        // always have something to undo.
        AppStatus.pushActivity(this);
        registerEventBus();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The tint is applied right after each layout is set. Pages that draw behind the bar get a
        // transparent one. When setDarkStatusBar succeeds the bar gets the theme color with
        // overlay alpha 0; otherwise alpha 80 of 255 darkens the theme color.
        if (isTransparentStatusBar()) {
            StatusBarUtil.setTranslucentForImageView(this, Color.TRANSPARENT, null);
        } else if (StatusBarDarkMode.setDarkStatusBar(getWindow())) {
            StatusBarUtil.setColor(this, getThemeColor(), 0);
        } else {
            StatusBarUtil.setColor(this, getThemeColor(), 80);
        }
    }

    protected void onExtraInit() {

    }

    protected void onExtraSetup() {
    }

    protected void onExtraResume() {
    }

    //是否采用透明的状态栏
    protected boolean isTransparentStatusBar() {
        return false;
    }

    /**
     * False here; dispatchTouchEvent only does its hit test when a subclass returns true.
     */
    protected boolean shouldHideKeyboard() {
        return false;
    }

    protected final void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    protected final void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void operationEvent(OperationEvent data) {
        // Shown on the main thread under a fixed fragment tag.
        OperationDialog.newInstance(data.getPush()).show(getSupportFragmentManager(), "operationDialog");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void arenaPushEvent(ArenaPushEvent data) {
        ArenaNotifyDialog.newInstance(data.getPush()).show(getSupportFragmentManager(), "arenaNotifyDialog");
    }

    /**
     * 强制客户端下线处理
     */
    @Subscribe
    public void forceOffline(ForceOfflineEvent event) {
        // Each registered activity receives the event. Only one whose class simple name equals the
        // current activity's goes on to clear the login data, log out of IM and show a
        // non-cancelable notice.
        if (!AppStatus.getInstance().getCurrentActivity().getClass().getSimpleName().equals(this.getClass().getSimpleName())) {
            return;
        }
        SharedPrefsUtils.saveString(getApplicationContext(), "key_login_data", "");
        TIMManager.getInstance().logout(new BaseTakePhotoCallback(this));
        NotifyDialog notifyDialog = new NotifyDialog();
        notifyDialog.showDialog(
                getString(R.string.tip_title),
                getString(R.string.tip_account_offline),
                getString(R.string.tip_sure), false,
                getSupportFragmentManager(),
                new BaseTakePhotoLogoutListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, so dragging or lifting a finger never hides the keyboard.
        if (shouldHideKeyboard() && ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            boolean shouldHide = false;
            //根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
            if (v != null && (v instanceof EditText)) {
                int[] leftTop = { 0, 0 };
                //获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                // Example: an EditText at window position (100, 400) sized 300 by 60 gives left
                // 100, top 400, right 400 and bottom 460. A tap at (250, 430) is inside and keeps
                // the keyboard; a tap at (250, 500) hides it. The comparisons are strict, so a tap
                // exactly on an edge counts as outside.
                int left = leftTop[0];
                int top = leftTop[1];
                int bottom = top + v.getHeight();
                int right = left + v.getWidth();
                //判断点击的点是否落在当前指定区域
                shouldHide = !(ev.getX() > left && ev.getX() < right
                        && ev.getY() > top && ev.getY() < bottom);
            }
            if (shouldHide) {
                hideKeyboard(v.getWindowToken());
                // Focus is also cleared, so the field no longer holds the cursor after the
                // keyboard closes.
                v.clearFocus();
            }
        }
        // The touch is always passed on, so hiding the keyboard never swallows the tap.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 隐藏键盘
     *
     * @param token token
     */
    protected final void hideKeyboard(IBinder token) {
        // A view not attached to a window gives a null token, and the call is then skipped.
        // HIDE_NOT_ALWAYS leaves open a keyboard that was shown explicitly.
        if (token != null) {
            InputMethodManager input = (InputMethodManager) getSystemService(
                    Context.INPUT_METHOD_SERVICE);
            input.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * 显示Toast通知
     */
    protected static void showToast(String msg) {
        CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(getClass().getName());
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(getClass().getName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        // super.onDestroy runs first; then the EventBus subscription, the AppStatus entry and the
        // OkGo requests tagged with this activity are cleared.
        super.onDestroy();
        unregisterEventBus();

        new StringBuilder("onDestroy = ").append(getClass().getName());

        AppStatus.popActivity(this);
        OkGo.getInstance().cancelTag(this);
    }

    @Override
    public void finish() {
        // The soft keyboard is hidden after super.finish for every subclass.
        super.finish();
        // 隐藏软键盘
        CommonUtils.hideKeyboardForActivity(this, false);
    }

    /**
     * 请求权限
     */
    public final void requestPermissions(String... permissions) {
        // The results go to the listener objects, each holding this activity; nothing is requested
        // until start().
        AndPermission.with(this)
                .runtime().permission(permissions)
                .rationale(new RationaleDialog())
                .onGranted(new BaseTakePhotoPermissionDeniedListener(this))
                .onDenied(new BaseTakePhotoPermissionGrantedListener(this))
                .start();
    }

    /**
     * 显示权限剥夺对话框
     */
    protected final void showPermissionDeniedDialog(Context context, List<String> deniedPermissions) {
        if (this.isDestroyed()) {
            return;
        }
        // Only the activity that AppStatus reports as current shows the dialog, so screens further
        // back in the stack stay silent.
        if (!AppStatus.getInstance().isCurrentActivity(this)) {
            return;
        }

        // Refused permission strings become readable names, one per line in the message; for
        // example, three refusals give three lines.
        List<String> permissionNames = Permission.transformText(context, deniedPermissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new BaseTakePhotoPermissionRequestListener(this))
                .setNegativeButton(R.string.cancel, new BaseTakePhotoCancelListener(this))
                .show();
    }

    private LubanOptions compressOptions;

    protected void compressImage(File file, FileResultCallback callback) {
        if (compressOptions == null) {
            // Created once per instance on first use: at most 800 by 800 pixels, with a size limit
            // of 100 * 1024 = 102400.
            compressOptions = new LubanOptions.Builder().setMaxHeight(800).setMaxWidth(800).setMaxSize(100 * 1024).create();
        }
        // Integer division passes 102400 / 1000 = 102 to Luban as the size limit.
        // BaseTakePhotoCompressListener, which holds this activity and the callback, delivers the
        // result.
        Luban.compress(this, file)
                .putGear(4)
                .setMaxSize(compressOptions.getMaxSize() / 1000)
                .setMaxHeight(compressOptions.getMaxHeight())
                .setMaxWidth(compressOptions.getMaxWidth())
                .launch(new BaseTakePhotoCompressListener(this, callback));
    }
}
