/*
 * Click handler that starts a VIP purchase: each click builds a new PayPresenter on the fragment's
 * activity and calls buyVip.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

import com.lordenia.liveabroad.utils.PayPresenter;

final class ShowDialogClickListener implements View.OnClickListener{

    private MainFirstRecommendItemFragment fragment;

    ShowDialogClickListener(MainFirstRecommendItemFragment fragment) {

        this.fragment = fragment;

    }

    @Override
    public void onClick(View view) {

        new PayPresenter(fragment.getActivity()).buyVip();

    }
}
