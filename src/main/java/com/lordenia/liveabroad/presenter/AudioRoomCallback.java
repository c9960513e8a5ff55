/*
 * Handles the audio room state response for a LiveRoomPresenter. It caches the multilingual room
 * notice in shared preferences and parses the mic positions and the host. It then attaches the day
 * and week top contributors to the host and reports positions and host to the LiveRoomView. It
 * reads the presenter's context and view fields directly, which relies on sharing the presenter's
 * package. Errors are shown through the presenter, and error code -6002 also tells the view the
 * room was left.
 */
package com.lordenia.liveabroad.presenter;

import com.alibaba.fastjson.JSON;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.AudioPosition;
import com.lordenia.liveabroad.entity.AudioRoomHost;
import com.lordenia.liveabroad.entity.LiveRoomContribution;
import com.lordenia.liveabroad.callback.LiveRoomView;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;

import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class AudioRoomCallback implements OkGoCallback {

    private LiveRoomPresenter presenter;

    AudioRoomCallback(LiveRoomPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object tag2) {
        // Notice caching has its own try block, so a malformed notice only loses the notice, and
        // the parsing of positions and host below still runs.
        try {
            JSONObject jsonObject = json.optJSONObject("lvbNotice");
            if (jsonObject != null) {
                String notice = jsonObject.optString("notice");
                // The notice field is itself a JSON string holding cn, en and ar texts, so it is
                // parsed a second time.
                JSONObject jsonObjectNotice = new JSONObject(notice);
                String noticeCn = jsonObjectNotice.optString("cn");
                String noticeEn = jsonObjectNotice.optString("en");
                String noticeAr = jsonObjectNotice.optString("ar");
                int version = jsonObject.optInt("version");
                // The version and the three texts use the same preference keys that
                // QavNoticeCallback writes, so either path leaves the cache in the same shape.
                SharedPrefsUtils.saveInt(presenter.context, "key_qav_version", version);
                SharedPrefsUtils.saveString(presenter.context, "key_qav_notice_cn", noticeCn);
                SharedPrefsUtils.saveString(presenter.context, "key_qav_notice_en", noticeEn);
                SharedPrefsUtils.saveString(presenter.context, "key_qav_notice_ar", noticeAr);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final List<AudioPosition> multiplayers = JSON.parseArray(json.optString("multiplayerList"), AudioPosition.class);
        final AudioRoomHost anchor = JSON.parseObject(json.optString("anchorJson"), AudioRoomHost.class);

        final LiveRoomContribution dayTopUser = JSON.parseObject(json.optString("dayTopUser"),
                LiveRoomContribution.class);
        final LiveRoomContribution weekTopUser = JSON.parseObject(json.optString("weekTopUser"),
                LiveRoomContribution.class);

        // A contributor is attached only when present with a non-zero userId; a userId of 0 counts
        // as no top user and leaves the host's field as parsed.
        if(dayTopUser != null && dayTopUser.getUserId() != 0) {
            anchor.setDayTopUser(dayTopUser);
        }

        if(weekTopUser != null && weekTopUser.getUserId() != 0) {
            anchor.setWeekTopUser(weekTopUser);
        }

        // The presenter's view is cast to LiveRoomView, so this callback only works for presenters
        // whose view implements it.
        LiveRoomView liveRoomView = (LiveRoomView) presenter.view;
        if(liveRoomView != null) {
            liveRoomView.onMicPositionsUpdated(multiplayers, anchor);
        }
    }

    @Override
    public final void okGoError(int code, String msg, int tag) {
        presenter.showError(msg);
        // Only code -6002 also calls onRoomLeft, and it does so after the message has been shown.
        if (code == -6002) {
            LiveRoomView liveRoomView = (LiveRoomView) presenter.view;
            if(liveRoomView != null) {
                liveRoomView.onRoomLeft();
            }
        }
    }
}
