/*
 * Shows the user's diamond balance, fetches a status record with command 2007, and lets the user
 * request an exchange with command 7005. initPage binds the views and starts the status fetch.
 * okGoSuccess then stores the parsed RechargeStatuBean and the minimum limit, which onClick reads
 * to decide whether to open ExchargeAuthActivity, show a toast or send the request. Until that
 * first response arrives, rechargeStatus stays null and both click branches stop early. A
 * RESULT_OK from the auth screen under request code 1 triggers a fresh fetch, and a successful
 * 7005 finishes this screen with RESULT_OK.
 */
package com.lordenia.liveabroad.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.RechargeStatuBean;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ExchargeActivity extends BaseActivity implements View.OnClickListener,
        OkGoCallback {
    private EditText amountEdit;
    /**
     * Null until the command 2007 response is parsed; every click branch checks it before reading
     * any field.
     */
    private RechargeStatuBean rechargeStatus;
    /**
     * 钻石
     */
    private TextView diamondsView;
    /**
     * 阈值
     */
    private TextView limitView;
    /**
     * 账号
     */
    private TextView accountView;
    /**
     * Created in initPage with this activity as callback and released in onDestroy; both commands
     * go through it.
     */
    private ApiClient requester;
    /**
     * 申请
     */
    private Button confirmButton;
    /**
     * 最小兑换额度钻石
     */
    private int withdrawLimit;

    @Override
    protected final void initPage() {
        super.initPage();

        setContentView(R.layout.activity_excharge);
        // Must exist before loadRechargeStatus at the end of initPage sends the first command.
        requester = new ApiClient(this, this);
        TitleViewCommon mTitle = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout),
                getResources().getString(R.string.excharge_title),
                getResources().getColor(R.color.white), false, true, true,
                false, getResources().getString(R.string.excharge_history));
        mTitle.getLeftLayout().setOnClickListener(new ExchargeCloseClickListener(this));
        mTitle.getRightButton().setOnClickListener(new ExchargeRecordClickListener(this));


        GlideUtils.loadImage(this, R.drawable.excharge_add, (ImageView) findViewById(R.id.ivAdd));
        confirmButton = (Button) findViewById(R.id.confirm);
        confirmButton.setOnClickListener(this);
        findViewById(R.id.add).setOnClickListener(this);
        amountEdit = (EditText) findViewById(R.id.edittext);
        diamondsView = (TextView) findViewById(R.id.diamonds);
        limitView = (TextView) findViewById(R.id.limit);
        accountView = (TextView) findViewById(R.id.account);

        // Read once from the cached user info; the same cached value is the upper bound for the
        // amount in onClick.
        diamondsView.setText(AppStatus.getInstance().getUserInfo().getDiamonds() + "");

        loadRechargeStatus();
    }


    /**
     * Sends command 2007 with no parameters. Being offline, or an exception while sending, is
     * routed through okGoError with the same id, so every failure ends in one toast. Called from
     * initPage and again after the auth screen returns RESULT_OK.
     */
    private void loadRechargeStatus() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 2007);
            return;
        }
        try {
            requester.sendCommand(2007,
                    null, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip),
                    2007);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add:
                // Before the status is known, a tap on add is ignored without feedback.
                if (rechargeStatus == null) {
                    return;
                }
                // Status 0 shows the in-review toast instead of opening the auth screen.
                if (rechargeStatus.getStatus() == 0) {
                    CommonUtils.showToast(getString(R.string.excharge_add_authing), Toast.LENGTH_SHORT);
                    return;
                }
                // The status bean goes along as an extra so the auth screen can prefill its
                // fields; request code 1 is what onActivityResult checks.
                startActivityForResult(new Intent(this, ExchargeAuthActivity.class)
                        .putExtra("mRechargeStatuBean", rechargeStatus), 1);
                break;
            case R.id.confirm:
                if (null == rechargeStatus) {
                    CommonUtils.showToast(getString(R.string.excharge_activity_erro), Toast.LENGTH_SHORT);
                    return;
                }
                // When the flag is 1, a notice dialog appears and the confirm button is disabled
                // and greyed for the rest of this screen's life; nothing is sent.
                if (rechargeStatus.getIsUnionAuthor() == 1) {
                    new AlertDialog.Builder(this).setTitle(getString(R.string.tip_title))
                            .setMessage(getString(R.string.exchange_content))
                            .setNegativeButton(getString(R.string.tip_sure), new ExchargeDialogCancelListener(this))
                            .create().show();
                    confirmButton.setEnabled(false);
                    confirmButton.setBackgroundResource(R.drawable.shape_rectangle_gray_button);
                    return;
                }
                // Only status 1 with a non-empty account number may go on to the amount checks.
                if (rechargeStatus.getStatus() != 1 || TextUtils.isEmpty(rechargeStatus.getAccountNo())) {
                    CommonUtils.showToast(getString(R.string.excharge_auth_tips), Toast.LENGTH_SHORT);
                    return;
                }
                String num = amountEdit.getText().toString().trim();
                if (TextUtils.isEmpty(num)) {
                    CommonUtils.showToast(getString(R.string.excharge_num_tips), Toast.LENGTH_SHORT);
                    return;
                }
                int amount;
                // Catches non-numeric text and values beyond int range: "99999999999" shows the
                // error toast instead of throwing.
                try {
                    amount = Integer.parseInt(num);
                } catch (NumberFormatException e) {
                    CommonUtils.showToast(getString(R.string.excharge_erro_tips), Toast.LENGTH_SHORT);
                    return;
                }
                // With 500 cached diamonds, 600 is rejected here. With a limit of 200, an entry of
                // 100 passes this check but fails the next one, whose toast is the limit text
                // itself.
                if (amount > AppStatus.getInstance().getUserInfo().getDiamonds()) {
                    CommonUtils.showToast(getString(R.string.excharge_erro_tips), Toast.LENGTH_SHORT);
                    return;
                }
                if (Integer.parseInt(num) < withdrawLimit) {
                    CommonUtils.showToast(limitView.getText().toString().trim(), Toast.LENGTH_SHORT);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    okGoError(-1, getString(R.string.net_error_tip), 7005);
                    return;
                }
                try {
                    JSONObject params = new JSONObject();
                    // The amount is sent as an integer under "value".
                    params.put("value", Integer.parseInt(num));
                    requester.sendCommand(7005,
                            params, true, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip),
                            7005);
                }

                break;
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response r, int method,
                            Object tag) {
        switch (method) {
            case 2007:
                // Replaces the previous status outright, so a refetch after authorisation updates
                // both the limit and the account label.
                rechargeStatus = new RechargeStatuBean(response);
                withdrawLimit = rechargeStatus.getWithdrawLimit();
                // The limit is formatted into the hint text, which also serves as the toast for
                // amounts below it.
                limitView.setText(String.format(getString(R.string.excharge_hint), withdrawLimit));
                // The label changes only when the real flag is 1: status 1 shows the account
                // number, 0 the in-review text and 2 the rejected text. Any other value leaves the
                // label as it was.
                if (rechargeStatus.getIsReal() == 1) {
                    if (rechargeStatus.getStatus() == 1) {
                        accountView.setText(rechargeStatus.getAccountNo());
                    } else if (rechargeStatus.getStatus() == 0) {
                        accountView.setText(R.string.activity_auth_ing);
                    } else if (rechargeStatus.getStatus() == 2) {
                        accountView.setText(R.string.activity_auth_nopass);
                    }
                }

                break;
            case 7005:
                CommonUtils.showToast(getString(R.string.excharge_success_tips), Toast.LENGTH_SHORT);
                // RESULT_OK lets the caller react to a completed exchange.
                setResult(RESULT_OK);
                finish();
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String errorMsg, int apiId) {

        if (!TextUtils.isEmpty(errorMsg)) {
            CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because requester is only assigned in initPage.
        if (null != requester)
            requester.release();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a success from the auth screen triggers a status refetch.
        if (resultCode == RESULT_OK && requestCode == 1)
            loadRechargeStatus();
    }
}
