/*
 * Dialog button handler that sends a user action request. With the network available, it posts
 * userId, the action given at construction, lvbGroupType (1 or 0 from hasFlag) and the current
 * anchorId as request 6018, passing the action as extra data. Without a network, or if building
 * the JSON throws, it reports an error for 6018 with code -1 and a network or data message.
 */
package com.lordenia.liveabroad.dialog;

import android.content.DialogInterface;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.utils.NetworkUtils;

import org.json.JSONObject;

final class UserInfoActionClick implements DialogInterface.OnClickListener {
    private int action;

    private UserInfoDialog dialog;

    UserInfoActionClick(UserInfoDialog dialog, int i) {
        this.dialog = dialog;
        this.action = i;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        if (NetworkUtils.isNetworkAvailable(this.dialog.context)) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("userId", this.dialog.userId);
                jSONObject.put("action", this.action);
                jSONObject.put("lvbGroupType", this.dialog.hasFlag ? 1 : 0);
                AppStatus.getInstance();
                jSONObject.put("anchorId", AppStatus.getDataManager().getAnchorId());
                // Returns right after the request call, so the error report below runs only when
                // the network check fails.
                this.dialog.httpClient.request(6018, jSONObject, true, this, Integer.valueOf(this.action), 8000L);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                this.dialog.okGoError(-1, this.dialog.getString(R.string.data_error_tip), 6018);
                return;
            }
        }
        this.dialog.okGoError(-1, this.dialog.getString(R.string.net_error_tip), 6018);
    }
}
