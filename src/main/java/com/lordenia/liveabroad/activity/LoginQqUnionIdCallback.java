/*
 * HTTP string callback that fetches the QQ unionid for LoginActivity. It shows a loading dialog
 * while the request runs and pulls the unionid out of the raw response into the platform's store.
 * It continues to the unionid login whether or not the request succeeds.
 */
package com.lordenia.liveabroad.activity;

import com.hktbay.myshow.R;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.request.BaseRequest;
import com.lordenia.liveabroad.dialog.MessageDialog;

import okhttp3.Call;
import okhttp3.Response;

final class LoginQqUnionIdCallback extends StringCallback {
    private LoginActivity activity;

    LoginQqUnionIdCallback(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response, Call call, Response r) {
        new StringBuilder("plat qq getQQUnionId onSuccess : ").append(response);
        // Parsing runs only when the text contains "unionid". The value is taken from the last
        // colon-separated piece, between its first and second double quote. For
        // ...,"unionid":"AB12"} the last piece is "AB12"} and index 1 of its quote split is AB12.
        if (response.indexOf("unionid") >= 0) {
            String[] temp = response.split(":");
            response = temp[temp.length - 1].split("\"")[1];
            activity.platform.getDb().put("unionid", response);
        }
        LoginActivity.loginByUnionId(activity);
    }

    @Override
    public void onBefore(BaseRequest request) {
        // The dialog is created once and reused on later requests.
        if (activity.loadingDialog == null) {
            activity.loadingDialog = new MessageDialog(activity, activity.getString(R.string
                    .login_synchronizing_information));
        }
        activity.loadingDialog.show();
    }

    @Override
    public void onError(Call call, Response response, Exception e) {
        // A failed request still logs in, just without a unionid stored by this callback.
        LoginActivity.loginByUnionId(activity);
    }

    @Override
    public void onAfter(String s, Exception e) {
        // Runs after success or error, so the loading dialog is dismissed in both cases.
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismiss();
        }
    }
}
