/*
 * Receives Luban multi-image compression results for BaseMvpTakePhotoActivity. It hands a single
 * compressed file to the supplied FileResultCallback, and shows a toast when compression fails.
 */
package com.lordenia.liveabroad.activity;

import java.io.File;
import java.util.List;

import me.shaohui.advancedluban.OnMultiCompressListener;

final class BaseMvpTakePhotoCompressListener implements OnMultiCompressListener {
  private BaseMvpTakePhotoActivity activity;
  private FileResultCallback callback;

  BaseMvpTakePhotoCompressListener(BaseMvpTakePhotoActivity activity, FileResultCallback callback) {
    this.activity = activity;
    this.callback = callback;
  }

  @Override
  public final void onStart() {

  }

  @Override
  public final void onSuccess(List<File> fileList) {
    // A result is forwarded only when it holds exactly one file: a null list, an empty list or two
    // or more files reach no callback, and a null callback is skipped.
    if (fileList != null && fileList.size() == 1) {
      if (callback != null) {
        callback.onSuccess(fileList.get(0));
      }
    }
  }

  @Override
  public final void onError(Throwable e) {
    BaseMvpTakePhotoActivity.showToast("image compress error");
    new StringBuilder("error:").append(e.getMessage());
  }
}
