/*
 * Gives every dialog fragment the same lifecycle. onCreate picks the theme, onCreateView inflates
 * the layout, and onViewCreated binds the views and then calls the hooks in a fixed order. onStart
 * applies the window settings and then calls onShow. onDestroyView detaches the presenter and
 * unbinds the views. For each style setting, the first non-zero value among its hooks wins, in the
 * order they are passed to firstNonZero.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.lordenia.liveabroad.base.BasePresenter;
import com.lordenia.liveabroad.utils.CommonUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Base of the app's dialog fragments. It inflates getLayoutId(), binds the @BindView fields with
 * ButterKnife, and then runs the set-up hooks a subclass overrides (each has an empty default,
 * because subclasses use different ones). A subclass that talks to the server creates its
 * presenter in one of those hooks and keeps it in {@link #presenter}; it is detached when the
 * view goes away.
 *
 * Hooks returning a style: a non-zero theme (getThemeStyle, getStyleId, getDialogTheme,
 * getExtraStyle) is the dialog's theme, a non-zero animation style (getAnimStyle, getAnimStyleId)
 * the window's animations, a non-zero getDialogGravity the window's gravity, and a getDimAmount
 * of 0..100 the window's dim in percent (negative keeps the theme's).
 */
public abstract class BaseDialogFragment<P extends BasePresenter> extends DialogFragment {

    /**
     * Assigned by a subclass; detached and set to null in onDestroyView.
     */
    protected P presenter;
    /**
     * Set by ButterKnife.bind in onViewCreated; released in onDestroyView.
     */
    private Unbinder unbinder;

    protected abstract int getLayoutId();

    protected void setupViews() {
    }

    protected void initViews() {
    }

    protected void setupContent() {
    }

    protected void initData() {
    }

    protected void loadData() {
    }

    protected void setupListeners() {
    }

    protected void initListeners() {
    }

    /** Called each time the dialog's window comes to the front. */
    protected void onShow() {
    }

    protected int getThemeStyle() {
        return 0;
    }

    protected int getStyleId() {
        return 0;
    }

    protected int getDialogTheme() {
        return 0;
    }

    protected int getExtraStyle() {
        return 0;
    }

    protected int getAnimStyle() {
        return 0;
    }

    protected int getAnimStyleId() {
        return 0;
    }

    protected int getDialogGravity() {
        return 0;
    }

    protected int getDimAmount() {
        return -1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int theme = firstNonZero(getThemeStyle(), getStyleId(), getDialogTheme(), getExtraStyle());
        // The title bar is always removed; a theme of 0 leaves DialogFragment's default theme for
        // that style.
        setStyle(DialogFragment.STYLE_NO_TITLE, theme);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout params, and the dialog adds
        // the view itself.
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Bound before any hook runs, so the @BindView fields are already set inside the hooks.
        unbinder = ButterKnife.bind(this, view);
        // A hook may rely on views and on the hooks called before it, but not on the ones called
        // after it.
        setupViews();
        initViews();
        setupContent();
        initData();
        loadData();
        setupListeners();
        initListeners();
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // There is a dialog and window only when the fragment shows as a dialog; without one the
        // settings are skipped but onShow still runs.
        if (dialog != null && dialog.getWindow() != null) {
            Window window = dialog.getWindow();
            int anim = firstNonZero(getAnimStyle(), getAnimStyleId());
            if (anim != 0) {
                window.setWindowAnimations(anim);
            }
            if (getDialogGravity() != 0) {
                window.setGravity(getDialogGravity());
            }
            int dim = getDimAmount();
            if (dim >= 0) {
                WindowManager.LayoutParams params = window.getAttributes();
                // Percent to a fraction: 60 gives 0.6; 150 is capped to 1.0.
                params.dimAmount = Math.min(dim, 100) / 100f;
                window.setAttributes(params);
                if (dim == 0) {
                    // At 0 the dim flag is cleared as well, so nothing behind the dialog is
                    // darkened.
                    window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                }
            }
        }
        // Runs on every onStart, after the window settings are applied.
        onShow();
    }

    @Override
    public void onDestroyView() {
        // The presenter is detached and dropped first, then the bindings are cleared, while the
        // views still exist.
        if (presenter != null) {
            presenter.detachView();
            presenter = null;
        }
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDestroyView();
    }

    /** Presenters report failures here; the text is shown as a short toast. */
    public void showError(String errorMsg) {
        showToast(errorMsg);
    }

    public void showMessage(String msg) {
        showToast(msg);
    }

    public void hideLoading() {
    }

    protected void showToast(CharSequence text) {
        // Null or empty text shows no toast.
        if (text != null && text.length() > 0) {
            CommonUtils.showToast(text.toString(), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Returns the first non-zero argument: (0, R, S) gives R, and all zeros give 0.
     */
    private static int firstNonZero(int... values) {
        for (int value : values) {
            if (value != 0) return value;
        }
        return 0;
    }
}
