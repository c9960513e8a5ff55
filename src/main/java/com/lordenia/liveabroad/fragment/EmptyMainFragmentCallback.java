/*
 * IM and room-message callback whose success and failure handlers run no code, so every result it
 * receives is dropped.
 */
package com.lordenia.liveabroad.fragment;

import com.lordenia.liveabroad.qav.live.ErrorListener;
import com.lordenia.liveabroad.qav.im.ImCallback;

final class EmptyMainFragmentCallback implements ImCallback, ErrorListener {

    private MainFragment fragment;

    EmptyMainFragmentCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess() {
    }

    @Override
    public final void onFailure(int code, String desc) {
    }

    /** The room message sender reports failures through ErrorListener; they are ignored too. */
    @Override
    public final void onError(int code, String message) {
        // Forwarding keeps both failure paths in one method, so handling added to onFailure also
        // covers onError.
        onFailure(code, message);
    }
}
