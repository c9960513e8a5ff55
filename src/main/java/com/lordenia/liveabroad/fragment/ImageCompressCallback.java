/*
 * Receives the result of a multi-file image compression and hands one compressed file to the given
 * FileResultCallback. A failed compression shows a toast instead.
 */
package com.lordenia.liveabroad.fragment;

import java.io.File;
import java.util.List;

import com.lordenia.liveabroad.activity.FileResultCallback;

import me.shaohui.advancedluban.OnMultiCompressListener;

final class ImageCompressCallback implements OnMultiCompressListener {

    private BaseFragment fragment;
    private FileResultCallback callback;

    ImageCompressCallback(BaseFragment fragment, FileResultCallback callback) {
        this.fragment = fragment;
        this.callback = callback;
    }


    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(List<File> fileList) {

        // Only a result of exactly one file is forwarded. Null, empty or multi-file results
        // produce no callback, and a null callback is tolerated.
        if (fileList != null && fileList.size() == 1) {
            if (callback != null) {
                callback.onSuccess(fileList.get(0));
            }
        }
    }

    @Override
    public void onError(Throwable e) {

        BaseFragment.showToast( "image compress error");
        new StringBuilder("error:").append(e.getMessage());
    }
}
