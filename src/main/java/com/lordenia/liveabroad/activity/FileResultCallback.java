/*
 * Single-method callback through which a processed image file is handed back to the code that
 * requested it.
 */
package com.lordenia.liveabroad.activity;

import java.io.File;

/**
 * 接收处理完成后的文件
 */
public interface FileResultCallback {
  /**
   * The compress listeners in this package call this only when compression yields exactly one
   * file.
   */
  void onSuccess(File result);
}
