/*
 * Opens PersonHomeActivity when a card in the swipe-fling view is clicked, using the user id of
 * the card's DialogBean.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.entity.DialogBean;

final class SwipeCardListener implements SwipeFlingAdapterView.OnItemClickListener {

    private MainFirstChosenFragment fragment;

    SwipeCardListener(MainFirstChosenFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void a(Object dataObject) {

        // The card object is cast to DialogBean, so the view's adapter must supply that type.
        fragment.startActivity(new Intent(fragment.getActivity(), PersonHomeActivity.class).putExtra("id", ((DialogBean) dataObject).getUserId()));

    }
}
