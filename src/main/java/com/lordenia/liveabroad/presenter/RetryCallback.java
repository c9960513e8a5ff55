/*
 * Live-room callback that, when retryOnError is set, calls the presenter's reloadData with -1 and
 * the stored page and page size after either success or failure. Without retryOnError, success
 * does nothing and a failure is shown as an error message.
 */
package com.lordenia.liveabroad.presenter;

import com.lordenia.liveabroad.chat.callback.OkGoCallback;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

final class RetryCallback implements OkGoCallback {

    private LiveRoomPresenter presenter;
    private boolean retryOnError;
    private int page;
    private int pageSize;
    private int total;

    RetryCallback(LiveRoomPresenter presenter, boolean retryOnError, int page, int pageSize, int total) {
        this.presenter = presenter;
        this.retryOnError = retryOnError;
        this.page = page;
        this.pageSize = pageSize;
        this.total = total;
    }

    @Override
    public final void okGoSuccess(JSONObject json, Call call, Response response, int tag, Object tag2) {
        // The same reload runs on success as on error; for example, page 2 and size 20 call
        // reloadData(-1, 2, 20).
        if(retryOnError) {
            presenter.reloadData(-1, page, pageSize);
        }
    }

    @Override
    public final void okGoError(int code, String msg, int tag) {
        if (retryOnError) {
            presenter.reloadData(-1, page, pageSize);
        } else {
            presenter.showError(msg);
        }
    }
}
