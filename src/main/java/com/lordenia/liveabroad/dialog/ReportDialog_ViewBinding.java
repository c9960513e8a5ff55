/*
 * Binds the rvReportReason field of a ReportDialog to the RecyclerView found in the given view
 * tree, and clears that field again in unbind. Unbind works only once per binding: it sets target
 * to null, so a second call throws.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class ReportDialog_ViewBinding implements Unbinder {
  private ReportDialog target;

  @UiThread
  public ReportDialog_ViewBinding(ReportDialog target, View source) {
    this.target = target;

    target.rvReportReason = Utils.findRequiredViewAsType(source, R.id.rvReportReason, "field 'rvReportReason'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReportDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvReportReason = null;
  }
}
