/*
 * Shows a small window near the bottom of the screen with seven fixed gift quantities: 1, 10, 30,
 * 66, 188, 520 and 1314. Tapping one reports the number to the GiftNumListener given in
 * showWithListener and then closes the dialog.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentManager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.chat.callback.GiftNumListener;

public class GiftNumDialog extends SafeShowBaseDialog implements View.OnClickListener {

    private View rootView;
    private GiftNumListener callback;
    private Context context;
    private String dialogTag = "GiftNumDialog";

    /**
     * The listener is stored before showSafely, so onClick can reach it; it is not saved with the
     * instance state.
     */
    public final void showWithListener(Context context, FragmentManager manager, GiftNumListener callback) {
        this.context = context;
        this.callback = callback;
        showSafely(manager, dialogTag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 去掉对话框的默认标题，必需要放在setContentView()之前,否则会报错
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background leaves the inflated popup layout as the only visible
        // background.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rootView = inflater.inflate(R.layout.popwindow_giftnum, container);
        rootView.findViewById(R.id.num_1).setOnClickListener(this);
        rootView.findViewById(R.id.num_10).setOnClickListener(this);
        rootView.findViewById(R.id.num_30).setOnClickListener(this);
        rootView.findViewById(R.id.num_66).setOnClickListener(this);
        rootView.findViewById(R.id.num_188).setOnClickListener(this);
        rootView.findViewById(R.id.num_520).setOnClickListener(this);
        rootView.findViewById(R.id.num_1314).setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // 靠近屏幕底部
        Dialog dialog = GiftNumDialog.this.getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // With bottom-centre gravity, the window attributes x and y act as pixel offsets from
            // that anchor. y = 100 lifts the window 100 px above the bottom edge, and x = 120
            // shifts it sideways.
            window.setGravity(Gravity.BOTTOM | Gravity.CENTER);
            wlp.x = 120;
            wlp.y = 100;
            window.setAttributes(wlp);
            // -2 is WRAP_CONTENT, so the window takes the size of its content in both directions.
            window.setLayout(-2, -2);
        }
    }

    @Override
    public void onClick(View view) {
        int num = 1;
        switch (view.getId()) {
            case R.id.num_10:
                num = 10;
                break;
            case R.id.num_30:
                num = 30;
                break;
            case R.id.num_66:
                num = 66;
                break;
            case R.id.num_188:
                num = 188;
                break;
            case R.id.num_520:
                num = 520;
                break;
            case R.id.num_1314:
                num = 1314;
                break;
            // Any view id not listed falls through to a count of 1.
            case R.id.num_1:
            default:
                num = 1;
                break;
        }
        // The count is reported before dismiss, so the listener receives it even though the dialog
        // then closes.
        callback.selectNum(num);
        dismiss();
    }

}
