package com.lordenia.liveabroad.fragment;

import com.lordenia.liveabroad.dialog.DanmuSendCallback;

/**
 * Send button of the danmu input dialog: the text goes out as cmd 7007 with the dialog's type.
 */
final class DanmuSendSubmitCallback implements DanmuSendCallback {

    private MainFragment fragment;

    DanmuSendSubmitCallback(MainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void send(String msg, int type) {
        MainFragment.sendDanmu(fragment, msg, type);
    }
}
