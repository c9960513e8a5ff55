/*
 * Shared base for the app's screens built on AppCompatActivity. onCreate checks the launch state
 * held by AppInitializer and either opens MainActivity or runs initPage. It then pushes the
 * activity onto the AppStatus stack and registers it on the default EventBus; onDestroy reverses
 * both and cancels OkGo requests tagged with the activity. Every setContentView also tints the
 * status bar using the overridable hooks isTransparentStatusBar and getThemeColor. EventBus
 * subscribers show pushed operation and arena dialogs and handle a forced logout, and
 * requestPermissions routes refusals to a dialog that leads to the system settings.
 */
package com.lordenia.liveabroad.activity;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.hktbay.myshow.R;
import com.jaeger.library.StatusBarUtil;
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
import com.umeng.message.PushAgent;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Activity基类处理类
 */
public class BaseActivity extends AppCompatActivity {

    /** 页面是否被初始化 */
    private boolean pageInitialized = false;

    /**
     * 字体不随系统设置缩放
     *
     * @return Resource
     */
    @Override
    public Resources getResources() {
        // Runs on every resource lookup, including getThemeColor, and sets fontScale to 1 on the
        // returned Configuration each time.
        Resources resources = super.getResources();
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = 1;
        resources.updateConfiguration(null, null);
        return resources;
    }

    protected int getThemeColor() {
        return getResources().getColor(R.color.default_theme_color);
    }

    /** 给状态栏染色 */
    @TargetApi(19)
    protected void initStatusBar() {
        // Three cases: a transparent bar for pages that draw behind it; the theme color with
        // overlay alpha 0 when setDarkStatusBar reports success; otherwise alpha 80 of 255, which
        // lays a dark layer over the theme color.
        if (isTransparentStatusBar()) {
            StatusBarUtil.setTranslucentForImageView(this, Color.TRANSPARENT, null);
        } else if (StatusBarDarkMode.setDarkStatusBar(getWindow())) {
            StatusBarUtil.setColor(this, getThemeColor(), 0);
        } else {
            StatusBarUtil.setColor(this, getThemeColor(), 80);
        }
    }

    /**
     * 初始化页面
     */
    protected void initPage() {
        // BaseMvpActivity's override calls this first, so pageInitialized is set before its own
        // layout work.
        pageInitialized = true;
    }

    /**
     * 进入首页
     */
    protected void openMainPage() {
        // This activity is not finished; MainActivity is started on top of it with key_home_action
        // set to 1.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("key_home_action", 1);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        long pre = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        new StringBuilder("onCreate = ").append(getClass().getName());

        // Launch state 0 sends the user to the main page and 1 builds this page. Any other value
        // does neither, so no content is set here.
        if (shouldGoHome()) {
            int launchState = AppInitializer.getInstance().getLaunchState();
            switch (launchState) {
                case 0://如果未初始化，到首页去初始化App
                    openMainPage();
                    break;
                case 1://界面还未初始化，则做界面初始化操作
                    initPage();
                    break;
            }
        }
        // Reported to the Umeng push agent on every creation of an activity of this class, not
        // only at app start.
        PushAgent.getInstance(this).onAppStart();

        // Paired with popActivity in onDestroy; forceOffline relies on this stack to know which
        // activity is current.
        AppStatus.pushActivity(this);
        // The isRegistered guard matters because EventBus throws when the same subscriber
        // registers twice.
        this.registerEventBus();

        long now = System.currentTimeMillis();
        new StringBuilder().append(getClass().getSimpleName()).append(" : ").append(now - pre);
    }

    /**
     * 是否检查应用的初始化状态
     *
     * @return true 检查初始化状态
     */
    protected boolean shouldGoHome() {
        // A subclass that returns false skips the launch-state check, so neither openMainPage nor
        // initPage runs for it.
        return true;
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The tint is reapplied after each layout is set, so a later setContentView call keeps it.
        initStatusBar();
    }

    /**
     * 供子类重写的初始化方法
     */
    protected void onExtraInit() {

    }

    /** 是否应该采用透明的状态栏 */
    protected boolean isTransparentStatusBar() {
        return false;
    }

