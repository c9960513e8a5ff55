/*
 * Click handler that passes every click straight to MainFirstFragment.handleClick, which decides
 * what the click does.
 */
package com.lordenia.liveabroad.fragment;

import android.view.View;

final class FirstFragmentClickListener implements View.OnClickListener {

    private MainFirstFragment fragment;

    FirstFragmentClickListener(MainFirstFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        fragment.handleClick();

    }
}
