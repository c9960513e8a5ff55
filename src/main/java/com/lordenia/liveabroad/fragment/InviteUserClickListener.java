/*
 * Opens PersonHomeActivity each time the page-change callback reports a position, passing that
 * position itself as the "id" extra.
 */
package com.lordenia.liveabroad.fragment;

import android.content.Intent;

import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.adapter.OnPageChangeListener;

final class InviteUserClickListener implements OnPageChangeListener {

    private FragmentInvite invite;

    InviteUserClickListener(FragmentInvite invite) {

        this.invite = invite;
    }

    @Override
    public void onPositionChanged(int position) {

        Intent intent = new Intent(invite.getActivity(), PersonHomeActivity.class);
        intent.putExtra("id", position);
        invite.startActivity(intent);

    }
}
