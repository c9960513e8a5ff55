/*
 * Binds the recyclerView field of a TestDialog to the RecyclerView in the inflated layout and
 * clears it in unbind. Unbind can be called only once, because the first call sets target to null
 * and a second call throws.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.hktbay.myshow.R;

public class TestDialog_ViewBinding implements Unbinder {
  private TestDialog target;

  @UiThread
  public TestDialog_ViewBinding(TestDialog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
