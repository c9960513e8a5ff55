/*
 * Base for fragments that load data lazily and share dialogs, permission handling, image
 * compression and lifecycle reporting. This class sets visible from either the pager visibility
 * hint or show/hide, then calls loadData or unloadData on every change. Subclasses own viewCreated
 * and dataLoaded and decide in loadData whether the flags allow a fetch. onResume and onPause
 * report page start and end to analytics by class name. onDestroy hands the fragment to the app's
 * ref watcher and cancels OkGo requests tagged with this fragment.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.hktbay.myshow.R;
import com.jph.takephoto.app.TakePhotoFragment;
import com.jph.takephoto.model.LubanOptions;
import com.lordenia.liveabroad.activity.FileResultCallback;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.permission.RationaleDialog;
import com.lzy.okgo.OkGo;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.permission.Permission;

import java.io.File;
import java.util.List;

import me.shaohui.advancedluban.Luban;
import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends TakePhotoFragment {

    /**
     * Set by setUserVisibleHint and onHiddenChanged, and read by the loadData guards in
     * subclasses.
     */
    protected boolean visible;
    protected boolean viewCreated;
    /**
     * Never set in this class. Subclasses set it after a successful load to stop repeated fetches.
     */
    protected boolean dataLoaded;
    /**
     * Created on the first showMessage call and reused after that, so each fragment has at most
     * one loading dialog.
     */
    private MessageDialog loadingDialog;
    private LubanOptions compressOptions;

    /**
     * Called every time the fragment becomes visible, which can happen before the view exists, so
     * implementations must check viewCreated themselves.
     */
    protected abstract void loadData();
    protected abstract void unloadData();

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        new StringBuilder("onViewCreated ").append(this.getClass().getName());
    }

    protected void onPermissionGranted() {
    }

    protected void onPermissionDenied() {
    }

    protected void onPermissionRationale() {
    }

    protected final void unregisterEventBus() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager hint and show/hide both feed the same flag and dispatchers, so loadData may
        // run from either path.
        if (getUserVisibleHint()) {
            visible = true;
            dispatchVisible();
        } else {
            visible = false;
            dispatchInvisible();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            visible = true;
            dispatchVisible();
        } else {
            visible = false;
            dispatchInvisible();
        }
    }

    private void dispatchVisible() {
        new StringBuilder("onVisible ").append(this.getClass().getName());
        loadData();
    }

    private void dispatchInvisible() {
        new StringBuilder("onInvisible ").append(this.getClass().getName());
        unloadData();
    }

    /**
     * The first call creates the dialog with the message. Later calls only replace the text before
     * showing it again.
     */
    public void showMessage(String message) {
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(getActivity(), message);
        } else {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    protected static void showToast(String message) {
        CommonUtils.showToast(message, Toast.LENGTH_SHORT);
    }

    protected final void showPermissionDenied(final Context context, final List<String> deniedPermissions) {

        // Turns the permission strings into readable names and joins them one per line into the
        // message. The dialog is not cancelable, so the user must press one of its two buttons.
        List<String> permissionName = Permission.transformText(context, deniedPermissions);
        String message = context.getString(R.string.message_permission_always_failed, TextUtils.join("\n", permissionName));
        new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle(R.string.title_dialog)
                .setMessage(message)
                .setPositiveButton(R.string.setting, new PermissionRequestClickListener(this))
                .setNegativeButton(R.string.cancel, new EmptyDialogClickListener(this))
                .show();
    }

    /**
     * Runs a runtime permission request through AndPermission and shows RationaleDialog when a
     * rationale is needed. The result goes to the two callback objects, each built with this
     * fragment.
     */
    protected final void requestPermissions(String... permissions) {
        com.yanzhenjie.permission.AndPermission.with(this)
                .runtime()
                .permission(permissions)
                .rationale(new RationaleDialog())
                .onGranted(new PermissionDeniedCallback(this))
                .onDenied(new PermissionGrantedCallback(this))
                .start();
    }


    protected final void compressImage(File file, final FileResultCallback callback) {
        // Options are built once and cached, limiting images to 800 by 800 pixels and 100 * 1024 =
        // 102400 bytes.
        if (compressOptions == null) {
            int maxSize = 800;
            compressOptions = new LubanOptions.Builder().setMaxHeight(maxSize).setMaxWidth(maxSize).setMaxSize(100 * 1024).create();
        }
        // Compression needs the activity as context. When the fragment is detached nothing runs
        // and the callback is never called.
        if (getActivity() == null) {
            return;
        }
        // The byte limit is divided by 1000 with integer division before it reaches Luban, so
        // 102400 becomes 102.
        Luban.compress(getActivity(), file)
                .putGear(4)
                .setMaxSize(compressOptions.getMaxSize() / 1000)
                .setMaxHeight(compressOptions.getMaxHeight())
                .setMaxWidth(compressOptions.getMaxWidth())
                .launch(new ImageCompressCallback(this, callback));
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(this.getClass().getName()); //统计页面
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(this.getClass().getName());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The ref watcher may be absent, so the fragment is handed to it only when one is
        // configured.
        if (AppStatus.getInstance().getRefWatcher() != null) {
            AppStatus.getInstance().getRefWatcher().watch(this);
        }
        // Cancels pending OkGo requests tagged with this fragment when it is destroyed.
        OkGo.getInstance().cancelTag(this);
    }
}
