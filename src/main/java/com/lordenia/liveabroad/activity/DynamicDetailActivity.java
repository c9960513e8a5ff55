/*
 * Shows one dynamic, passed in the intent under "DynamicBean", with its paged comments, and lets
 * the user post and delete comments. Requests go through ApiClient by command id: 5009 loads
 * comment pages, 5007 posts, 5008 deletes, and 5010 fetches the data for FragmentDialogTop. Every
 * reply arrives in okGoSuccess or okGoError, which branch on the command id. The shared pageNum
 * picks the spinner and the replace-or-append path. The reply target fields decide whether a post
 * is a plain comment or a reply, and drive the input hint.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.TrendsDetailsAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.chat.callback.ResultListener;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.FragmentDialogTop;
import com.lordenia.liveabroad.entity.DynamicBean;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PayPresenter;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class DynamicDetailActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, OnLoadMoreListener, ResultListener, OkGoCallback{

    private DynamicBean dynamicBean;
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView recyclerView;
    private TrendsDetailsAdapter adapter;
    private EditText editText;
    private Button sendButton;
    /**
     * Used by the static helpers below through their activity argument.
     */
    ApiClient presenter;

    private int pageNum = 1;
    private int pageSize = 15;

    /**
     * 0 means no reply target: the post is a comment on the dynamic itself and the hint names no
     * one. Any other value is sent as the comment being replied to.
     */
    int targetCommentId = 0;
    String targetUserNick = "";
    /**
     * -1 means no target user; it is compared with the current user to block replies to oneself.
     */
    int targetUserId = -1;

    private String replyDraft = "";

    @Override
    protected final void initPage() {
        super.initPage();
        setContentView(R.layout.activity_dynamic_detail);
        // Every later use reads this bean without a null check, so the launching intent must carry
        // it.
        dynamicBean = (DynamicBean) getIntent().getSerializableExtra("DynamicBean");
        TitleViewCommon titleViewCommon = new TitleViewCommon((RelativeLayout) (findViewById(R.id.title_layout)), getString(R.string.dynamic_detail_title),  getResources().getColor(R.color.white), true, false);
        titleViewCommon.getLeftLayout().setOnClickListener(new DynamicDetailCloseClickListener(this));
        swipeToLoadLayout = this.findViewById(R.id.swipeToLoadLayout);
        // Tapping the content area drops any reply target and hides the keyboard through
        // resetReply.
        findViewById(R.id.rl_content).setOnClickListener(this);
        recyclerView = findViewById(R.id.swipe_target);
        editText = findViewById(R.id.edittext);
        editText.setOnClickListener(this);
        sendButton = findViewById(R.id.bt_send);
        sendButton.setOnClickListener(this);
        findViewById(R.id.ll_edit).setVisibility(View.VISIBLE);
        adapter = new TrendsDetailsAdapter();
        adapter.setListener(new DynamicDetailCommentCallback(this));
        presenter = new ApiClient(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        swipeToLoadLayout.setOnLoadMoreListener(this);
        swipeToLoadLayout.setOnRefreshListener(this);
        recyclerView.setAdapter(adapter);
        // Loads page 1, then sets the hint; updateReplyHint also opens the keyboard.
        requestComments();
        updateReplyHint();
    }

    private void requestComments() {
        // A missing network goes through okGoError with cmdId 5009, so a load-more increment is
        // rolled back.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1,getString(R.string.net_error_tip), 5009);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("dynId", dynamicBean.getId());
            params.put("pageNum", pageNum);
            params.put("pageSize", pageSize);
            presenter.sendCommand(5009, params, true,(Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1,getString(R.string.data_error_tip), 5009);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the input refreshes the hint and shows the keyboard.
            case R.id.edittext:
                updateReplyHint();
                break;
            case R.id.rl_content:
                resetReply();
                break;
            case R.id.bt_send:
                // Commenting on someone else's dynamic costs gold unless the user type is 1
                if(AppStatus.getInstance().getDataManager().getUserType()!=1) {
                    // The gold check comes before the text check, so a user short of gold is sent
                    // to the purchase flow even with empty text. Example: gold 5, comment cost 10,
                    // someone else's dynamic leads to buyGold and nothing is sent.
                    if (AppStatus.getInstance().getDataManager().getGold() < AppStatus.getInstance().getDataManager().getCommentGold() && AppStatus.getInstance().getDataManager().getUserId() != dynamicBean.mUserinfo.getUserId()) {
                        new PayPresenter(this).buyGold();
                        return;
                    }
                }
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    CommonUtils.showToast(getString(R.string.speech_cant_empty),Toast.LENGTH_SHORT);
                    return;
                }
                // A reply aimed at a comment by the current user is refused before any request.
                if (targetCommentId != 0 && targetUserId == AppStatus.getInstance().getDataManager().getUserId()) {
                    CommonUtils.showToast(getString(R.string.erro_reply_yourself),Toast.LENGTH_SHORT);
                    return;
                }
                // Only a dynamic with status 1 accepts comments.
                if (dynamicBean.getStatus() != 1) {
                    CommonUtils.showToast(getString(R.string.dynamic_statu_erro),Toast.LENGTH_SHORT);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    okGoError(-1,getString(R.string.net_error_tip), 5007);
                    return;
                }
                try {
                    JSONObject params = new JSONObject();
                    params.put("dynId", dynamicBean.getId());
                    params.put("targetCommentId", targetCommentId);
                    params.put("content", editText.getText().toString().trim());
                    // With targetCommentId 0 this posts a top-level comment; otherwise it posts a
                    // reply to that comment.
                    presenter.sendCommand(5007, params, true,(Object) this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1,getString(R.string.data_error_tip), 5007);
                }
                break;
        }
    }

    @Override
    public void onRefresh() {
        pageNum = 1;
        requestComments();
    }

    @Override
    public void onLoadMore() {
        // Raised before the request; okGoError lowers it again when this 5009 load fails.
        pageNum++;
        requestComments();
    }

    /**
     * Handed unchanged to the dialog together with the 5010 result.
     */
    int dialogType;
    @Override
    public void okGoSuccess(JSONObject result, Call call, Response response, int cmdId, Object tag) {
        switch (cmdId) {
            case 5010:
                // This activity is passed as the dialog's ResultListener, which is how
                // onTopSuccess can be reached.
                new FragmentDialogTop().showWithPrices(getSupportFragmentManager(), result,dialogType,this);
                break;
            case 5009: {
                if(pageNum==1){
                    swipeToLoadLayout.setRefreshing(false);
                }else{
                    swipeToLoadLayout.setLoadingMore(false);
                }
                JSONArray getdata = result.optJSONArray("commentList");
                ArrayList<DynamicBean.Comment> allDatas = new ArrayList<>();
                // An empty first page clears the list through setData; an empty later page only
                // shows a toast and keeps the rows.
                if(getdata.length()==0){
                    if(pageNum!=1){
                        CommonUtils.showToast(getString(R.string.nomore_comments),Toast.LENGTH_SHORT);
                        return;
                    }
                } else{
                    for (int i=0;i<getdata.length();i++){
                        DynamicBean.Comment comment = new DynamicBean.Comment(getdata.optJSONObject(i));
                        allDatas.add(comment);
                    }
                }
                if(pageNum==1){
                    // The dynamic is passed along with page 1 so the adapter can show it above the
                    // comments.
                    adapter.setData(dynamicBean,allDatas);
                }else {
                    adapter.addComments(allDatas);
                }
                break;
            }
            case 5007:
                CommonUtils.showToast(getString(R.string.reply_success),Toast.LENGTH_SHORT);
                resetReply();
                // -1 marks a missing field, and in that case the locally stored gold is left
                // unchanged.
                int accountGold = result.optInt("accountGold", -1);
                if (accountGold != -1) {
                    AppStatus.getInstance().getDataManager().setGold(accountGold);
                }
                // Reloads from page 1 so the new comment appears in the refreshed list.
                pageNum = 1;
                requestComments();
                break;
            case 5008:
                CommonUtils.showToast(getString(R.string.delete_comment_success),Toast.LENGTH_SHORT);
                pageNum = 1;
                // Same reload after a deletion so the removed comment disappears.
                requestComments();
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String msg, int cmdId) {
        // Runs for every command, not only 5009; pageNum alone decides which spinner is stopped.
        if(pageNum==1){
            swipeToLoadLayout.setRefreshing(false);
        }else{
            swipeToLoadLayout.setLoadingMore(false);
        }
        // Only a failed comment-page load rolls back, and never below 1. Example: a failed load of
        // page 3 sets pageNum to 2.
        if (cmdId == 5009 && pageNum > 1) {
            pageNum--;
        }
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip),Toast.LENGTH_SHORT);
        }
    }

    public void updateReplyHint() {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        // Append the comment gold cost to the hint when commenting costs gold
        String str = " ";
        // The cost is shown unless the dynamic is the user's own, the user type is 1, or the
        // charge status is 1. The leading space separates the cost text from the nickname.
        if (!(AppStatus.getInstance().getDataManager().getUserId() == dynamicBean.mUserinfo.getUserId() || AppStatus.getInstance().getDataManager().getUserType() == 1 || AppStatus.getInstance().getDeviceTokenStore().getChargeStatus()==1)) {
            str += String.format(getString(R.string.comment_gold_hint), AppStatus.getInstance().getDataManager().getCommentGold());
        }
        if (targetCommentId != 0) {
            String username = targetUserNick;
            // Nicknames longer than 4 characters are cut: "abcdefg" becomes "abcd..".
            if(targetUserNick.length() > 4){
                username = targetUserNick.substring(0,4) + "..";
            }
            editText.setHint(getApplicationContext().getString(R.string.comments_reply) + username + str);
        } else {
            editText.setHint(str);
        }
        CommonUtils.showKeyboard(this);
    }

    /**
     * Used after tapping the content area and after a successful post; it clears the target, the
     * text and the hint, then hides the keyboard.
     */
    public void resetReply() {
        targetCommentId = 0;
        targetUserNick = "";
        targetUserId = -1;
        editText.setText("");
        editText.setHint("");
        CommonUtils.hideKeyboard(editText, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            presenter.release();
        }
    }

    @Override
    public final void onTopSuccess() {
        CommonUtils.showToast(getString(R.string.dynamic_top_success),Toast.LENGTH_SHORT);
    }

    // Requests the data shown in FragmentDialogTop
    static void requestTopPrices(DynamicDetailActivity activity) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.okGoError(-1, activity.getString(R.string.net_error_tip), 5010);
            return;
        }
        try {
            new JSONObject();
            // The result arrives in okGoSuccess case 5010, which opens FragmentDialogTop with it.
            activity.presenter.sendCommand(5010, null, false, (Object) activity);
        } catch (Exception e) {
            e.printStackTrace();
            activity.okGoError(-1, activity.getString(R.string.data_error_tip), 5010);
        }
    }

    /**
     * Static and given the activity explicitly; it sends the dynamic and comment ids as 5008, and
     * success reloads page 1 in okGoSuccess.
     */
    static void deleteComment(DynamicDetailActivity activity, int dynId, int commentId) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.okGoError(-1, activity.getString(R.string.net_error_tip), 5008);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("dynId", dynId);
            params.put("commentId", commentId);
            activity.presenter.sendCommand(5008, params, true, (Object) activity);
        } catch (Exception e) {
            e.printStackTrace();
            activity.okGoError(-1, activity.getString(R.string.data_error_tip), 5008);
        }
    }

}
