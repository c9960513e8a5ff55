/*
 * Dismisses the input dialog on click unless the clicked view has the input container's id. This
 * listener is attached to the outside view.
 */
package com.lordenia.liveabroad.dialog;

import android.view.View;

import com.hktbay.myshow.R;

final class DanmuOutsideClick implements View.OnClickListener {
    private DanmuInputDialog dialog;

    DanmuOutsideClick(DanmuInputDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        if (view.getId() != R.id.rl_inputdlg_view) {
            this.dialog.dismiss();
        }
    }
}
