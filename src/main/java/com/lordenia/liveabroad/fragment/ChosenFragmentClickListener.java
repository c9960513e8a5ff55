/*
 * Click handler that forwards every click on its view to the chosen fragment's toggleFollow,
 * keeping no state of its own.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

final class ChosenFragmentClickListener implements View.OnClickListener {

    private MainFirstChosenFragment fragment;

    ChosenFragmentClickListener(MainFirstChosenFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.toggleFollow();

    }
}
