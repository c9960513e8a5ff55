/*
 * Adds a presenter, view binding and a loading dialog on top of the lazy-loading base.
 * createContentView inflates getLayoutId, binds views with ButterKnife, then calls initView,
 * initListeners and initData in that order, so each step can use the bound views. When the view is
 * destroyed, the presenter is detached and dropped, OkGo requests tagged with the activity are
 * cancelled, and the bindings are released.
 */
package com.lordenia.liveabroad.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.base.PresenterView;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lzy.okgo.OkGo;

public abstract class BaseMvpFragment<T extends BasePresenter> extends BaseLazyFragment implements PresenterView<T> {

    /**
     * Not created here. Subclasses assign it, and onDestroyView detaches it and sets it back to
     * null.
     */
    protected T presenter;
    private Unbinder unbinder;
    private MessageDialog loadingDialog;

    @Override
    protected final View createContentView(LayoutInflater inflater, ViewGroup container) {
        View view = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        initView();
        initListeners();
        initData();
        return view;
    }

    protected abstract void initView();

    protected abstract int getLayoutId();

    protected abstract void initData();

    protected abstract void initListeners();

    @Override
    public void onDestroyView() {
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        // The tag is the host activity, not this fragment, so only requests tagged with the
        // activity are cancelled here.
        OkGo.getInstance().cancelTag(getActivity());
        super.onDestroyView();
        if (unbinder != null) {
            // The unbinder is null when no view was ever created, so the check prevents an unbind
            // on nothing.
            unbinder.unbind();
        }
    }

    @Override
    public final void showError(String message) {
        showToast(message);
    }

    protected final void showToast(String message) {
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void showMessage(String message) {
        // One dialog is created on first use and only has its text replaced afterwards.
        if (loadingDialog == null) {
            loadingDialog = new MessageDialog(getActivity(), message);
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
    public void onDestroy() {
        super.onDestroy();
        if (AppStatus.getInstance().getRefWatcher() != null) {
            AppStatus.getInstance().getRefWatcher().watch(this);
        }
    }
}
