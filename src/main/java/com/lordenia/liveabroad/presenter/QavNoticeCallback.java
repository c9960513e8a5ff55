/*
 * Handles the notice response that comes before entering a live room. While a view is attached, it
 * caches the multilingual notice and its version in shared preferences. It then calls the
 * presenter's enterRoom with the stored request key, the host flag, the room id and the current
 * user id. Finally it reports the day and week top contributors to the LiveRoomView. The key and
 * the contributors are captured at construction and carried through to these calls. With no view
 * attached, the success response is ignored, so the room is not entered.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.callback.LiveRoomView;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class QavNoticeCallback implements OkGoCallback {

    private LiveRoomPresenter presenter;
    private String requestKey;
    private LiveRoomContribution dayTopUser;
    private LiveRoomContribution weekTopUser;

    QavNoticeCallback(LiveRoomPresenter presenter, String requestKey, LiveRoomContribution dayTopUser, LiveRoomContribution weekTopUser) {
        this.presenter = presenter;
        this.requestKey = requestKey;
        this.dayTopUser = dayTopUser;
        this.weekTopUser = weekTopUser;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object tag2) {
        if(presenter.view != null) {
            // Notice parsing failures are caught here, so a bad notice still lets the room be
            // entered.
            try {
                JSONObject jsonObject = json.optJSONObject("lvbNotice");
                if (jsonObject != null) {
                    String notice = jsonObject.optString("notice");
                    // notice holds its own JSON text with cn, en and ar entries, hence the second
                    // parse.
                    JSONObject jsonObjectNotice = new JSONObject(notice);
                    String noticeCn = jsonObjectNotice.optString("cn");
                    String noticeEn = jsonObjectNotice.optString("en");
                    String noticeAr = jsonObjectNotice.optString("ar");
                    int version = jsonObject.optInt("version");
                    SharedPrefsUtils.saveInt(presenter.context, "key_qav_version", version);
                    SharedPrefsUtils.saveString(presenter.context, "key_qav_notice_cn", noticeCn);
                    SharedPrefsUtils.saveString(presenter.context, "key_qav_notice_en", noticeEn);
                    SharedPrefsUtils.saveString(presenter.context, "key_qav_notice_ar", noticeAr);
                }
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Entering happens only after the notice cache attempt, whether or not that attempt
            // succeeded.
            presenter.enterRoom(requestKey, presenter.isHost, presenter.roomId,
                    AppStatus.getInstance().getDataManager().getUserId());

            LiveRoomView liveRoomView = (LiveRoomView) presenter.view;
            // Contributors passed to the constructor are forwarded as given, including null ones.
            liveRoomView.onContributionsUpdated(presenter.roomId, dayTopUser, weekTopUser);
        }
    }

    @Override
    public final void okGoError(int code, String msg, int tag) {
        presenter.showError(msg);
    }
}
