/*
 * Shows a paged list of users from the "watchList" array. requestPage sends command 3003 with
 * likeAction taken from the "type" argument. Access depends on two shared state values: the data
 * manager's unlock state and the device token store's vip state. onVisible uses them to show or
 * hide the tips text and the buy button and to turn load-more on or off, then always refreshes
 * from page 1. okGoSuccess keeps every row only when unlock is 1 or vip is 1, and otherwise keeps
 * the first three rows of each reply. The button starts a VIP purchase, and a RESULT_OK return
 * with request code 66 reruns onVisible. The static bindItem fills one row holder from a
 * MsgGiftItem.
 */
package com.lordenia.liveabroad.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.bumptech.glide.Glide;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.BaseRecyclerHolder;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.entity.MsgGiftItem;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.util.StringUtil;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.ImageLoader;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PayPresenter;
import com.lordenia.liveabroad.utils.glide.AvatarTransformation;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MsgLikeFragment extends BaseFragment implements View.OnClickListener, OnRefreshListener,
        OnLoadMoreListener, OkGoCallback {
    private View rootView;
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<MsgGiftItem> adapter;
    SwipeToLoadLayout swipeLayout;
    /**
     * Comes from the "type" argument and is sent as the request's "likeAction" field.
     */
    private int likeType;
    private ApiClient presenter;
    /**
     * One-based page. onRefresh sets it to 1, onLoadMore raises it, and okGoError steps it back
     * when a later page fails.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private ArrayList<MsgGiftItem> items = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_msg_like, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must exist before onVisible below, because that call sends the first request.
        presenter = new ApiClient(getContext(), this);
        viewCreated = true;
        likeType = getArguments().getInt("type");
        swipeLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
        recyclerView = (RecyclerView) view.findViewById(R.id.swipe_target);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(getActivity(), 6)));

        adapter = new MsgLikeAdapter(this, getActivity(), null, R.layout.fragment_msg_like_item);
        adapter.setClickListener(new MsgLikeItemClickListener(this));
        swipeLayout.setOnRefreshListener(this);
        swipeLayout.setOnLoadMoreListener(this);
        recyclerView.addOnScrollListener(new MsgLikeScrollListener(this));

        recyclerView.setAdapter(adapter);

        view.findViewById(R.id.button).setOnClickListener(this);

        // Unlike loadData, this call does not check the inherited visible or loaded flags, so
        // every view creation fetches page 1 at once.
        onVisible();
    }

    @Override
    public final void loadData() {
        // dataLoaded is not set anywhere in this class, so each loadData call that finds the view
        // created and visible reruns onVisible.
        if (viewCreated && visible && !dataLoaded) {
            onVisible();
        }
    }

    @Override
    protected final void unloadData() {

    }

    private void requestPage(int page) {
        if (!NetworkUtils.isNetworkAvailable(getContext())) {// 检测网络连接是否正常
            // Reported as command 3003, so okGoError stops the spinner and rolls back a failed
            // later page.
            okGoError(-1, getString(R.string.net_error_tip), 3003);
            return;
        }
        try {
            JSONObject o = new JSONObject();
            o.put("pageNum", page);
            o.put("likeAction", likeType);
            o.put("pageSize", pageSize);
            presenter.sendCommand(3003, o, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 3003);
        }
    }

    private void onVisible() {
        // Both checks depend on the values shown here. For example, unlock 0 with vip 0 disables
        // load-more and shows the tips and the button. Unlock 0 with vip 1, or unlock 1 with any
        // vip, enables load-more and hides both.
        if (!(AppStatus.getInstance().getDataManager().getUnlockState() == 1)) {
            if (AppStatus.getInstance().getDeviceTokenStore().getVipState() == 0) {
                swipeLayout.setLoadMoreEnabled(false);
                rootView.findViewById(R.id.tips).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.button).setVisibility(View.VISIBLE);
            } else {
                swipeLayout.setLoadMoreEnabled(true);
                rootView.findViewById(R.id.tips).setVisibility(View.GONE);
                rootView.findViewById(R.id.button).setVisibility(View.GONE);
            }
        } else {
            swipeLayout.setLoadMoreEnabled(true);
            rootView.findViewById(R.id.tips).setVisibility(View.GONE);
            rootView.findViewById(R.id.button).setVisibility(View.GONE);
        }
        // Runs after the gating, so the reply is filtered under the same unlock and vip values.
        onRefresh();
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response httpResponse, int command, Object requestTag) {
        if (command == 3003) {
            if (pageNum == 1) {
                swipeLayout.setRefreshing(false);
            } else {
                swipeLayout.setLoadingMore(false);
            }
            JSONArray array = response.optJSONArray("watchList");
            // A missing array returns once the spinner is stopped, leaving the current rows
            // untouched.
            if (array == null) return;
            ArrayList<MsgGiftItem> beans = new ArrayList<>();
            // An empty later page shows a toast and keeps the existing rows. An empty page 1 goes
            // on to setData with an empty list, which clears the list.
            if (array.length() == 0) {
                if (pageNum != 1) {
                    CommonUtils.showToast(getString(R.string.nomore_record), Toast.LENGTH_SHORT);
                    return;
                }
            } else {
                // This condition differs from the one in onVisible, which only checks whether vip
                // is 0. Here, full rows need unlock 1 or vip exactly 1.
                if ((AppStatus.getInstance().getDataManager().getUnlockState() == 1)
                        || (AppStatus.getInstance().getDeviceTokenStore().getVipState() == 1)) {
                    for (int i = 0; i < array.length(); i++) {
                        MsgGiftItem item = new MsgGiftItem(array.optJSONObject(i), 3);
                        beans.add(item);
                    }
                } else {
                    for (int i = 0; i < array.length(); i++) {
                        // Only the first three entries are kept. A reply of 20 rows therefore adds
                        // 3 rows to the list.
                        if (i < 3) {
                            MsgGiftItem item = new MsgGiftItem(array.optJSONObject(i), 3);
                            beans.add(item);
                        }
                    }
                }
            }

            // Page 1 replaces the rows, and later pages are appended.
            if (pageNum == 1) {
                adapter.setData(beans);
            } else {
                adapter.addData(beans);
            }
        }
    }

    @Override
    public void okGoError(int code, String msg, int command) {
        if (command == 3003) {
            if (pageNum == 1) {
                swipeLayout.setRefreshing(false);
            } else {
                swipeLayout.setLoadingMore(false);
                // For example, a failure at page 3 sets pageNum back to 2, so the next load-more
                // asks for 3 again.
                pageNum--;
            }
        }
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code or result leaves the list as it is.
        if (resultCode == Activity.RESULT_OK && requestCode == 66) {
            onVisible();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button) {
            // This local PayPresenter hides the ApiClient field of the same name only inside this
            // block.
            PayPresenter presenter = new PayPresenter(getActivity());
            presenter.buyVip();
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        requestPage(pageNum);
    }

    @Override
    public void onLoadMore() {
        // If the request fails, okGoError steps this back.
        pageNum++;
        requestPage(pageNum);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    // Binds one row of the list: avatar, live state, name, location/age/profession and tags.
    static void bindItem(MsgLikeFragment fragment, BaseRecyclerHolder holder, MsgGiftItem item, int position) {
        // When isOnline is 0, the avatar is loaded through Glide with a placeholder and
        // AvatarTransformation. Any other value uses ImageLoader.loadRound.
        if (item.mUserinfo.getIsOnline() == 0) {
            FragmentActivity activity = fragment.getActivity();
            String headImg = item.mUserinfo.getHeadImg();
            ImageView view = (ImageView) holder.getView(R.id.roundimg);
            Glide.with((Context) activity).load((Object) headImg).placeholder(R.drawable.pop_empty)
                    .bitmapTransform(new AvatarTransformation(activity)).into(view);
        } else {
            ImageLoader.loadRound(fragment.getActivity(), item.mUserinfo.getHeadImg(),
                    (ImageView) holder.getView(R.id.roundimg));
        }
        // The live marker is shown only when isShow is 1, and hidden for every other value.
        if (item.mUserinfo.getIsShow() == 1) {
            holder.getView(R.id.liveSts).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.liveSts).setVisibility(View.GONE);
        }
        // The nickname goes through StringUtil.truncate with a limit of 6.
        holder.setText(R.id.nickname, StringUtil.truncate(item.mUserinfo.getNick(), 6));
        holder.setVisible(R.id.auth, item.mUserinfo.getIsAuth() == 1);
        holder.setImageUrl(R.id.country, item.mUserinfo.getNationImg());
        // The location falls back from city to province to nation, and then to an empty string.
        // For example, an empty city with province "P" and age 25 gives "P/25/" followed by the
        // profession.
        String nation = !TextUtils.isEmpty(item.mUserinfo.getNation()) ? item.mUserinfo.getNation() : "";
        String province = !TextUtils.isEmpty(item.mUserinfo.getProvince()) ? item.mUserinfo.getProvince() : nation;
        holder.setText(R.id.infos,
                (!TextUtils.isEmpty(item.mUserinfo.getCity()) ? item.mUserinfo.getCity() : province) + "/"
                + (item.mUserinfo.getAge() > 0 ? "" + item.mUserinfo.getAge()
                : fragment.getString(R.string.userinfo_secert)) + "/" + item.mUserinfo.getProfession());
        String appearance;
        // A sex of 0 reads the appearance tags. Any other value reads the treasure tags.
        if (item.mUserinfo.getSex() == 0) {
            appearance = item.mUserinfo.getAppearance();
        } else {
            appearance = item.mUserinfo.getTreasureTag();
        }
        // All three tag views are hidden first, so a reused holder never keeps tags from an
        // earlier row.
        holder.setVisible(R.id.appearance, false);
        holder.setVisible(R.id.appearance1, false);
        holder.setVisible(R.id.appearance2, false);
        if (!TextUtils.isEmpty(appearance)) {
            // The tags are split on "#" and at most three are shown. For example, "a#b#c#d" shows
            // a, b and c, and "a#b" shows only the first two views.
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
    }
}
