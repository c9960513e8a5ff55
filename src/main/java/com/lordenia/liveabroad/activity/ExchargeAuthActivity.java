/*
 * Collects a name, an ID number and an account number, each with a type, and submits them with
 * command 2006. initPage reads the RechargeStatuBean that ExchargeActivity passes under
 * "mRechargeStatuBean", prefills the fields when the bean's real flag is 1, and sets each wheel
 * picker to its stored type. Listener objects holding this activity are attached to both wheels.
 * onClick sends the current 0-based idTypeIndex and accountTypeIndex shifted to 1-based types. A
 * successful submit finishes with RESULT_OK, which makes ExchargeActivity refetch the status.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.common.view.Wheelview.LoopView;
import com.lordenia.liveabroad.entity.RechargeStatuBean;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;

import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class ExchargeAuthActivity extends BaseActivity implements View.OnClickListener, OkGoCallback {
    private EditText nameEdit;
    private EditText idEdit;
    private EditText accountEdit;
    private RechargeStatuBean rechargeStatus;
    private LoopView idLoopView;
    /**
     * 0-based wheel position; the type sent to the server is this plus one.
     */
    int idTypeIndex;
    private LoopView accountLoopView;
    int accountTypeIndex;

    private List<String> idTypes;
    private List<String> accountTypes;

    private TextView resultView;
    private ApiClient requester;

    @Override
    protected final void initPage() {
        super.initPage();

        setContentView(R.layout.activity_excharge_auth);
        // The code dereferences this extra without a null check, so this screen must be opened
        // with a status bean attached.
        rechargeStatus = (RechargeStatuBean) getIntent().getSerializableExtra("mRechargeStatuBean");
        requester = new ApiClient(this, this);
        TitleViewCommon mTitle = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout),
                getResources().getString(R.string.excharge_auth_title),
                getResources().getColor(R.color.white), true,
                false);
        mTitle.getLeftLayout().setOnClickListener(new ExchargeAuthBackListener(this));


        nameEdit = (EditText) findViewById(R.id.et_name);
        idEdit = (EditText) findViewById(R.id.et_id);
        accountEdit = (EditText) findViewById(R.id.et_account);
        resultView = (TextView) findViewById(R.id.tv_result);


        // Prefills only when the real flag is 1. Status 0 additionally locks all three fields and
        // replaces the remark with the in-review text.
        if (rechargeStatus.getIsReal() == 1) {
            nameEdit.setText(rechargeStatus.getName());
            idEdit.setText(rechargeStatus.getIdNo());
            accountEdit.setText(rechargeStatus.getAccountNo());
            resultView.setText(rechargeStatus.getRemark());
            if (rechargeStatus.getStatus() == 0) {
                nameEdit.setEnabled(false);
                idEdit.setEnabled(false);
                accountEdit.setEnabled(false);
                resultView.setText(R.string.excharge_auth_ing);
            }
            // Stored types are 1-based, and 0 or a negative type maps to position 0; for example,
            // type 3 puts the wheel on index 2.
            idTypeIndex = rechargeStatus.getIdNoType() > 0 ? rechargeStatus.getIdNoType() - 1 : 0;
           accountTypeIndex = rechargeStatus.getAccountNoType() > 0 ? rechargeStatus.getAccountNoType() - 1 : 0;
        } else {
            // Without a real record, both wheels start at the first entry.
            idTypeIndex = accountTypeIndex = 0;
        }
        findViewById(R.id.bt_post).setOnClickListener(this);

        idLoopView = (LoopView) findViewById(R.id.loopView_id);
        accountLoopView = (LoopView) findViewById(R.id.loopView_account);

        // Both wheel lists come from string arrays, and the initial positions computed above index
        // into them.
        idTypes = Arrays.asList(getResources().getStringArray(R.array.auth_id));
        accountTypes = Arrays.asList(getResources().getStringArray(R.array.auth_account));
        idLoopView.setItemsVisibleCount(5);
        idLoopView.setItems(idTypes);
        idLoopView.setInitPosition(idTypeIndex);


        accountLoopView.setItemsVisibleCount(5);
        accountLoopView.setItems(accountTypes);
        accountLoopView.setInitPosition(accountTypeIndex);

        // Each wheel gets its own listener object holding this activity: the account wheel the
        // first, the ID wheel the second.
        accountLoopView.setListener(new ExchargeAuthFirstWheelListener(this));

        idLoopView.setListener(new ExchargeAuthSecondWheelListener(this));

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_post:
                final String name = nameEdit.getText().toString();
                final String id = idEdit.getText().toString();
                final String account = accountEdit.getText().toString();
                // All three text fields must be non-empty; the types always have a value because
                // the indexes start at 0 or at a stored position.
                if (TextUtils.isEmpty(name) || TextUtils.isEmpty(id) || TextUtils.isEmpty(account)) {
                    CommonUtils.showToast(getString(R.string.recharge_info_erro), Toast.LENGTH_SHORT);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    okGoError(-1, getString(R.string.net_error_tip), 2006);
                    return;
                }
                try {
                    JSONObject params = new JSONObject();
                    params.put("name", name);
                    params.put("idNo", id);
                    // Shifted back to the 1-based types read in initPage, so position 0 is sent as
                    // 1.
                    params.put("idNoType", idTypeIndex + 1);
                    params.put("accountNo", account);
                    params.put("accountNoType", accountTypeIndex + 1);
                    requester.sendCommand(2006,
                            params, true, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip),
                            2006);
                }
                break;
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response r, int method,
                            Object tag) {
        switch (method) {
            case 2006:
                CommonUtils.showToast(getString(R.string.save_succ), Toast.LENGTH_SHORT);
                // RESULT_OK is what ExchargeActivity.onActivityResult checks before refetching.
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
        if (null != requester)
            requester.release();
    }

}
