/*
 * Presenter-driven base for screens that take or pick photos. Its final initView, called by
 * BaseTakePhotoActivity.onCreate when the launch state is 1, always uses the activity_msg_feedback
 * layout. It then binds ButterKnife, builds a title bar with a back button from getTitleText and
 * calls initData. Loading, error and teardown follow the same pattern as BaseMvpActivity. Image
 * compression is fixed by a final override that subclasses cannot change.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hktbay.myshow.R;
import com.jph.takephoto.model.LubanOptions;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.base.PresenterView;
import com.lordenia.liveabroad.utils.CommonUtils;

import java.io.File;

import me.shaohui.advancedluban.Luban;

public abstract class BaseMvpTakePhotoActivity<T extends BasePresenter> extends BaseTakePhotoActivity implements PresenterView<T> {

    protected T presenter;
    private MessageDialog loadingDialog;
    private TitleViewCommon titleView;
    private Unbinder unbinder;
    private String className = getClass().getSimpleName();

    @Override
    protected final void initView() {
        super.initView();

        // Every subclass shares this layout, because initView is final and the layout id is fixed.
        setContentView(R.layout.activity_msg_feedback);
        unbinder = ButterKnife.bind(this);
        titleView = new TitleViewCommon(findViewById(R.id.title_layout), getTitleText().toString(), getResources().getColor(R.color.white),
                true,false);
        // The back arrow only finishes the activity.
        titleView.getLeftLayout().setOnClickListener(this::onBackClicked);
        this.initData();
    }

    @Override
    public final void showMessage(String message) {
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(this, message);
        } else {
            loadingDialog.setMessage(message);
        }
        loadingDialog.show();
    }

    @Override
    public final void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(presenter!=null){
            presenter.detachView();
            presenter = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public final void showError(String message) {
        CommonUtils.showToast(message, Toast.LENGTH_SHORT);
    }

    /**
     * Turns on the tap-outside keyboard hiding in BaseTakePhotoActivity.dispatchTouchEvent for all
     * subclasses.
     */
    @Override
    protected final boolean shouldHideKeyboard() {
        return true;
    }

    /**
     * 点击返回
     */
    private void onBackClicked(final View v) {
        finish();
    }

    /**
     * 页面标题
     */
    protected abstract CharSequence getTitleText();


    /**
     * 初始化数据
     */
    protected abstract void initData();

    private LubanOptions compressOptions;

    @Override
    protected final void compressImage(File file, FileResultCallback callback) {
        // Built once per instance on first use: at most 800 by 800 pixels, with a size limit of
        // 100 * 1024 = 102400.
        if (compressOptions == null) {
            compressOptions = new LubanOptions.Builder().setMaxHeight(800).setMaxWidth(800).setMaxSize(100 * 1024).create();
        }

        // Integer division hands 102400 / 1000 = 102 to Luban as the size limit. The result
        // reaches the caller through BaseMvpTakePhotoCompressListener, which holds this activity
        // and the callback.
        Luban.compress(this, file)
                .putGear(4)
                .setMaxSize(compressOptions.getMaxSize() / 1000)
                .setMaxHeight(compressOptions.getMaxHeight())
                .setMaxWidth(compressOptions.getMaxWidth())
                .launch(new BaseMvpTakePhotoCompressListener(this, callback));
    }
}
