/*
 * Lists the user's visitors with pull-to-refresh and load-more paging. Each page is requested from
 * ApiClient with command 3004 and pageNum/pageSize, and the result returns to okGoSuccess or
 * okGoError. The shared page field decides which indicator to stop and whether rows replace or
 * extend the list. A non-VIP user is gated by the app config's visit permission, which can show a
 * buy-VIP prompt and trim results to three rows. An OK result for request code 1 re-applies the
 * gating and reloads the list.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.MsgGiftItem;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.ImageLoaderUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PayPresenter;
import com.lordenia.liveabroad.utils.recyclerView.DividerDecoration;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgVisitActivity extends BaseActivity implements View.OnClickListener, com.aspsine.swipetoloadlayout.OnRefreshListener,
        com.aspsine.swipetoloadlayout.OnLoadMoreListener, OkGoCallback {
    /**
     * Hosts the RecyclerView with id swipe_target and calls onRefresh and onLoadMore on this
     * activity.
     */
    SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<MsgGiftItem> adapter;
    private ApiClient presenter;
    /**
     * One-based number of the last page requested. The callbacks read it to choose between
     * replacing the list (page 1) and appending to it.
     */
    private int page = 1;
    /**
     * Sent as pageSize on every request.
     */
    private int pageSize = 20;
    private ArrayList<MsgGiftItem> items = new ArrayList<>();

    @Override
    protected final void initPage() {
        super.initPage();
        setContentView(R.layout.activity_msg_visit);
        // The activity is passed as the callback, so command results come back to okGoSuccess and
        // okGoError here.
        this.presenter = new ApiClient(this, this);

        TitleViewCommon titleView = new TitleViewCommon((RelativeLayout) this.findViewById(R.id.title_layout), this.getString(R.string.msg_visit_title), this.getResources().getColor(R.color.white), true, false);
        titleView.getLeftLayout().setOnClickListener(new VisitFinishClickListener(this));
        this.swipeToLoadLayout = this.findViewById(R.id.swipeToLoadLayout);
        this.recyclerView = this.findViewById(R.id.swipe_target);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.addItemDecoration(new DividerDecoration(this.getResources().getColor(R.color.gray_f2f2f2), 1));
        this.adapter = new VisitItemAdapter(this, this, null, R.layout.fragment_msg_visit_item);
        this.adapter.setClickListener(new VisitItemClickListener(this));
        this.swipeToLoadLayout.setOnRefreshListener(this);
        this.swipeToLoadLayout.setOnLoadMoreListener(this);
        this.recyclerView.addOnScrollListener(new LoadMoreScrollListener(this));
        this.findViewById(R.id.button).setOnClickListener(this);
        this.recyclerView.setAdapter(this.adapter);
        // Also starts the first load, because updateVisibility always ends with onRefresh.
        this.updateVisibility();
    }

    private void requestVisitList(int page) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // With no network, the request goes through the same error callback a failed request
            // would, with code 3004, so the spinner stops and a toast shows.
            this.okGoError(-1, this.getString(R.string.net_error_tip), 3004);
        } else {
            try {
                JSONObject param = new JSONObject();
                param.put("pageNum", page);
                param.put("pageSize", this.pageSize);
                this.presenter.sendCommand(3004, param, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                // A failure while building the parameters is reported the same way, with
                // data_error_tip.
                this.okGoError(-1, this.getString(R.string.data_error_tip), 3004);
            }
        }
    }

    private void updateVisibility() {
        // The user is gated when isVip is not 1 and visitPermission is exactly 0: load-more is
        // turned off and the tips text and buy button appear. Otherwise they are hidden. Either
        // way the list reloads from page 1.
        if (AppStatus.getInstance().getUserInfo().getIsVip() != 1 && AppStatus.getInstance().getAppConfig().getVisitPermission() == 0) {
            this.swipeToLoadLayout.setLoadMoreEnabled(false);
            this.findViewById(R.id.tips).setVisibility(View.VISIBLE);
            this.findViewById(R.id.button).setVisibility(View.VISIBLE);
        } else {
            this.swipeToLoadLayout.setLoadMoreEnabled(true);
            this.findViewById(R.id.tips).setVisibility(View.GONE);
            this.findViewById(R.id.button).setVisibility(View.GONE);
        }

        this.onRefresh();
    }

    @Override
    public void onRefresh() {
        // Refresh always restarts from page 1, which makes okGoSuccess replace the whole list.
        this.page = 1;
        this.requestVisitList(this.page);
    }

    @Override
    public void onLoadMore() {
        // The page number is advanced before the request, so okGoSuccess sees page > 1 and
        // appends.
        ++this.page;
        this.requestVisitList(this.page);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            (new PayPresenter(this)).buyVip();
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response rawResponse, int requestCode, Object tag) {
        if (requestCode == 3004) {
            // The current page decides which indicator to stop: the refresh spinner for page 1,
            // the load-more footer otherwise.
            if (page == 1) {
                swipeToLoadLayout.setRefreshing(false);
            } else {
                swipeToLoadLayout.setLoadingMore(false);
            }
            JSONArray likeList = response.optJSONArray("visitList");
            ArrayList<MsgGiftItem> itemList = new ArrayList<>();
            // An empty page after the first shows nomore_record and returns, leaving the list as
            // it was; an empty first page falls through and sets an empty list.
            if (likeList.length() == 0) {
                if (this.page != 1) {
                    CommonUtils.showToast(this.getString(R.string.nomore_record), Toast.LENGTH_SHORT);
                    return;
                }
            } else if (AppStatus.getInstance().getUserInfo().getIsVip() != 1 && AppStatus.getInstance().getAppConfig().getVisitPermission() != 1) {
                for (int i = 0; i < likeList.length(); ++i) {
                    if (i < 3) {
                        itemList.add(new MsgGiftItem(likeList.optJSONObject(i), 2));
                    }
                }
            } else {
                for (int i = 0; i < likeList.length(); ++i) {
                    // Each row is built with MsgGiftItem mode 2, the same value used in the
                    // trimmed branch.
                    itemList.add(new MsgGiftItem(likeList.optJSONObject(i), 2));
                }
            }

            // Page 1 replaces the adapter data; later pages append after the rows already shown.
            if (this.page == 1) {
                this.adapter.setData(itemList);
            } else {
                this.adapter.addData(itemList);
            }
        }

    }

    @Override
    public void okGoError(int code, String message, int requestCode) {
        // Only request code 3004 stops the indicators, but a toast is shown for any request code:
        // the server's message, or service_error_tip when that message is empty.
        if (requestCode == 3004) {
            if (this.page == 1) {
                this.swipeToLoadLayout.setRefreshing(false);
            } else {
                this.swipeToLoadLayout.setLoadingMore(false);
            }
        }

        if (!TextUtils.isEmpty(message)) {
            CommonUtils.showToast(message, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(this.getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // -1 is Activity.RESULT_OK; an OK result for request code 1 re-applies the gating and
        // reloads from page 1.
        if (resultCode == -1 && requestCode == 1) {
            this.updateVisibility();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.presenter != null) {
            // Releases the ApiClient so no further command callbacks target this activity after it
            // is destroyed.
            this.presenter.release();
        }

    }

    /**
     * Fills one visitor row: avatar, the nickname passed through ChecksumTable.ellipsize with
     * limit 6, auth badge, country image, an info line, up to three tags and the formatted visit
     * time.
     */
    static void bindVisitItem(MsgVisitActivity activity, BaseRecyclerHolder holder, MsgGiftItem item, int position) {
        ImageLoaderUtils.loadAvatar(activity, item.mUserinfo.getHeadImg(), (ImageView) holder.getView(R.id.roundimg));
        holder.setText(R.id.nickname, ChecksumTable.ellipsize(item.mUserinfo.getNick(), 6));
        holder.setVisible(R.id.auth, item.mUserinfo.getIsAuth() == 1);
        holder.setImageUrl(R.id.country, item.mUserinfo.getNationImg());
        // 所在地依次取城市、省份、国家中第一个非空的
        String nation = !TextUtils.isEmpty(item.mUserinfo.getNation()) ? item.mUserinfo.getNation() : "";
        String province = !TextUtils.isEmpty(item.mUserinfo.getProvince()) ? item.mUserinfo.getProvince() : nation;
        // The info line has the form location/age/profession, and an age of 0 or less shows
        // userinfo_secert. For example, with an empty city and province, nation "N" and age 0, the
        // line reads N/ followed by the userinfo_secert string, a slash and the profession.
        holder.setText(R.id.infos,
                (!TextUtils.isEmpty(item.mUserinfo.getCity()) ? item.mUserinfo.getCity() : province) + "/"
                + (item.mUserinfo.getAge() > 0 ? "" + item.mUserinfo.getAge()
                : activity.getString(R.string.userinfo_secert)) + "/" + item.mUserinfo.getProfession());
        // All three tag views are hidden first so a reused row does not keep tags from the item it
        // showed before.
        holder.setVisible(R.id.appearance, false);
        holder.setVisible(R.id.appearance1, false);
        holder.setVisible(R.id.appearance2, false);
        String appearance;
        // Sex 0 takes its tags from getAppearance, and any other value takes them from
        // getTreasureTag.
        if (item.mUserinfo.getSex() == 0) {
            appearance = item.mUserinfo.getAppearance();
        } else {
            appearance = item.mUserinfo.getTreasureTag();
        }
        if (!TextUtils.isEmpty(appearance)) {
            // Tags are separated by '#' and at most three are shown, so "a#b" shows two and keeps
            // the third view hidden. Trailing empty parts are dropped by split, but a leading '#'
            // yields an empty first tag that is still made visible.
            String[] tags = appearance.split("#");
            if (tags.length > 0) {
                holder.setText(R.id.appearance, tags[0]);
                holder.setVisible(R.id.appearance, true);
            }
            if (tags.length >= 2) {
                holder.setText(R.id.appearance1, tags[1]);
                holder.setVisible(R.id.appearance1, true);
            }
            if (tags.length >= 3) {
                holder.setText(R.id.appearance2, tags[2]);
                holder.setVisible(R.id.appearance2, true);
            }
        }
        holder.setText(R.id.time, CommonUtils.formatTime(activity, item.getVisitTime()));
    }
}
