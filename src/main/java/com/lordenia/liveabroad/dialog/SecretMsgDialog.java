/*
 * Asks the user to pay gold to unlock a secret message from another user, and records the unlock
 * when the request succeeds. showSecretMsg stores the listener, context, target user id and image
 * key, then shows the dialog. onCreateView builds the ApiClient and the click handlers, and
 * requestUnlock posts request 7001 through that client. The result comes back in okGoSuccess or
 * okGoError. On success the new balance is stored, a flag under an MD5 key derived from the image
 * key is saved in shared preferences, and the listener is notified. Only the user id and the image
 * key survive recreation.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.ChatPayListener;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Implements OkGoCallback so that the ApiClient built in onCreateView reports the unlock result
 * back into okGoSuccess and okGoError.
 */
public class SecretMsgDialog extends SafeShowBaseDialog implements OkGoCallback {
    private String tag = "SecretMsgDialog";
    private View rootView;
    ApiClient httpRequester;
    private ChatPayListener successListener;
    int toUserId;
    /**
     * Context used to write the unlock flag to shared preferences; after recreation it is the host
     * activity.
     */
    private Context context;
    /**
     * Hashed together with a fixed prefix to form the preference key written on a successful
     * unlock.
     */
    private String imageKey;

    /**
     * Fields are set before showing because onCreateView and the callbacks read them. They are
     * held on the instance, not in fragment arguments; a rebuilt dialog restores them from its
     * saved state and takes its activity as listener and context.
     */
    public final void showSecretMsg(FragmentManager manager, Context context, ChatPayListener successListener, int toUserId, String imageKey) {
        this.successListener = successListener;
        this.context = context;
        this.toUserId = toUserId;
        this.imageKey = imageKey;
        showSafely(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // State is rebuilt only when the dialog is recreated. The listener is restored only if the
        // activity implements ChatPayListener, and stays null otherwise.
        if (savedInstanceState != null) {
            toUserId = savedInstanceState.getInt("toUserId");
            imageKey = savedInstanceState.getString("imageKey");
            context = getActivity();
            if (getActivity() instanceof ChatPayListener) {
                successListener = (ChatPayListener) getActivity();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The listener and context are not saved here; onCreate takes them from the activity
        // instead.
        outState.putInt("toUserId", toUserId);
        outState.putString("imageKey", imageKey);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        rootView = inflater.inflate(R.layout.fragment_dialog_secret_msg, container);
        // The ApiClient exists only from this point on, so requestUnlock depends on the view
        // having been created. onDestroy releases the client.
        httpRequester = new ApiClient(getActivity(), this);
        TextView gold = rootView.findViewById(R.id.gold);
        // Shows the balance as the number directly followed by the person_home_gold string.
        gold.setText( ""+ AppStatus.getInstance().getDataManager().getUserGold() + getString(R.string.person_home_gold));
        rootView.findViewById(R.id.button).setOnClickListener(new SecretMsgActionClick(this));
        rootView.findViewById(R.id.finish).setOnClickListener(new SecretMsgDismissClick(this));
        return rootView;
    }
    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The width is 80% of the screen width, truncated: a 1080-pixel display gives 864
            // pixels. The height follows the content.
            dialog.getWindow().setLayout((int)(metrics.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (httpRequester != null) {
            httpRequester.release();
        }
        // Drops the reference to the host listener once the dialog is destroyed.
        successListener = null;
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response origin, int requestType, Object t) {
        // Only the unlock request type 7001 is handled; responses of any other type are ignored.
        if (requestType == 7001) {
            try {
                // If the userGold field is missing, a balance of 0 is stored.
                int userGold = response.optInt("userGold", 0);
                AppStatus.getInstance().getDataManager().setUserGold(userGold);
                // The value 1 saved under this key marks the image as paid for. The same image key
                // always produces the same preference key.
                String confirmKey = CommonUtils.md5("key_chat_imageurl_" + imageKey);
                SharedPrefsUtils.saveInt(context, confirmKey, 1);
                successListener.onPaySuccess();
            } catch (Exception exception) {
                CommonUtils.showToast(getResources().getString(R.string.service_error_tip),Toast.LENGTH_SHORT);
            }
            // Dismisses the dialog whether or not the steps above succeeded.
            dismiss();
        }
    }

    @Override
    public void okGoError(int responseCode, String message, int requestType) {
        // Uses the given message when there is one, and falls back to the generic service error
        // text otherwise. The dialog stays open in both cases.
        if(!TextUtils.isEmpty(message)){
            CommonUtils.showToast(message,Toast.LENGTH_SHORT);
        }else{
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip),Toast.LENGTH_SHORT);
        }
    }

    // Pays the user's gold to unlock the secret message from the given user
    static void requestUnlock(SecretMsgDialog dialog) {
        // With no network, the error path runs locally with the network error text and no request
        // is sent.
        if (!NetworkUtils.isNetworkAvailable(dialog.getContext())) {
            dialog.okGoError(-1, dialog.getString(R.string.net_error_tip), 7001);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("type", 4);
            params.put("userIdTo", dialog.toUserId);
            // The request carries the locally stored current balance as its gold value.
            params.put("gold", AppStatus.getInstance().getDataManager().getUserGold());
            // Request type 7001 routes the reply to the matching branch in okGoSuccess.
            dialog.httpRequester.post(7001, params, true, (Object) dialog);
        } catch (Exception exception) {
            exception.printStackTrace();
            // A failure while building the request goes through the same error path, using the
            // data error text.
            dialog.okGoError(-1, dialog.getString(R.string.data_error_tip), 7001);
        }
    }
}
