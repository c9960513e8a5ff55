/*
 * Collects a name, email and phone, showing only the fields the caller asks for. showDialog stores
 * the flags, request code and callback before showing the dialog. initViews reads those flags to
 * hide unrequested fields, so they must be set through showDialog. On confirm, each non-empty
 * field is copied into a CodapayExtra. If any shown field is empty the dialog stays open;
 * otherwise the callback gets the extra and the request code, and the dialog closes. Tapping the
 * backdrop or cancel closes the dialog without calling back.
 */
package com.lordenia.liveabroad.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.entity.CodapayExtra;

public class CodapayExtraInfoDialog extends BaseDialogFragment {

    @BindView(R.id.etName)
    EditText etName;
    @BindView(R.id.etPhone)
    EditText etPhone;
    @BindView(R.id.etEmail)
    EditText etEmail;
    @BindView(R.id.rootLayout)
    FrameLayout rootLayout;
    @BindView(R.id.tvCancel)
    TextView tvCancel;
    @BindView(R.id.tvConfirm)
    TextView tvConfirm;
    /**
     * All flags start off, so a dialog shown without showDialog hides all three inputs.
     */
    private boolean showName = false;
    private boolean showEmail = false;
    private boolean showPhone = false;
    /**
     * Passed back unchanged with the result.
     */
    private int requestCode;
    private CodapayExtraCallback listener;

    public CodapayExtraInfoDialog() {
        this.requestCode = 0;
    }

    @Override
    protected final int getAnimStyle() {
        return 0;
    }

    @Override
    protected final int getThemeStyle() {
        return 0;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.dialog_codapay_extra_info;
    }

    public final void showDialog(final FragmentManager fragmentManager, final int requestCode, final boolean showName, final boolean showEmail, final boolean showPhone, final CodapayExtraCallback listener) {
        this.showName = showName;
        this.showEmail = showEmail;
        this.showPhone = showPhone;
        this.requestCode = requestCode;
        this.listener = listener;
        // The class's simple name is used as the fragment tag.
        super.show(fragmentManager, this.getClass().getSimpleName());
    }

    @Override
    protected final void initListeners() {
    }

    @Override
    protected final void initViews() {
        // 0 and 8 are View.VISIBLE and View.GONE.
        this.etName.setVisibility(showName ? 0 : 8);
        this.etEmail.setVisibility(showEmail ? 0 : 8);
        this.etPhone.setVisibility(showPhone ? 0 : 8);
    }

    @OnClick({R.id.rootLayout, R.id.tvCancel, R.id.tvConfirm})
    public void onViewClicked(final View view) {
        switch (view.getId()) {
            case R.id.rootLayout:
            case R.id.tvCancel: {
                dismiss();
                break;
            }
            case R.id.tvConfirm: {
                final CodapayExtra extra = new CodapayExtra();
                // Every non-empty field is copied, hidden or not; only the shown ones are required
                // below.
                if (!TextUtils.isEmpty(etName.getText())) {
                    extra.setName(etName.getText().toString());
                }
                if (!TextUtils.isEmpty(etEmail.getText())) {
                    extra.setEmail(etEmail.getText().toString());
                }
                if (!TextUtils.isEmpty(etPhone.getText())) {
                    extra.setPhone(etPhone.getText().toString());
                }
                // Example: with showName and showPhone on and only a name typed, the phone check
                // returns early, so nothing is sent and the dialog stays open with no message.
                if (showName && TextUtils.isEmpty(extra.getName())) {
                    return;
                }
                if (showEmail && TextUtils.isEmpty(extra.getEmail())) {
                    return;
                }
                if (showPhone && TextUtils.isEmpty(extra.getPhone())) {
                    return;
                }
                // Without a listener the input is dropped, but the dialog still closes.
                if (this.listener != null) {
                    this.listener.callback(extra, this.requestCode);
                }
                dismiss();
                break;
            }
        }
    }
}
