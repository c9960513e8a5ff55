/*
 * Turns a successful check-in response into a WeeklyCheckInDialog on MainActivity, while an error
 * produces no visible effect.
 */
package com.lordenia.liveabroad.activity;

import com.lordenia.liveabroad.dialog.WeeklyCheckInDialog;
import com.lordenia.liveabroad.entity.CheckInData;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class CheckInCallback implements OkGoCallback {
    private MainActivity activity;

    CheckInCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int msg, Object extend) {
        // fastjson re-parses the JSONObject's text into CheckInData, so field mapping follows
        // CheckInData's properties.
        CheckInData data = com.alibaba.fastjson.JSON.parseObject(response.toString(), CheckInData.class);
        // Only a parsed status of exactly 2 shows the dialog; a null parse result or any other
        // value leaves the screen unchanged.
        if (data != null && data.getIsChcekIn() == 2) {
            WeeklyCheckInDialog.newInstance(data).show(activity.getSupportFragmentManager(), "WeeklyCheckInDialog");
        }
    }

    @Override
    public void okGoError(int error, String msg, int msgid) {
        new StringBuilder().append(error).append(":").append(msg);
    }
}