    protected final void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void operationEvent(OperationEvent data) {
        // Shown on the main thread; the event is then removed from EventBus's sticky store so it
        // is not kept for later subscribers.
        OperationDialog.newInstance(data.getPush()).show(getSupportFragmentManager(), "operationDialog");
        EventBus.getDefault().removeStickyEvent(data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void arenaPushEvent(ArenaPushEvent data) {
        ArenaNotifyDialog.newInstance(data.getPush()).show(getSupportFragmentManager(), "arenaNotifyDialog");
        EventBus.getDefault().removeStickyEvent(data);
    }


    /**
     * 强制客户端下线处理
     */
    @Subscribe
    public void forceOffline(ForceOfflineEvent event) {
        // Runs on the posting thread. Every registered activity receives the event, and only those
        // whose class simple name equals the current activity's continue.
        if (!AppStatus.getInstance().getCurrentActivity().getClass().getSimpleName().equals(this.getClass().getSimpleName())) {
            return;
        }
        // The saved login data is blanked before the IM logout and the non-cancelable notice,
        // whose button is handled by LoginRedirectListener.
        SharedPrefsUtils.saveString(getApplicationContext(), "key_login_data", "");
        TIMManager.getInstance().logout(new ImCallback(this));
        NotifyDialog notifyDialog = new NotifyDialog();
        notifyDialog.showDialog(
                getString(R.string.tip_title),
                getString(R.string.tip_account_offline),
                getString(R.string.tip_sure), false,
                getSupportFragmentManager(),
                new LoginRedirectListener(this));
    }

    protected final void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    protected final void showNotifyDialog(String title, String content, boolean cancelable) {
        // Committing a dialog fragment on a destroyed activity would fail, so the call is dropped.
        if (this.isDestroyed()) {
            return;
        }
        NotifyDialog notifyDialog = new NotifyDialog();
        notifyDialog.showDialog(title, content,
                getString(R.string.tip_sure), cancelable, getSupportFragmentManager(),
                new BaseActivityNoopListener(this));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    /** 显示Toast通知 */
    public static void showToast(String message) {
        CommonUtils.showToast(message, Toast.LENGTH_SHORT);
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
        // The EventBus subscription and the stack entry are removed before super.onDestroy.
        // cancelTag stops only the OkGo requests that were tagged with this activity.
        unregisterEventBus();
        AppStatus.popActivity(this);
        OkGo.getInstance().cancelTag(this);
        super.onDestroy();

    }

    @Override
    public void finish() {
        // The soft keyboard is hidden after super.finish for every subclass.
        super.finish();
        // 隐藏软键盘
        CommonUtils.hideKeyboardForActivity(this, false);
    }

    /** 请求权限 */
    protected final void requestPermissions(String... permissions) {
        // AndPermission shows RationaleDialog when a rationale is needed, then hands the results
        // to the listener objects, each holding this activity; nothing is requested until start().
        AndPermission.with(this)
                .runtime().permission(permissions)
                .rationale(new RationaleDialog())
                .onGranted(new BaseActivityPermissionDeniedListener(this))
                .onDenied(new BaseActivityPermissionGrantedListener(this))
                .start();
    }

    protected void onPermissionDenied(List<String> deniedPermissions) {

    }

    /**
     * 显示权限剥夺对话框
     *
     * @param context 上下文
     * @param deniedPermissions 被拒绝的权限
     */
    protected final void showPermissionDeniedDialog(Context context, List<String> deniedPermissions) {
        if (this.isDestroyed()) {
            return;
        }
        // transformText turns permission strings into readable names, which are joined one per
        // line into the message; for example, two refused permissions give two lines.
        List<String> permissionNames = Permission.transformText(context, deniedPermissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionNames));
        // Not cancelable, so the dialog closes only through the settings button or the cancel
        // button.
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new BaseActivityPermissionRequestListener(this))
                .setNegativeButton(R.string.cancel, new BaseActivityCancelListener(this))
                .show();
    }

    /** Tells the user which permissions were refused, with a way to the settings. */
    protected final void handleDeniedPermissions(Context context, List<String> deniedPermissions) {
        // Only delegates; the destroyed-activity check in showPermissionDeniedDialog still
        // applies.
        showPermissionDeniedDialog(context, deniedPermissions);
    }

    /** 让子类进一步初始化操作 */
    protected void onExtraSetup() { }
}
