/*
 * Input dialog for typing a danmu message, with three tabs that set the message type to 1, 2 or 3.
 * The constructor wires separate listener classes that reach back into the package-private fields
 * here. The send, editor-action and close handlers read inputEdit, inputMethodManager and msgType,
 * the send handler calls listener, and the layout listener writes keyboardHeight. In an audio
 * room, tabs two and three are hidden.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.DanmuBean;

public class DanmuInputDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = DanmuInputDialog.class.getSimpleName();

    /**
     * Used for resources, toasts and the input method service, both by this dialog and by its
     * helper listeners.
     */
    Context context;

    private DanmuBean danmu;

    EditText inputEdit;

    private TextView confirmBtn;

    private TextView tabOne;

    private TextView tabTwo;

    private TextView tabThree;

    InputMethodManager inputMethodManager;

    /**
     * Must be set through setListener before the send button is pressed with valid text, because
     * the send handler calls it directly.
     */
    DanmuSendCallback listener;

    private RelativeLayout inputLayout;

    private RelativeLayout outsideView;

    /**
     * The selected tab, from 1 to 3, starting at 1. The send handler applies its length limit only
     * to types 2 and 3.
     */
    int msgType = 1;

    /**
     * Written by the layout change listener on each layout pass, and reset to 0 on dismiss.
     */
    int keyboardHeight = 0;

    /**
     * Only replaces the bean. The price shown in the hint changes at the next refreshTabs call,
     * which is the next tab click.
     */
    public final void setDanmu(DanmuBean danmuBean) {
        this.danmu = danmuBean;
    }

    /**
     * danmuBean must not be null, because isAudioRoom is read here and its prices are read when
     * tab two or three is chosen.
     */
    public DanmuInputDialog(Context context, int type, DanmuBean danmuBean) {
        super(context, R.style.InputDialog);
        this.danmu = danmuBean;
        this.context = context;
        // The layout must be set before the findViewById calls below, or those calls return null.
        setContentView(R.layout.dialog_input_text);
        this.inputEdit = (EditText) findViewById(R.id.et_input_message);
        this.inputLayout = (RelativeLayout) findViewById(R.id.rl_input);
        this.confirmBtn = (TextView) findViewById(R.id.confrim_btn);
        this.tabOne = (TextView) findViewById(R.id.msg_tab_one);
        this.tabTwo = (TextView) findViewById(R.id.msg_tab_two);
        this.tabThree = (TextView) findViewById(R.id.msg_tab_three);
        if (danmuBean.isAudioRoom()) {
            this.tabTwo.setVisibility(View.GONE);
            this.tabThree.setVisibility(View.GONE);
        }
        this.tabOne.setOnClickListener(this);
        this.tabTwo.setOnClickListener(this);
        this.tabThree.setOnClickListener(this);
        this.inputMethodManager = (InputMethodManager) this.context.getSystemService(Context.INPUT_METHOD_SERVICE);
        this.confirmBtn.setOnClickListener(new DanmuSendClick(this));
        this.inputEdit.setOnEditorActionListener(new DanmuEditorActionListener(this));
        this.inputEdit.setOnKeyListener(new DanmuKeyListener(this));
        this.outsideView = (RelativeLayout) findViewById(R.id.rl_outside_view);
        this.outsideView.setOnClickListener(new DanmuOutsideClick(this));
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.rl_inputdlg_view);
        linearLayout.addOnLayoutChangeListener(new DanmuLayoutChangeListener(this));
        linearLayout.setOnClickListener(new DanmuCloseClick(this));
        // Applies the default type 1 highlight and hint when the dialog is created.
        refreshTabs();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.msg_tab_one:
                this.msgType = 1;
                refreshTabs();
                return;
            case R.id.msg_tab_two:
                this.msgType = 2;
                refreshTabs();
                return;
            case R.id.msg_tab_three:
                this.msgType = 3;
                refreshTabs();
                return;
            default:
                return;
        }
    }

    public final void setListener(DanmuSendCallback danmuSendCallback) {
        this.listener = danmuSendCallback;
    }

    /**
     * Resets all three tabs to white, then colours the selected tab pink and sets a matching hint.
     * For example, tab two with an ordinary price of 5 gets msg_hint_two formatted with 5.
     */
    private void refreshTabs() {
        this.tabOne.setTextColor(this.context.getResources().getColor(R.color.white));
        this.tabTwo.setTextColor(this.context.getResources().getColor(R.color.white));
        this.tabThree.setTextColor(this.context.getResources().getColor(R.color.white));
        switch (this.msgType) {
            case 1:
                this.tabOne.setTextColor(this.context.getResources().getColor(R.color.pink));
                this.inputEdit.setHint(this.context.getString(R.string.say_something));
                return;
            case 2:
                this.tabTwo.setTextColor(this.context.getResources().getColor(R.color.pink));
                this.inputEdit.setHint(String.format(this.context.getString(R.string.msg_hint_two), new Object[]{Integer.valueOf(this.danmu.getOrdinaryPrice())}));
                return;
            case 3:
                this.tabThree.setTextColor(this.context.getResources().getColor(R.color.pink));
                this.inputEdit.setHint(String.format(this.context.getString(R.string.msg_hint_three), new Object[]{Integer.valueOf(this.danmu.getAllLvbPrice())}));
                return;
            default:
                return;
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        this.keyboardHeight = 0;
    }

    @Override
    public void show() {
        super.show();
    }
}
