/*
 * Reacts to actions on items in the dynamic list. A tap opens the detail screen with the item, and
 * a like records the item's id on the fragment and then runs the fragment's top request. Report
 * opens a report dialog, and delete takes no action.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;

import com.lordenia.liveabroad.activity.DynamicDetailActivity;
import com.lordenia.liveabroad.adapter.DynamicItemListener;
import com.lordenia.liveabroad.dialog.ReportDialog;
import com.lordenia.liveabroad.entity.DynamicBean;

final class MainSecondNewItemListener implements DynamicItemListener {

    private MainSecondNewFragment fragment;

    MainSecondNewItemListener(MainSecondNewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(DynamicBean moments) {
        // The whole DynamicBean travels in the intent under the key DynamicBean, so it has to be
        // Serializable or Parcelable.
        fragment.startActivity(new Intent(fragment.getActivity(), DynamicDetailActivity.class).putExtra("DynamicBean", moments));
    }

    @Override
    public final void onLike(int momentId) {
        // selectedId has to be set before the top request runs.
        fragment.selectedId = momentId;
        MainSecondNewFragment.requestTop(fragment);
    }

    @Override
    public final void onReport() {
        ReportDialog dialog = new ReportDialog();
        // The dialog is shown through the manager this fragment belongs to, with the tag
        // report_dialog.
        dialog.show(fragment.getFragmentManager(), "report_dialog");
    }

    @Override
    public final void onDelete(int moment) {
    }
}
