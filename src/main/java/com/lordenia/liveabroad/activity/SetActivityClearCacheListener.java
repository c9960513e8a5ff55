/*
 * Dialog confirmation handler that clears the Glide image cache through GlideUtils, then calls
 * ChecksumTable.clearCache with the SetActivity instance.
 */
package com.lordenia.liveabroad.activity;

import android.content.DialogInterface;

import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.GlideUtils;

final class SetActivityClearCacheListener implements DialogInterface.OnClickListener {
  private SetActivity activity;

  SetActivityClearCacheListener(SetActivity activity) {
    this.activity = activity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    GlideUtils.clearCache();
    ChecksumTable.clearCache(activity);
  }
}
