/*
 * Handles taps on popup entries in the recommend screen and chooses between the extension screen
 * and a user profile by the entry's id.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;

import com.lordenia.liveabroad.activity.ExtensionActivity;
import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.adapter.PopClickListener;
import com.lordenia.liveabroad.entity.PopBean;

final class RecommendPopClickListener implements PopClickListener {

    private MainFirstRecommendFragment fragment;

    RecommendPopClickListener(MainFirstRecommendFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onPopClick(PopBean bean) {

        // Any id of zero or below opens ExtensionActivity for a result with request code 100. A
        // positive id such as 42 opens PersonHomeActivity with id 42.
        if (bean.getId() <= 0) {

            fragment.startActivityForResult(new Intent(fragment.getActivity(), ExtensionActivity.class), 100);

        } else {

            fragment.startActivity(new Intent(fragment.getActivity(), PersonHomeActivity.class).putExtra("id", bean.getId()));

        }
    }
}
