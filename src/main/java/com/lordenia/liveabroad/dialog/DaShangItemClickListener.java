/*
 * Handles a tap on a preset coin row. It clears the typed amount, unselects every bean, marks the
 * tapped bean and stores its position in the dialog's selectedIndex, then redraws the list so
 * DaShangAdapter restyles all rows.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.lordenia.liveabroad.adapter.OnItemClickListener;
import com.lordenia.liveabroad.entity.DaShangBean;

final  class DaShangItemClickListener implements OnItemClickListener {
    private FragmentDialogDaShang dialog;

    @Override
    public final void onItemClick(RecyclerView recyclerView, View view, int i, Object obj2) {
        // The edit box is cleared before any row is marked, so any text watcher reacting to this
        // change runs before the new selection is set.
        this.dialog.coinEdit.setText("");
        // Every bean is reset here, so at most one stays selected after the tap.
        for (int i2 = 0; i2 < this.dialog.adapter.getData().size(); i2++) {
            ((DaShangBean) this.dialog.adapter.getData().get(i2)).setSelect(false);
        }
        this.dialog.selectedIndex = i;
        ((DaShangBean) this.dialog.adapter.getData().get(i)).setSelect(true);
        this.dialog.adapter.notifyDataSetChanged();
    }



    DaShangItemClickListener(FragmentDialogDaShang fragmentDialogDaShang) {
        this.dialog = fragmentDialogDaShang;
    }
}
