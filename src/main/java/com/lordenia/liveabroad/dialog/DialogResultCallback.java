/*
 * Callback for dialog outcomes: cancel, confirm, or a result tagged by a string.
 */
package com.lordenia.liveabroad.dialog;

public interface DialogResultCallback {
    void onCancel();

    void onResult(String tag);

    void onConfirm();
}
