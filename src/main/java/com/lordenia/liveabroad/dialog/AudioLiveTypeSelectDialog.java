/*
 * Builds a menu in code (title, public room, password room, cancel) and routes taps through
 * onViewClicked to liveTypeListener. The ID_* constants are set on the rows so the binding can
 * find them; the root gets its own listener, so a tap outside the rows cancels. The chosen flag
 * lets the listener hear at most one outcome: a choice sets it, and onDestroyView reports a cancel
 * only while it is still false.
 */
package com.lordenia.liveabroad.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import com.hktbay.myshow.R;

/**
 * Asks the host of a new audio room what kind of room to open: a public room (type 1), or a room
 * with a password (type 2, the password is set in a PasswordDialog). Cancelling reports
 * onLiveTypeCancelled. The views are built in code; AudioLiveTypeSelectDialog_ViewBinding wires
 * their clicks to onViewClicked.
 */
public class AudioLiveTypeSelectDialog extends DialogFragment {

    /**
     * View ids for the code-built rows; package-private so the binding can look them up. They only
     * need to be distinct within this layout.
     */
    static final int ID_PUBLIC = 1;
    static final int ID_PASSWORD = 2;
    static final int ID_CANCEL = 3;
    static final int ID_ROOT = 4;

    /**
     * May be null; every use checks it first.
     */
    AudioLiveTypeListener liveTypeListener;
    private AudioLiveTypeSelectDialog_ViewBinding binding;
    /**
     * Becomes true once a choice is made or a cancel has been reported.
     */
    private boolean chosen;

    public final void setOnTypeSelectListener(AudioLiveTypeListener listener) {
        this.liveTypeListener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Extends DialogFragment directly, so the layout is built here rather than inflated from a
        // file.
        LinearLayout root = new LinearLayout(getContext());
        root.setId(ID_ROOT);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(makeText(R.string.audio_room, View.NO_ID, 18, Color.BLACK));
        root.addView(makeText(R.string.start_immediately, ID_PUBLIC, 16, Color.DKGRAY));
        root.addView(makeText(R.string.setting_password, ID_PASSWORD, 16, Color.DKGRAY));
        root.addView(makeText(R.string.cancel, ID_CANCEL, 16, Color.GRAY));
        // Created after every row is added, because its constructor looks the rows up by id.
        binding = new AudioLiveTypeSelectDialog_ViewBinding(this, root);
        return root;
    }

    private TextView makeText(int textRes, int id, int sizeSp, int color) {
        TextView textView = new TextView(getContext());
        // Rows that have an id get it, so the binding can find them.
        if (id != View.NO_ID) {
            textView.setId(id);
        } else {
            // The title takes its taps, so they do not reach the background (cancel).
            textView.setClickable(true);
        }
        textView.setText(textRes);
        textView.setTextColor(color);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, sizeSp);
        textView.setGravity(Gravity.CENTER);
        // 14 dp in pixels for the current density; at density 3 that is 42 px on each side.
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        textView.setPadding(pad, pad, pad, pad);
        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    /**
     * Public room: reported at once. Password room: the password dialog opens, and its result is
     * reported through AudioLiveTypePasswordCallback. Cancel or the background: cancelled.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case ID_PUBLIC:
                // Set before dismiss, which leads to onDestroyView, so a cancel is not reported on
                // top of the choice.
                chosen = true;
                if (liveTypeListener != null) {
                    // Type 1 has no password, so null is passed.
                    liveTypeListener.onLiveTypeSelected(1, null);
                }
                dismiss();
                break;
            case ID_PASSWORD:
                // Set even though no password is known yet: the outcome now comes from the
                // password dialog's callback, so closing this dialog does not report a cancel.
                chosen = true;
                PasswordDialog passwordDialog = PasswordDialog.newSettingInstance();
                passwordDialog.setListener(new AudioLiveTypePasswordCallback(this, passwordDialog));
                if (getFragmentManager() != null) {
                    // Shown on this dialog's fragment manager before this dialog closes.
                    passwordDialog.show(getFragmentManager(), "passwordDialog");
                }
                dismiss();
                break;
            // Cancel and background taps end here; onDestroyView then reports the cancel, because
            // chosen is still false.
            default:
                dismiss();
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Listeners are removed while the views still exist.
        if (binding != null) {
            binding.unbind();
            binding = null;
        }
        // Closing without a choice counts as cancelled, so the go-live button comes back.
        if (!chosen && liveTypeListener != null) {
            // Set before the call, so the cancel is reported only once.
            chosen = true;
            liveTypeListener.onLiveTypeCancelled();
        }
        super.onDestroyView();
    }
}
