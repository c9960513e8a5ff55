/*
 * Binds a phone number to the account in two steps: one button asks the server to send a
 * verification code to the entered number, and another sends the number and code together. Both
 * requests go through ApiClient.sendCommand with function ids 1004 and 1007, and the replies come
 * back to okGoSuccess or okGoError, which branch on that id. Input and network checks fail through
 * the same okGoError toast path that server errors use. The client is released in onDestroy.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.BaseActivity;
import com.lordenia.liveabroad.activity.MainActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.CountDownButtonTimer;
import com.lordenia.liveabroad.utils.NetworkUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserBindPhoneActivity extends BaseActivity implements View.OnClickListener,OkGoCallback {

    private EditText phoneEdit,keystoreEdit;
    private Button keystoreButton;
    /**
     * Both values are read again from the text fields on every click, so they only hold what was
     * entered at the last click.
     */
    private String phone,code;
    /**
     * Sends every request of this screen and delivers the replies back to this activity; it is
     * released in onDestroy.
     */
    private ApiClient presenter;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_phone);

        presenter = new ApiClient(this,this);
        phoneEdit = findViewById(R.id.et_login_phone);
        keystoreEdit = findViewById(R.id.et_login_keystore);
        keystoreButton = findViewById(R.id.bt_keystore);

        findViewById(R.id.bt_complete).setOnClickListener(this);
        keystoreButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // The checks run in order: empty number, then format, then network. The first one that
            // fails shows a toast and returns without sending anything.
            case R.id.bt_keystore://发验证码

                phone = phoneEdit.getText().toString().trim();
                if (phone.length()==0)
                {
                    Toast.makeText(this, R.string.login_phone, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!ChecksumTable.isPhoneNumber(phone))
                {
                    Toast.makeText(this, R.string.login_phone_erro, Toast.LENGTH_SHORT).show();
                    return;
                }

                if(!NetworkUtils.isNetworkAvailable(this))
                {
                    // Passes the same function id the request would have used, so the offline case
                    // goes through the normal error path.
                    okGoError(-1,getString(R.string.net_error_tip),1004);
                    return;
                }
                try {
                    JSONObject jsonRequest = new JSONObject();
                    jsonRequest.put("phone", phone);
                    // The id 1004 comes back as funcId in okGoSuccess, where it starts the resend
                    // countdown.
                    presenter.sendCommand(1004, jsonRequest, true, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1,getString(R.string.data_error_tip),1004);
                }

                break;
            // Here the phone and the code are only checked for being non-empty; the number's
            // format is not checked again.
            case R.id.bt_complete://完成
                phone = phoneEdit.getText().toString().trim();
                code = keystoreEdit.getText().toString().trim();
                if (phone.length()==0)
                {
                    Toast.makeText(this, R.string.login_phone, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (code.length()==0)
                {
                    Toast.makeText(this, R.string.login_keystore_erro, Toast.LENGTH_SHORT).show();
                    return;
                }
                if(!NetworkUtils.isNetworkAvailable(this))
                {
                    okGoError(-1,getString(R.string.net_error_tip),1007);
                    return;
                }
                try {
                    JSONObject jsonRequest = new JSONObject();
                    jsonRequest.put("phone",phone);
                    jsonRequest.put("code",code);
                    // The id 1007 comes back as funcId in okGoSuccess, which picks the next
                    // screen.
                    presenter.sendCommand(1007, jsonRequest, true, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1,getString(R.string.data_error_tip),1007);
                }
                break;
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int funcId, Object obj) {
        switch (funcId)
        {
            // The countdown starts only after the server accepts the request, so a failed request
            // leaves the button usable. Each success creates a new timer.
            case 1004:
                //开启计时器
                CountDownButtonTimer countDownButtonTimer = new CountDownButtonTimer(this, keystoreButton);
                countDownButtonTimer.start();
                break;
            case 1007:
                // A stored sex value of 2 sends the user to UserSexActivity; any other value goes
                // to MainActivity.
                if (AppStatus.getInstance().getDataManager().getSex() == 2) {
                    startActivity(new Intent(this, UserSexActivity.class));
                } else {
                    startActivity(new Intent(this, MainActivity.class));
                }
                // Closes this screen so that back navigation from the next screen does not return
                // here.
                finish();
                break;
        }
    }

    @Override
    public void okGoError(int errorNo, String errorMsg, int funcId) {
        // errorNo and funcId are not used; an empty message falls back to the generic service
        // error text.
        if (!TextUtils.isEmpty(errorMsg)){
            CommonUtils.showToast(errorMsg,Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip),Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy(){
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    protected final boolean shouldGoHome() {
        return false;
    }
}
