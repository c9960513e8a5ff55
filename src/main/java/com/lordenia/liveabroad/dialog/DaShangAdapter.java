/*
 * Renders each DaShangBean row of the dialog's coin list. The row text is the coin count followed
 * by the dialog's gold suffix string. The row's selected flag sets the styling: a selected row
 * gets a selected container and red text, and every other row gets gold text.
 */
package com.lordenia.liveabroad.dialog;

import android.content.Context;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.entity.DaShangBean;

import java.util.List;

final class DaShangAdapter extends BaseRecyclerAdapter {
    @Override
    public final void convert(BaseRecyclerHolder viewHolderHelper, Object item, int i, boolean z) {
        DaShangBean daShangBean = (DaShangBean) item;
        viewHolderHelper.setText(R.id.contentTxt, daShangBean.getCoin() + this.dialog.getString(R.string.person_home_gold));
        if (daShangBean.isSelect()) {
            viewHolderHelper.getView(R.id.containLay).setSelected(true);
            viewHolderHelper.setTextColor(R.id.contentTxt, this.dialog.getContext().getResources().getColor(R.color.red));
            // The early return stops the unselected styling below from overwriting this row.
            // Because holders are recycled, each branch must set both the selection and the color.
            return;
        }
        viewHolderHelper.getView(R.id.containLay).setSelected(false);
        viewHolderHelper.setTextColor(R.id.contentTxt, this.dialog.getContext().getResources().getColor(R.color.gold));
    }

    private FragmentDialogDaShang dialog;

    /**
     * Every row uses fragment_dialog_dashang_item. The dialog supplies the strings, context and
     * colors used in convert.
     */
    DaShangAdapter(FragmentDialogDaShang dialog, Context context, List list, int i) {
        super(context, list, R.layout.fragment_dialog_dashang_item);
        this.dialog = dialog;
    }
}
