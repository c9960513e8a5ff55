/*
 * Base for presenter-driven screens. Its final initPage, reached from BaseActivity.onCreate when
 * the launch state is 1, sets the subclass layout, binds ButterKnife views, builds an optional
 * title bar and then calls initData. It implements the PresenterView loading and error callbacks
 * with one reused MessageDialog and a toast. On destroy it detaches the presenter and unbinds the
 * views; the presenter itself is not created here.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.base.PresenterView;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.ViewClickUtils;

/** Activity基础类 */

public abstract class BaseMvpActivity<T extends BasePresenter> extends BaseActivity implements PresenterView<T> {

    /**
     * Activity 名称 TAG
     */
    protected final String className = this.getClass().getSimpleName();

    /** Presenter */
    public T presenter;

    /** 顶部TitleView */
    protected TitleViewCommon titleView;

    /** 加载进度框 */
    private MessageDialog loadingDialog;

    /** ButterKnife */
    private Unbinder unbinder;

    @Override
    protected final void initPage() {
        super.initPage();
        // Order matters: the layout must be set before ButterKnife binds, and initData runs last
        // so subclasses see bound views and the title bar.
        this.setContentView(this.getLayoutId());
        //绑定contentView
        unbinder = ButterKnife.bind(this);
        if (hasTitleBar()) {
            titleView = new TitleViewCommon(findViewById(R.id.title_layout),
                    getTitleText().toString(),
                    getResources().getColor(R.color.white),
                    hasBackButton(), false);

            // Without a back button, no click listener is set on the left layout.
            if (hasBackButton()) {
                // 返回键事件监听(点击操作)
                titleView.getLeftLayout().setOnClickListener(this::onBackClicked);
            }
        }
        this.initData();
    }

    @Override
    public final void showMessage(String message) {
        // The dialog is created lazily once and reused; later calls only change its text before
        // showing it.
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
        // Runs after the base teardown: the presenter is detached and dropped, then the
        // ButterKnife bindings are released.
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
     * 点击返回
     */
    private void onBackClicked(final View v) {
        finish();
    }

    /**
     * 获取布局文件
     */
    protected abstract int getLayoutId();

    /**
     * 是否包含标题栏
     */
    protected abstract boolean hasTitleBar();

    /**
     * 是否有返回按钮
     */
    protected abstract boolean hasBackButton();

    /**
     * 页面标题
     */
    protected abstract CharSequence getTitleText();

    /**
     * 初始化数据
     */
    protected abstract void initData();

    /**
     * Wraps the single view in an array for ViewClickUtils with a 1000 ms interval; the click
     * filtering itself happens there.
     */
    protected static void setDebouncedClick(View target, View.OnClickListener listener) {
        ViewClickUtils.setSingleClickListeners(new View[]{target}, 1000L, listener);
    }
}
