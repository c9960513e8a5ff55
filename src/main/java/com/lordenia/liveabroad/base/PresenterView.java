/*
 * Callbacks a presenter uses to report errors, messages and the end of loading to its screen.
 */
package com.lordenia.liveabroad.base;

/**
 * mvp模式中view的基类
 */
public interface PresenterView<T> {
    void showError(String errMsg);

    // 显示信息
    void showMessage(String msg);

    void hideLoading();
}
