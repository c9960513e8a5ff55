/*
 * Routes item actions from the dynamic list to its fragment. A click opens the detail screen with
 * the bean, a like switches the list type and reloads, and a report shows the report dialog.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;

import com.lordenia.liveabroad.activity.DynamicDetailActivity;
import com.lordenia.liveabroad.adapter.DynamicItemListener;
import com.lordenia.liveabroad.dialog.ReportDialog;
import com.lordenia.liveabroad.entity.DynamicBean;

/**
 * Dynamic fragment listener
 */
final class DongTaiClickListener implements DynamicItemListener {

    private MainDongTaiFragment fragment;

    DongTaiClickListener(MainDongTaiFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onItemClick(DynamicBean bean) {

        fragment.startActivity(new Intent(fragment.getActivity(), DynamicDetailActivity.class).putExtra("DynamicBean", bean));

    }

    @Override
    public void onLike(int id) {

        // The received id is stored as listType before reloadList, so the reload uses the new
        // type.
        fragment.listType = id;
        fragment.reloadList();

    }

    @Override
    public void onReport() {

        new ReportDialog().show(fragment.getFragmentManager(), "report_dialog");
    }

    /**
     * Delete events are accepted but lead to no action.
     */
    @Override
    public void onDelete(int id) {

    }
}
