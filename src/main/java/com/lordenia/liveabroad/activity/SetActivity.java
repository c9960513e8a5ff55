/*
 * Settings screen that wires up click handlers for rating, about, cache clearing, logout, account
 * deletion and email binding, plus two switches that share one change listener and are told apart
 * by their tags. The bind row's visibility and label follow the stored user type. refreshBindState
 * runs again when the bind screen, opened with request code 1, returns RESULT_OK. Logout and cache
 * clearing both ask for confirmation in a NotifyDialog whose listener classes do the real work.
 * Logout ends in onLogoutDone, which wipes user prefs and routes to the locale's login page
 * through toLoginPage.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.common.view.SwitchButton;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.core.UserPrefs;
import com.lordenia.liveabroad.dialog.DeleteAccountDialog;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;

public class SetActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 开关View
     */
    private SwitchButton switchMsg, switchAuto;
    /**
     * 监听事件
     */
    private SwitchButton.OnChangedListener onChangedListener = new SwitchChangedListener(this);
    /**
     * 推送消息
     */
    private static final String KEY_MSG = "key_msg";

    private static final String KEY_AUTO = "key_auto";

    private RelativeLayout bindLayout;
    private TextView bindText;

    private ApiClient presenter;

    @Override
    protected final void initPage() {
        super.initPage();
        setContentView(R.layout.activity_set);

        this.presenter = new ApiClient(this, null);
        // 设置头部
        TitleViewCommon commonTitle = new TitleViewCommon(findViewById(R.id.title_layout),
                "", getResources().getColor(R.color.white), true, false);
        commonTitle.getLeftLayout().setOnClickListener(new SetFinishClickListener(this));

        findViewById(R.id.set_fen).setOnClickListener(this);
        findViewById(R.id.set_aboutus).setOnClickListener(this);
        findViewById(R.id.set_clear).setOnClickListener(this);
        findViewById(R.id.logout).setOnClickListener(this);
        findViewById(R.id.set_delete_account).setOnClickListener(this);

        switchMsg = findViewById(R.id.switch_msg);// 开关
        switchAuto = findViewById(R.id.switch_auto);// 开关

        switchMsg.setOnChangedListener(onChangedListener);
        switchMsg.setTag(KEY_MSG);

        // The notice switch starts checked when the stored "key_set_notice" value is 1, and also
        // when nothing is stored, because the default is 1; any other stored value leaves it
        // unchecked.
        if (SharedPrefsUtils.getInt2(this, "key_set_notice", 1) == 1) {
            switchMsg.setCheck(true);
        } else {
            switchMsg.setCheck(false);
        }

        // The auto switch always opens unchecked; no stored value is read for it here.
        switchAuto.setCheck(false);
        switchAuto.setOnChangedListener(onChangedListener);
        switchAuto.setTag(KEY_AUTO);


        this.bindLayout = findViewById(R.id.set_bind);
        this.bindText = findViewById(R.id.tv_bind);
        bindLayout.setOnClickListener(this);

        this.refreshBindState();
     }

     /**
      * Only user types 7 and 8 see the bind row: 7 gets the bind label and 8 the modify label.
      * Every other type hides the row, so its click case can only fire for those two types.
      */
     private void refreshBindState() {
        if (AppStatus.getInstance().getDataManager().getUserType() == 7) {
            bindLayout.setVisibility(View.VISIBLE);
            bindText.setText(getString(R.string.set_bind_email));
        } else if (AppStatus.getInstance().getDataManager().getUserType() == 8) {
            bindLayout.setVisibility(View.VISIBLE);
            bindText.setText(getString(R.string.set_modify_email));
        } else {
            bindLayout.setVisibility(View.GONE);
        }
     }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.set_bind : {
                // Only type 7 opens the email screen for a result (request code 1), so
                // onActivityResult can refresh the row after binding; type 8 opens it with extra
                // type 2, and nothing is refreshed on return.
                if (AppStatus.getInstance().getDataManager().getUserType() == 7) {
                    startActivityForResult(new Intent(this, RegesterEmailActivity.class).putExtra("type", 1), 1);
                } else {
                    startActivity(new Intent(this, RegesterEmailActivity.class).putExtra("type", 2));
                }
                break;
            }

            case R.id.set_fen: {
                CommonUtils.openAppStore(this);
                break;
            }
            case R.id.set_aboutus:
                // The about page address is the server URL, then "/protocol/about/", then
                // statusOnline, statusOffline, the app version code and the Umeng channel joined
                // by slashes, ending in ".html".
                String aboutUrl = AppStatus.getInstance().getDeviceTokenStore().getServerUrl() + "/protocol/about/" + AppStatus.statusOnline + "/" + AppStatus.statusOffline + "/" + CommonUtils.getVersionCode(this) + "/"
                        + CommonUtils.getUmengChannel(getApplicationContext()) + ".html";
                startActivity(new Intent(this, WebViewActivity.class).putExtra("surl", aboutUrl));
                break;
            case R.id.logout:// 退出
                new NotifyDialog().showWithButtons("",
                        getString(R.string.set_confirm_quit),
                        getString(R.string.cancel),
                        getString(R.string.ok), getSupportFragmentManager(),
                        new SetActivityCancelListener(this),
                        new SetActivityLogoutListener(this));
                break;
            case R.id.set_clear:
                // sCache stays null if either size lookup throws, and that null turns the click
                // into the "no cache" toast instead of a confirmation dialog.
                String sCache = null;
                try {
                    long et = GlideUtils.getCacheSize();
                    long dexCacheSize = ChecksumTable.getFolderSize(getCacheDir());
                    String sDetail ="";
                    sDetail = "GlideCache:" + ChecksumTable.formatSize(et) + "\nDirCache:" + ChecksumTable.formatSize(dexCacheSize);
                    // The size shown in the dialog is the Glide cache size plus the app cache
                    // directory size, formatted as one value.
                    sCache = ChecksumTable.formatSize(dexCacheSize+et);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (sCache == null) {
                    CommonUtils.showToast(getString(R.string.set_nocache), Toast.LENGTH_SHORT);
                } else {
                    // 清除图片缓存
                    new NotifyDialog().showWithButtons("",
                            String.format(getString(R.string.set_delcache), sCache),
                            getString(R.string.cancel),
                            getString(R.string.ok), getSupportFragmentManager(),
                            new NoOpDialogListenerAlt(this),
                            new SetActivityClearCacheListener(this));
                }
                break;

            case R.id.set_delete_account: {
                new DeleteAccountDialog().show(getSupportFragmentManager(), "deleteAccount");
                break;
            }
        }
    }

    // Result返回的值
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the bind request (code 1) finishing with RESULT_OK refreshes the row; a cancelled
        // bind leaves it unchanged.
        if (resultCode == RESULT_OK && requestCode == 1) {
            refreshBindState();
        }
    }

    /** IM logout finished (either way): the signed-in user's data goes and the login page opens. */
    final void onLogoutDone() {
        UserPrefs.getInstance().clear();
        toLoginPage(this);
    }

    // 跳转到登录页
    static void toLoginPage(SetActivity activity) {
        // statusOffline 2 is the value StartActivity sets for a zh-CN locale, which uses
        // LoginActivity; every other value uses LoginActivityEn.
        if (AppStatus.statusOffline == 2) {
            // If that login activity is already alive, it is only started again and the other
            // activities are left open. Otherwise a new login screen is started and all activities
            // except the found login activity are finished.
            if (AppStatus.findActivity("LoginActivity") != null) {
                activity.startActivity(new Intent(activity, LoginActivity.class));
                return;
            }
            activity.startActivity(new Intent(activity, LoginActivity.class));
            AppStatus.finishAllExcept(AppStatus.findActivity("LoginActivity"));
            return;
        }
        if (AppStatus.findActivity("LoginActivityEn") != null) {
            activity.startActivity(new Intent(activity, LoginActivityEn.class));
            return;
        }
        activity.startActivity(new Intent(activity, LoginActivityEn.class));
        AppStatus.finishAllExcept(AppStatus.findActivity("LoginActivityEn"));
    }

}
