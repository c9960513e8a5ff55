/*
 * Click handler that opens ScreenActivity from the first fragment, always passing the int extra
 * "type" set to 1.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;
import android.view.View;

import com.lordenia.liveabroad.activity.ScreenActivity;

final class ScreenNavigateClickListener implements View.OnClickListener {

    private MainFirstFragment fragment;

    ScreenNavigateClickListener(MainFirstFragment fragment) {

        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {

        fragment.startActivity(new Intent(fragment.getActivity(), ScreenActivity.class).putExtra("type",1));

    }
}
