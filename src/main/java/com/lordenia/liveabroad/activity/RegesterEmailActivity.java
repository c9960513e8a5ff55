/*
 * A form screen with three modes chosen by the "type" extra: 0 registers an email account, 1 binds
 * an email to the current account, and 2 changes the email password, with the first field holding
 * the old password. onClick checks the three fields, MD5-hashes the passwords and sends a command.
 * The command number comes back as the tag that picks the branch in okGoSuccess. Registration
 * stores the user and a login record, then signs in to the Tencent IM SDK. Binding rewrites the
 * stored login record, and a password change only confirms and closes. The email read in onClick
 * is reused later in the success callback.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.entity.User;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.tencent.imsdk.TIMManager;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class RegesterEmailActivity extends BaseActivity
		implements View.OnClickListener, OkGoCallback {

	private int type;

	@Override
	protected final void initPage() {
		super.initPage();
		setContentView(R.layout.activity_register_email);
		// Defaults to 0 (register) when the extra is absent. Any value other than 0 or 1 acts as
		// mode 2, both for the title here and for the request sent in onClick.
		type = getIntent().getIntExtra("type", 0);
		// The activity is both the caller and the callback, so replies arrive in okGoSuccess and
		// okGoError with the tag given to sendCommand.
		httpClient = new ApiClient(this, this);
		String text = type == 0 ?
				getString(R.string.register_email_title) :
				type == 1 ? getString(R.string.bind_title) : getString(R.string.set_modify_email);
		TitleViewCommon commonTitle =
				new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), text, getResources().getColor(R.color.white), true, false);
		commonTitle.getLeftLayout().setOnClickListener(new FinishClickListener2(this));
		((TextView) findViewById(R.id.tv_title)).setText(text);
		etEmail = findViewById(R.id.et_login_email);
		etPassword = findViewById(R.id.et_login_password);
		etPasswordAgain = findViewById(R.id.et_login_password_again);
		findViewById(R.id.login).setOnClickListener(this);
		// In modify mode the email field holds the original password, so it is masked like the two
		// password fields.
		if (type == 2) {
			etEmail.setHint(getString(R.string.modify_email_password_original));
			etEmail.setTransformationMethod(PasswordTransformationMethod.getInstance());
			etPassword.setHint(getString(R.string.modify_email_password));
			etPasswordAgain.setHint(getString(R.string.modify_email_password_again));
		}
	}

	private ApiClient httpClient;
	private String email;
	private String password;
	private String passwordAgain;
	private EditText etEmail, etPassword, etPasswordAgain;

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login) {
			email = etEmail.getText().toString().trim();
			password = etPassword.getText().toString().trim();
			passwordAgain = etPasswordAgain.getText().toString().trim();
			// Any empty field cancels silently, with no toast.
			if (email.length() == 0 || password.length() == 0 || passwordAgain.length() == 0) {
				return;
			}
			// The format check is skipped in mode 2 because the first field is a password there,
			// not an email.
			if (type != 2 && !email.matches("^[a-z0-9A-Z]+[- | a-z0-9A-Z . _]+@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-z]{2,}$")) {
				CommonUtils.showToast(getString(R.string.login_email_erro), Toast.LENGTH_SHORT);
				return;
			}
			// Length is counted after trimming. For example "abc12" (5 characters) is rejected,
			// while "abc123" (6) passes, and so does anything up to 12 characters.
			if (password.length() < 6 || password.length() > 12) {
				CommonUtils.showToast(getString(R.string.passwordlimit), Toast.LENGTH_SHORT);
				return;
			}
			if (!password.equals(passwordAgain)) {
				CommonUtils.showToast(getString(R.string.forgot_email_equals_password), Toast.LENGTH_SHORT);
				return;
			}
			if (!NetworkUtils.isNetworkAvailable(this)) {
				// With no network the error path shows the network toast; okGoError ignores the
				// tag.
				okGoError(-1, getString(R.string.net_error_tip), 1010);
			} else {
				JSONObject jsonObject = new JSONObject();
				try {
					if (type == 0) {
						jsonObject.put("mail", email);
						jsonObject.put("password", CommonUtils.md5(password));
						// Tag 1010 routes the reply to the registration branch, 1012 to binding
						// and 1011 to the password change.
						httpClient.sendCommand(1010, jsonObject, true, (Object) this);
					} else if (type == 1) {
						jsonObject.put("mail", email);
						jsonObject.put("password", CommonUtils.md5(password));
						httpClient.sendCommand(1012, jsonObject, true, (Object) this);
					} else {
						// when modifying, the first field holds the original password
						jsonObject.put("password", CommonUtils.md5(email));
						jsonObject.put("newPassword", CommonUtils.md5(password));
						httpClient.sendCommand(1011, jsonObject, true, (Object) this);
					}

				} catch (Exception e) {
					e.printStackTrace();
					// Any failure while building the request shows the data error toast and sends
					// nothing.
					okGoError(-1, getString(R.string.data_error_tip), 1010);
				}
			}
		}
	}

	@Override
	public void okGoSuccess(JSONObject resp, Call call, Response response, int tag, Object object) {
		switch (tag) {
			case 1010:
				// The user must be set first, because the token, user id and signature read below
				// come from the data manager.
				User user = new User(resp);
				AppStatus.getInstance().getDataManager().setUser(user);
				try {
					JSONObject jsonObject = new JSONObject();
					jsonObject.put("account", email);
					jsonObject.put("userType", 8);
					jsonObject.put("token", AppStatus.getInstance().getDataManager().getToken());
					// The saved record pairs the entered email with userType 8, which matches
					// setLoginType below. If building it fails, an error toast shows but the IM
					// login still goes ahead.
					SharedPrefsUtils.saveString(this, "key_login_data", jsonObject.toString());
				} catch (JSONException e) {
					okGoError(-1, getString(R.string.data_error_tip), 1010);
				}
				final String identifier = "" + AppStatus.getInstance().getDataManager().getUserId();
				final String userSig = AppStatus.getInstance().getDataManager().getUserSig();
				AppStatus.getInstance().getDataManager().setLoginType(8);
				MessageDialog dialog = new MessageDialog(this, getString(R.string.tip_login_loading));
				dialog.show();
				// The numeric user id as a string plus userSig sign in to the IM SDK, and
				// LoginCallback receives the loading dialog.
				TIMManager.getInstance().login(
						identifier, userSig,
						new LoginCallback(this, dialog));
				break;
			case 1011:
				CommonUtils.showToast(getString(R.string.modify_success), Toast.LENGTH_SHORT);
				// Closes without setting a result.
				finish();
				break;
			case 1012:
				try {
					// Keeps the other keys of the stored record, such as the token, and only
					// replaces account and userType. An empty or non-JSON value throws
					// JSONException, which is only printed: no toast, no result, and the screen
					// stays open.
					String data =
							SharedPrefsUtils.getString2(this, "key_login_data", "");
					JSONObject jsonObject = new JSONObject(data);
					jsonObject.put("userType", 8);
					jsonObject.put("account", email);
					AppStatus.getInstance().getDataManager().setLoginType(8);
					SharedPrefsUtils.saveString(this, "key_login_data", jsonObject.toString());
					// Clears the stored visit login data.
					SharedPrefsUtils.saveString(this, "key_login_visit_data",
							"");
					CommonUtils.showToast(getString(R.string.bind_success), Toast.LENGTH_SHORT);
					// RESULT_OK tells the caller that binding succeeded.
					setResult(RESULT_OK);
					finish();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	@Override
	public void okGoError(int erroCode, String errMsg, int tag) {
		// Shows the message supplied with the error, or a generic service error when it is null or
		// empty.
		if (!TextUtils.isEmpty(errMsg)) {
			CommonUtils.showToast(errMsg, Toast.LENGTH_SHORT);
		} else
			CommonUtils.showToast(getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
	}

}
