/*
 * Shows a user's profile card as a dialog fragment. A show method stores the user and anchor
 * arguments and creates the ApiClient; onCreateView then inflates the card and sends command 2014.
 * When that succeeds, okGoSuccess fills the views and keeps userInfo, watchState and forbidState.
 * Clicks reuse that state: like sends 3000 and flips watchState on success, ban and report open a
 * NotifyDialog confirmation, and 6018 responses tagged 1 or 4 flip forbidState. A failed 2014
 * closes the card, and onDestroy releases the client.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.core.LevelBadge;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.entityBus.FollowEvent;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PicassoUtils;
import com.tencent.imsdk.TIMConversationType;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

//用户资料卡
public class UserInfoDialog extends SafeShowBaseDialog implements View.OnClickListener, OkGoCallback {
    Context context;
    /**
     * When true, the ban and report buttons become visible, and the profile request also carries
     * anchorId, groupId and lvbGroupType.
     */
    private boolean isAnchorMode;
    int userId;
    private int anchorId;
    private String groupId;
    private String tag = "UserInfoDialog";
    private View rootView;

    private TextView infoText;
    private TextView photoNumText, videoNumText, appearanceText, appearanceText2, appearanceText3;
    private TextView briefText, nicknameText, idText, reportButton, banButton, goldLevelText, diamondLevelText;
    private ImageView avatarImage, vipImage, authImage, countryImage, likeImage;


    /**
     * Created by showUserInfo, so onCreateView and onClick depend on a show method having run on
     * this instance.
     */
    ApiClient httpClient;
    private RelativeLayout contentLayout;
    /**
     * Stays null until command 2014 succeeds; the like, message and ban clicks return early while
     * it is null.
     */
    private Userinfo userInfo;
    /**
     * A value of 1 selects the like icon and makes the next like click send action 2. It is loaded
     * from isWatch and switched between 1 and 2 by each successful 3000.
     */
    private int watchState;

    /**
     * A value of 1 shows the unban label and makes the next ban click use action 4.
     */
    private int forbidState;//是否被封禁
    /**
     * Used only in anchor mode: it becomes lvbGroupType 1 when true and 0 when false.
     */
    boolean hasFlag = false;


    /**
     * The fields are stored before showSafely because onCreateView builds the request from them.
     * isAnchor must be non-null, since it is unboxed into a boolean field.
     */
    public final void showUserInfo(FragmentManager manager, Context context, int userId, Boolean isAnchor, int anchorId, String groupId) {
        this.isAnchorMode = isAnchor;
        this.userId = userId;
        this.anchorId = anchorId;
        this.groupId = groupId;
        this.context = context;
        httpClient = new ApiClient(context, this);

        showSafely(manager, tag);
    }

    /** Called form used by the live rooms; same as showUserInfo. */
    public final void show2(FragmentManager manager, Context context, int userId, Boolean isAnchor, int anchorId, String groupId) {
        showUserInfo(manager, context, userId, isAnchor, anchorId, groupId);
    }

    /**
     * Same as showUserInfo, except that hasFlag is also stored; it only changes the request in
     * anchor mode.
     */
    public final void showWithFlag(FragmentManager manager, Context context, int userId, Boolean isAnchor, int anchorId, String groupId, boolean hasFlag) {
        showUserInfo(manager, context, userId, isAnchor, anchorId, groupId);
        this.hasFlag = hasFlag;
    }

    /**
     * Non-anchor form: anchorId -1 and an empty groupId are stored, but with anchor mode off they
     * are never added to the request.
     */
    public final void showSimple(FragmentManager manager, Context context, int userId) {
        showUserInfo(manager, context, userId, false, -1, "");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // The title is removed and the window made transparent before inflating, so only the card
        // layout's own background is drawn.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rootView = inflater.inflate(R.layout.fragment_dialog_userinfo, container);


        goldLevelText = rootView.findViewById(R.id.tvUserGoldLevel);
        diamondLevelText = rootView.findViewById(R.id.tvUserDiamondLevel);

        contentLayout = rootView.findViewById(R.id.content);

        banButton = rootView.findViewById(R.id.ban);
        nicknameText = rootView.findViewById(R.id.nickname);
        // The view with id t acts as the report button.
        reportButton = rootView.findViewById(R.id.t);
        idText = rootView.findViewById(R.id.id);
        infoText = rootView.findViewById(R.id.infos);
        photoNumText = rootView.findViewById(R.id.photonum);
        videoNumText = rootView.findViewById(R.id.videonum);
        appearanceText = rootView.findViewById(R.id.appearance);
        appearanceText2 = rootView.findViewById(R.id.appearance1);
        appearanceText3 = rootView.findViewById(R.id.appearance2);
        briefText = rootView.findViewById(R.id.brief);
        avatarImage = rootView.findViewById(R.id.img);
        vipImage = rootView.findViewById(R.id.vip);
        authImage = rootView.findViewById(R.id.auth);
        countryImage = rootView.findViewById(R.id.country);
        likeImage = rootView.findViewById(R.id.like_img);

        banButton.setOnClickListener(this);
        reportButton.setOnClickListener(this);
        rootView.findViewById(R.id.finish).setOnClickListener(this);
        rootView.findViewById(R.id.msg).setOnClickListener(this);
        rootView.findViewById(R.id.home).setOnClickListener(this);
        rootView.findViewById(R.id.like).setOnClickListener(this);


        if (isAnchorMode) {
            banButton.setVisibility(View.VISIBLE);
            reportButton.setVisibility(View.VISIBLE);
        }
        // When offline, the 2014 error path runs, so the network toast appears and the card is
        // dismissed before any data loads.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            okGoError(-1,
                    getString(R.string.net_error_tip),
                    2014);
        } else {
            try {
                // Example in anchor mode with hasFlag false: the request holds userId, anchorId,
                // groupId and lvbGroupType 0. Outside anchor mode only userId is sent.
                JSONObject object = new JSONObject();
                object.put("userId", userId);
                if (isAnchorMode) {
                    object.put("anchorId", anchorId);
                    object.put("groupId", groupId);
                    object.put("lvbGroupType", hasFlag ? 1 : 0);
                }

                httpClient.sendCommand(2014, object, true, this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1,
                        getString(R.string.data_error_tip),
                        2014);
            }
        }
        return rootView;
    }

    //显示操作弹框
    private void showActionDialog(int type) {
        //type:1禁言 4解除禁言
        new NotifyDialog()
                .showWithButtons("", getString(R.string.sure_do),
                        getString(R.string.cancel), getString(R.string.ok),
                        getChildFragmentManager(),
                        new UserInfoNoOpClick(this),
                        new UserInfoActionClick(this, type));

    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // getDialog can return null, for example when the fragment is not shown as a dialog.
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            // The width is 80% of the screen, truncated to an int: a 1080 px wide screen gives 864
            // px. The height wraps the content.
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.like:
                // Without a loaded profile there is no known follow state to toggle.
                if (userInfo == null) {
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(context)) {
                    okGoError(-1,
                            getString(R.string.net_error_tip),
                            3000);
                } else {
                    try {
                        // Requests the opposite of watchState, so watchState 1 sends 2 and
                        // watchState 2 sends 1. The stored state changes only when 3000 succeeds.
                        JSONObject object = new JSONObject();
                        //1:设置成关注，2：设置成未关注
                        object.put("watchAction", watchState == 1 ? 2 : 1);
                        object.put("userIdTo", userId);
                        httpClient.sendCommand(3000,
                                object, false, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1,
                                getString(R.string.data_error_tip),
                                3000);
                    }
                }
                break;
            case R.id.home:
                // This needs only userId, so it works before the profile arrives.
                startActivity(new Intent(getActivity(), PersonHomeActivity.class).putExtra("id", userId));
                break;
            case R.id.msg:
                if (userInfo == null) {
                    return;
                }
                //私聊
                Intent intent = new Intent(getActivity(), ChatActivity.class);
                // If a ChatActivity is already in the task, the activities above it are closed and
                // that instance receives this intent.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("chatType", TIMConversationType.C2C);
                // The peer is named by its numeric id as a string, so 1234 becomes "1234".
                intent.putExtra("userName", userInfo.getUserId() + "");
                intent.putExtra("userNick", userInfo.getNick());
                intent.putExtra("userHeadUrl", userInfo.getHeadImg());
                intent.putExtra("userAuth", userInfo.getIsAuth());
                startActivity(intent);
                break;
            case R.id.finish:
                dismiss();
                break;
            case R.id.ban:
                // Ban waits for the profile so that forbidState is loaded. State 1 leads to action
                // 4, and any other state leads to action 1.
                if (userInfo == null) {
                    return;
                }
                //type:1禁言 4解除禁言
                showActionDialog(forbidState == 1 ? 4 : 1);
                break;
            case R.id.t:
                // Report uses action 3 and, unlike ban, does not wait for the profile.
                showActionDialog(3);
                break;
        }
    }


    @Override
    public void okGoSuccess(JSONObject response, Call call, Response rawResult,
                            int cmd, Object id) {
        // cmd is the command number given to sendCommand; id is the request tag, which only the
        // 6018 case reads.
        switch (cmd) {
            case 2014:
                contentLayout.setVisibility(View.VISIBLE);

                idText.setText("ID:" + userId);
                // Assigning userInfo here is what enables the like, message and ban clicks.
                userInfo = new Userinfo(response.optJSONObject("userInfo"),1);

                // Exactly one level badge is visible: isAuth 1 shows the diamond level, and any
                // other value shows the gold level.
                if (userInfo.getIsAuth() == 1) {
                    goldLevelText.setVisibility(View.GONE);
                    diamondLevelText.setVisibility(View.VISIBLE);
                    LevelBadge.setDiamondLevelBadge(userInfo.getDiamondLevel(), diamondLevelText);
                } else {
                    goldLevelText.setVisibility(View.VISIBLE);
                    diamondLevelText.setVisibility(View.GONE);
                    LevelBadge.setWealthLevelBadge(userInfo.getGoldLevel(), goldLevelText);
                }

                nicknameText.setText(userInfo.getNick());
                vipImage.setVisibility(userInfo.getIsVip() == 1 ? View.VISIBLE : View.GONE);
                authImage.setVisibility(userInfo.getIsAuth() == 1 ? View.VISIBLE : View.GONE);


                // The location takes the most specific non-empty part: city over province over
                // nation. For example, nation and city set with province empty gives the city, and
                // all three empty gives an empty string.
                String str = !TextUtils.isEmpty(userInfo.getNation()) ?
                        userInfo.getNation() : "";
                str = !TextUtils.isEmpty(userInfo.getProvince()) ? userInfo.getProvince() : str;
                str = !TextUtils.isEmpty(userInfo.getCity()) ? userInfo.getCity() : str;
                // An age of 0 or below is replaced by the secret placeholder string.
                String age = userInfo.getAge() > 0 ? (userInfo.getAge() + "") :
                        (context.getString(R.string.userinfo_secert));
                infoText.setText(str + "/" + age + "/" + userInfo.getProfession());
                photoNumText.setText(userInfo.getPhotoNum() + "");
                videoNumText.setText(userInfo.getVideoNum() + "");
                // Sex 0 uses the appearance tags and any other value the treasure tags; both are
                // one string separated by '#'.
                String appText = userInfo.getSex() == 0 ?
                        userInfo.getAppearance() : userInfo.getTreasureTag();
                // All three tag views are hidden first, so a shorter list leaves no earlier tag
                // showing.
                appearanceText.setVisibility(View.GONE);
                appearanceText2.setVisibility(View.GONE);
                appearanceText3.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(appText)) {
                    // At most three tags appear: "a#b#c#d" shows a, b and c. The string "#" splits
                    // to an empty array, which the length check covers.
                    String[] appearanceAry = appText.split("#");
                    if (appearanceAry.length > 0) {
                        appearanceText.setText(appearanceAry[0]);
                        appearanceText.setVisibility(View.VISIBLE);
                    }
                    if (appearanceAry.length >= 2) {
                        appearanceText2.setText(appearanceAry[1]);
                        appearanceText2.setVisibility(View.VISIBLE);
                    }
                    if (appearanceAry.length >= 3) {
                        appearanceText3.setText(appearanceAry[2]);
                        appearanceText3.setVisibility(View.VISIBLE);
                    }

                }
                briefText.setText(userInfo.getBrief());
                GlideUtils.loadPlaceholderImage(getActivity(), userInfo.getHeadImg(), avatarImage);
                PicassoUtils.loadUrl(context, countryImage, userInfo.getNationImg());
                // Missing keys default to 2, which gives an unselected like icon and the ban
                // label.
                watchState = response.optInt("isWatch", 2);
                forbidState = response.optInt("isLvbForbid", 2);
                banButton.setText(forbidState == 1 ?
                        getString(R.string.dialog_user_unban) : getString(R.string.dialog_user_ban));
                likeImage.setSelected(watchState == 1);


                break;
            // A successful 3000 flips watchState between 1 and 2, posts a FollowEvent with the new
            // follow flag and userId to EventBus, and shows a toast.
            case 3000:
                if (watchState == 1) {
                    watchState = 2;
                    EventBus.getDefault().post(new FollowEvent(false, userId));
                    Toast.makeText(context, getString(R.string.followed_success), Toast.LENGTH_SHORT).show();
                } else {
                    watchState = 1;
                    EventBus.getDefault().post(new FollowEvent(true, userId));
                    Toast.makeText(context, getString(R.string.follow_success), Toast.LENGTH_SHORT).show();
                }
                likeImage.setSelected(watchState == 1);
                break;
            case 6018:
                // The id is cast to Integer. Only tags 1 and 4 flip forbidState, from 1 to 2 or
                // from any other value to 1, and refresh the ban label; other tags change nothing
                // here.
                if ((Integer) id == 1 || (Integer) id == 4) {
                    if (forbidState == 1) {
                        forbidState = 2;
                    } else {
                        forbidState = 1;
                    }
                    banButton.setText(forbidState == 1 ?
                            getString(R.string.dialog_user_unban) : getString(R.string.dialog_user_ban));
                    Toast.makeText(context, R.string.opera_success, Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    /**
     * Shows the server message, or a generic service error when it is empty. Only a failed profile
     * load (2014) closes the card, so like failures leave it open.
     */
    @Override
    public void okGoError(int StatusCode, String errMsg, int cmd) {
        if (!TextUtils.isEmpty(errMsg)) {
            CommonUtils.showToast(errMsg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip),
                    Toast.LENGTH_SHORT);
        }
        if (cmd == 2014) {
            dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // httpClient is null when no show method ran on this instance.
        if (httpClient != null) {
            httpClient.release();
        }
    }
}
