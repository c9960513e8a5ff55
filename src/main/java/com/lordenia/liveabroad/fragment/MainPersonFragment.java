/*
 * Builds the signed-in user's profile tab. It inflates the layout, wires the menu rows to one
 * click handler, and fills the header from values cached in the AppStatus data manager. Command
 * 2012 fetches the user record and writes its gold, diamond, level, VIP and verification values
 * back into the data manager; the badge, verification and greeting rows are then shown or hidden
 * from those values. Changing the avatar is a chain: a camera shot, or a gallery pick that is
 * cropped and compressed, gives a local file. Command 100 uploads that file, and the returned path
 * is sent with command 2008. Payment events from EventBus refresh the balances or reveal the VIP
 * badge.
 */
package com.lordenia.liveabroad.fragment;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.hktbay.myshow.R;
import com.jph.takephoto.model.TResult;
import com.lordenia.liveabroad.activity.AuthActivity;
import com.lordenia.liveabroad.activity.AutoReplayActivity;
import com.lordenia.liveabroad.activity.ExchargeActivity;
import com.lordenia.liveabroad.activity.ExtensionActivity;
import com.lordenia.liveabroad.activity.GreetActivity;
import com.lordenia.liveabroad.activity.InviteActivity;
import com.lordenia.liveabroad.activity.MsgFeedbackActivity;
import com.lordenia.liveabroad.activity.MyDynamicActivity;
import com.lordenia.liveabroad.activity.PersonHomeActivity;
import com.lordenia.liveabroad.activity.SetActivity;
import com.lordenia.liveabroad.activity.SetPriceActivity;
import com.lordenia.liveabroad.activity.WebViewActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.core.LevelBadge;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.dialog.WeeklyCheckInDialog;
import com.lordenia.liveabroad.entity.CheckInData;
import com.lordenia.liveabroad.entity.PaySuccessUpdateEvent;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.popupwindow.PaymentConfirmPopWindow;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.MediaPickUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PayPresenter;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * The fragment is both the click listener for every row and popup button and the callback for
 * every ApiClient request, so responses and errors are told apart only by their command id.
 */
public class MainPersonFragment extends BaseFragment implements View.OnClickListener, OkGoCallback {
    /**
     * Inflated in onCreateView; every later findViewById goes through it, so it must be set before
     * onViewCreated and the response handlers run.
     */
    private View rootView;
    private TextView tvUserGoldLevel;
    private TextView tvUserDiamondLevel;
    private TextView gold;
    private TextView diamonds;
    private ImageView icon;
    private TextView nickname;
    private ImageView vip;
    private ImageView auth;
    /**
     * Created on the first avatar click and then reused; the btn_sure and btn_tip cases in onClick
     * dismiss it.
     */
    private PaymentConfirmPopWindow paymentConfirmPopWindow;
    /**
     * Built in onViewCreated with this fragment as callback and released in onDestroy.
     */
    private ApiClient apiClient;
    private RelativeLayout penson_auth;
    /**
     * Local path of the chosen avatar file, stored before upload so the 2008 success handler can
     * show the same file in the icon.
     */
    private String picturePath;
    /**
     * Server path from the command 100 response, sent as headImage in command 2008.
     */
    private String uploadPath;
    @Override
    public final void loadData() {
        // The three flags come from BaseFragment; the request runs only once the view exists, the
        // fragment is visible and data is not yet marked loaded.
        if (viewCreated && visible && !dataLoaded) {

            requestUserInfo();

        }
    }

    @Override
    protected final void unloadData() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_main_person, container, false);
        return rootView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The client must exist before the requestUserInfo call at the end of this method, which
        // sends through it.
        apiClient = new ApiClient(getActivity(), this);
        viewCreated = true;
        // Paired with unregisterEventBus in onDestroy; while registered, onPaypalEvent receives
        // payment results.
        EventBus.getDefault().register(this);
        // In audit mode 1 the VIP purchase row and its divider are removed.
        if(AppStatus.getInstance().getDeviceTokenStore().getAuditMode()==1){
            rootView.findViewById(R.id.penson_vip).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_vip).setVisibility(View.GONE);
        }

        tvUserGoldLevel = rootView.findViewById(R.id.tvUserGoldLevel);
        tvUserDiamondLevel = rootView.findViewById(R.id.tvUserDiamondLevel);
        // Both level badges open a level web page; they differ only in the levType query value.
        tvUserGoldLevel.setOnClickListener(v -> onGoldLevelClick(v));
        tvUserDiamondLevel.setOnClickListener(v -> onDiamondLevelClick(v));
        // Tapping the avatar frame opens the photo source popup.
        rootView.findViewById(R.id.frameIcon).setOnClickListener(view1 -> showAvatarPopup(view1));
        TextView tv_id = rootView.findViewById(R.id.tv_id);
        // The ID label text is replaced with the ID string resource only when
        // ChecksumTable.isStatusMatched returns true.
        if (ChecksumTable.isStatusMatched()) {
            tv_id.setText(getString(com.hktbay.myshow.R.string.ID));
        }
        icon = (ImageView) rootView.findViewById(R.id.icon);
        nickname = (TextView) rootView.findViewById(R.id.nickname);
        gold = (TextView) rootView.findViewById(R.id.gold);
        diamonds = (TextView) rootView.findViewById(R.id.diamonds);
        vip = (ImageView) rootView.findViewById(R.id.vip);
        GlideUtils.loadImage(getActivity(), R.drawable.person_vip, vip);
        auth = (ImageView) rootView.findViewById(R.id.auth);
        // These rows all route to onClick. penson_replay gets its listener further down, and only
        // when that row is shown.
        rootView.findViewById(R.id.penson_vip).setOnClickListener(this);
        penson_auth = (RelativeLayout) rootView.findViewById(R.id.penson_auth);
        penson_auth.setOnClickListener(this);
        rootView.findViewById(R.id.penson_gold).setOnClickListener(this);
        rootView.findViewById(R.id.penson_rmb).setOnClickListener(this);
        rootView.findViewById(R.id.penson_dynamic).setOnClickListener(this);
        rootView.findViewById(R.id.penson_push).setOnClickListener(this);
        rootView.findViewById(R.id.penson_hi).setOnClickListener(this);
        rootView.findViewById(R.id.penson_set).setOnClickListener(this);
        rootView.findViewById(R.id.penson_setprice).setOnClickListener(this);
        rootView.findViewById(R.id.rl_edit).setOnClickListener(this);
        rootView.findViewById(R.id.penson_invite).setOnClickListener(this);
        rootView.findViewById(R.id.penson_kefu).setOnClickListener(this);
        rootView.findViewById(R.id.penson_feedback).setOnClickListener(this);
        rootView.findViewById(R.id.person_checkin).setOnClickListener(this);

        // Users of type 1 never see the set-price row or its divider.
        if(AppStatus.getInstance().getDataManager().getUserType()==1){
            rootView.findViewById(R.id.penson_setprice).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_setprice).setVisibility(View.GONE);
        }
        TextView id =  rootView.findViewById(R.id.id);
        id.setText(AppStatus.getInstance().getDataManager().getUserId() + "");

        // The auto-reply row is shown and clickable only for user type 0 with VIP status 1 or
        // verification status 1. This is decided once from the stored values; okGoSuccess does not
        // revisit it, unlike the greeting row.
        int type = AppStatus.getInstance().getDataManager().getUserType();
        if(type == 0) {
            if(AppStatus.getInstance().getDataManager().getVipStatus()==1
                    ||AppStatus.getInstance().getDataManager().getVerifyStatus()==1){
                rootView.findViewById(R.id.penson_replay).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.line_replay).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.penson_replay).setOnClickListener(this);
            }else{
                rootView.findViewById(R.id.penson_replay).setVisibility(View.GONE);
                rootView.findViewById(R.id.line_replay).setVisibility(View.GONE);
            }

        }else{
            rootView.findViewById(R.id.penson_replay).setVisibility(View.GONE);
            rootView.findViewById(R.id.line_replay).setVisibility(View.GONE);
        }
        // Row icons are loaded through GlideUtils rather than set directly on the views.
        setImageResById(R.id.iv_vip,R.drawable.person_item_vip);
        setImageResById(R.id.iv_auth,R.drawable.person_item_auth);
        setImageResById(R.id.iv_invite,R.drawable.peng_invite);
        setImageResById(R.id.iv_checkin,R.drawable.ic_checkin);

        //服务相关左侧图片
        setImageResById(R.id.iv_kefu,R.drawable.personhome_kefu);

       //设置相关左侧图片
        setImageResById(R.id.iv_gold,R.drawable.person_item_gold);
        setImageResById(R.id.iv_rmb,R.drawable.person_item_rmb);
        setImageResById(R.id.iv_dynamic,R.drawable.person_item_dyn);
        setImageResById(R.id.iv_push,R.drawable.person_item_push);
        setImageResById(R.id.iv_setprice,R.drawable.person_item_price);
        setImageResById(R.id.iv_hi,R.drawable.person_item_hi);
        setImageResById(R.id.iv_reply,R.drawable.person_item_reply);
        setImageResById(R.id.iv_set,R.drawable.person_item_set);
        setImageResById(R.id.iv_feedback, R.drawable.ic_feedback);

        // The header is filled from cached values first, so it is populated before the 2012
        // response arrives to refresh balances and badges.
        onVisible();
        requestUserInfo();

    }

    private void onGoldLevelClick(View view) {
        // Example: with base URL B, statusOnline 3, statusOffline 4 and token t, the result is
        // B/level/3/4/t.htm?levType=1.
        String url = String.format("%s/level/%d/%d/%s.htm?levType=%d",
                AppStatus.getInstance().getDeviceTokenStore().getBaseUrl(), AppStatus.statusOnline,
                AppStatus.statusOffline, AppStatus.getInstance().getDataManager().getToken(), 1);
        WebViewActivity.start(getActivity(), url, "");
    }

    private void onDiamondLevelClick(View view) {
        // Same URL as the gold badge, except levType is 2.
        String url = String.format("%s/level/%d/%d/%s.htm?levType=%d",
                AppStatus.getInstance().getDeviceTokenStore().getBaseUrl(), AppStatus.statusOnline,
                AppStatus.statusOffline, AppStatus.getInstance().getDataManager().getToken(), 2);
        WebViewActivity.start(getActivity(), url, "");
    }

    private void showAvatarPopup(View view) {
        // The first click only constructs the popup with this fragment as its second argument;
        // later clicks call show() on the cached instance.
        if (paymentConfirmPopWindow == null) {
            paymentConfirmPopWindow = new PaymentConfirmPopWindow(getActivity(), this,
                    rootView.findViewById(R.id.rootLayout), rootView.findViewById(R.id.view_popwindow_bg));
        } else {
            paymentConfirmPopWindow.show();
        }
    }

    /**
     * Looks up the ImageView under rootView by id and loads the drawable into it.
     */
    private void setImageResById(int img, int res) {
        ImageView imageView = (ImageView) rootView.findViewById(img);
        GlideUtils.loadImage(getActivity(),res,imageView);
    }

    private void onVisible() {
        // The badge shows only when VIP status is 1 and audit mode is 0; a VIP user in audit mode
        // 1 sees no badge.
        vip.setVisibility(( AppStatus.getInstance().getDataManager().getVipStatus()==1 && AppStatus.getInstance()
                .getDeviceTokenStore().getAuditMode() == 0) ? View.VISIBLE : View.GONE);
        GlideUtils.loadPlaceholderImage(getActivity(), AppStatus.getInstance().getDataManager().getHeadImage(), icon);
        // The nickname is passed through ChecksumTable.ellipsize with 6 before display.
        nickname.setText(ChecksumTable.ellipsize(AppStatus.getInstance().getDataManager().getNickname(), 6));

    }
    private void requestUserInfo() {
        // Offline is reported through okGoError with status -1 and command 2012, so the user sees
        // the network tip toast and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {

            okGoError(-1, getString(R.string.net_error_tip), 2012);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // Command 2012 is sent with an empty JSON body; the reply is handled in the 2012
            // branch of okGoSuccess.
            apiClient.sendCommand(2012, jsonObject, true, this);
        } catch (Exception e) {
            e.printStackTrace();

            okGoError(-1, getString(R.string.data_error_tip), 2012);
        }

    }
    private void uploadHeadImage( String imagePath) {
        // Same offline handling as requestUserInfo, reported under command 100.
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {

            okGoError(-1, getString(R.string.net_error_tip), 100);
            return;
        }
        try {

            // The file is uploaded under the field name userHeadImg as command 100; success
            // continues in okGoSuccess, which then sends command 2008.
            apiClient.uploadFileWithCommand(100, "userHeadImg", null,
                    imagePath, true, this, null, 10000L);
        } catch (Exception e) {
            e.printStackTrace();

            okGoError(-1, getString(R.string.data_error_tip), 100);
        }

    }

    @Override
    public void takeSuccess(TResult result) {
        // Camera path: this callback receives the photo taken after openTakePhoto in the btn_sure
        // case.
        super.takeSuccess(result);

        File f = new File(result.getImage().getCompressPath());
        // The upload starts only if the compressed file exists on disk; otherwise the result is
        // dropped without a message.
        if (f.exists()) {

            picturePath = result.getImage().getCompressPath();
            uploadHeadImage(result.getImage().getCompressPath());
        }
    }
    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.person_checkin://签到
                // The check-in dialog is created with a null CheckInData argument rather than data
                // from this fragment.
                WeeklyCheckInDialog.newInstance((CheckInData) null).show(getFragmentManager(), "WeeklyCheckInDialog");
                break;
            case R.id.rl_edit://我
                intent = new Intent(getActivity(), PersonHomeActivity.class);
                // The user id is passed as the id extra. Request code 2 makes onActivityResult
                // call onVisible on return, re-reading the header from the data manager.
                startActivityForResult(intent.putExtra("id", AppStatus.getInstance().getDataManager().getUserId()), 2);
                break;
            // btn_sure and btn_tip are not registered in onViewCreated; they come from the avatar
            // popup, which was handed this fragment as listener.
            case R.id.btn_sure:
                if (!CommonUtils.isExternalStorageMounted()) {
                    CommonUtils.showToast(getString(R.string.insect_sd),
                            Toast.LENGTH_SHORT);
                } else {

                    // The popup is dismissed only after the camera is opened; when storage is not
                    // mounted it stays open and a toast is shown.
                    MediaPickUtils.openTakePhoto(getActivity(), getTakePhoto(), 2, 1, true, true, true, false, 2, 800, 800);
                    paymentConfirmPopWindow.dismiss();
                }
                break;
            case R.id.btn_tip:
                if (!CommonUtils.isExternalStorageMounted()) {
                    CommonUtils.showToast(getString(R.string.insect_sd),
                            Toast.LENGTH_SHORT);
                } else {
                    // Gallery path: results come back in onActivityResult under
                    // MediaPickUtils.REQUEST_PICK.
                    MediaPickUtils.pickImages(this, 1);
                    paymentConfirmPopWindow.dismiss();
                }
                break;
            case R.id.penson_vip:
                new PayPresenter(getActivity()).buyVip();
                break;
            case R.id.penson_auth:
                // Verification status 0 or 1 only shows a toast; any other value opens
                // AuthActivity.
                if(AppStatus.getInstance().getDataManager().getVerifyStatus()==0){
                    CommonUtils.showToast(getString(R.string.person_authing),Toast.LENGTH_SHORT);
                }else if(AppStatus.getInstance().getDataManager().getVerifyStatus()==1){
                    CommonUtils.showToast(getString(R.string.person_authed),Toast.LENGTH_SHORT);
                }else {
                    intent = new Intent(getActivity(), AuthActivity.class);
                    // Request code 1 is shared by auth, exchange and invite; onActivityResult
                    // takes no action for it beyond the RESULT_OK check.
                    startActivityForResult(intent, 1);
                }
                break;
            case R.id.penson_gold:
                new PayPresenter(getActivity()).buyGold();
                break;
            case R.id.penson_rmb:
                intent = new Intent(getActivity(), ExchargeActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.penson_dynamic:
                intent = new Intent(getActivity(), MyDynamicActivity.class);
                startActivity(intent);
                break;
            case R.id.penson_push:
                intent = new Intent(getActivity(), ExtensionActivity.class);
                startActivity(intent);
                break;
            case R.id.penson_hi://打招呼
                intent = new Intent(getActivity(), GreetActivity.class);
                startActivity(intent);
                break;
            case R.id.penson_set:
                intent = new Intent(getActivity(), SetActivity.class);
                startActivity(intent);
                break;
            case R.id.penson_replay://自动回复
                intent = new Intent(getActivity(), AutoReplayActivity.class);
                startActivity(intent);
                break;
            case R.id.penson_setprice:
                // Setting a price needs VIP status 1 or verification status 1; otherwise a toast
                // appears with duration 0, the value of Toast.LENGTH_SHORT.
                if(AppStatus.getInstance().getDataManager().getVipStatus()==1
                        ||AppStatus.getInstance().getDataManager().getVerifyStatus()==1){
                    intent = new Intent(getActivity(), SetPriceActivity.class);
                    startActivity(intent);
                }else{
                    CommonUtils.showToast(getString(R.string.setprice_statu_erro),0);
                }

                break;
            case R.id.penson_invite:
                intent = new Intent(getActivity(), InviteActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.penson_kefu:
                final NotifyDialog dialog = new NotifyDialog();
                // The dialog shows the tip title and the official contact text with the service
                // value from the device token store; KefuDialogCallback receives this fragment.
                dialog.showDialog(getString(R.string.tip_title), getString(R.string.person_officalqq) + AppStatus.getInstance().getDeviceTokenStore().getServiceQq(),
                        getString(R.string.ok), false, getActivity().getSupportFragmentManager(), new KefuDialogCallback(this));
                break;
            case R.id.penson_feedback:
                intent = new Intent(getActivity(), MsgFeedbackActivity.class);
                startActivity(intent);
                break;
        }
    }







    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int commandId, Object o) {
        if (commandId == 2012) {
            // The user record sits under the userInfo key of the 2012 response.
            JSONObject jsonObject1 = jsonObject.optJSONObject("userInfo");
            // Values are stored in the data manager before the views are updated, so onVisible,
            // onClick and the checks below read the fresh numbers; optInt gives 0 for a missing
            // key.
            AppStatus.getInstance().getDataManager().setGold(jsonObject1.optInt("gold"));
            AppStatus.getInstance().getDataManager().setDiamond(jsonObject1.optInt("diamond"));
            AppStatus.getInstance().getDataManager().setGoldLevel(jsonObject1.optInt("goldLevel"));
            AppStatus.getInstance().getDataManager().setDiamondLevel(jsonObject1.optInt("diamondLevel"));
            gold.setText("" + jsonObject1.optInt("gold"));
            diamonds.setText("" + jsonObject1.optInt("diamond"));
            AppStatus.getInstance().getDataManager().setVerifyStatus(jsonObject1.optInt("verifyStatus"));
            AppStatus.getInstance().getDataManager().setVipStatus(jsonObject1.optInt("isVip"));
            // The level badges are drawn by LevelBadge from the diamond and gold levels in the
            // response.
            LevelBadge.setDiamondLevelBadge(jsonObject1.optInt("diamondLevel"), tvUserDiamondLevel);
            LevelBadge.setWealthLevelBadge(jsonObject1.optInt("goldLevel"), tvUserGoldLevel);
            //认证 0 待认证
            int type = AppStatus.getInstance().getDataManager().getUserType();
            // For user type 0, the verification status picks the badge. 0 shows the pending image
            // and keeps the row, 1 shows the passed image and hides the row, 2 shows the failed
            // image and keeps the row, 3 hides both.
            if(type == 0){
                if(AppStatus.getInstance().getDataManager().getVerifyStatus()==0){//待认证
                    auth.setVisibility(View.VISIBLE);
                    auth.setImageResource(R.drawable.person_auth_ing);
                    penson_auth.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.line_auth).setVisibility(View.VISIBLE);
                }else if(AppStatus.getInstance().getDataManager().getVerifyStatus()==1){//通过
                    auth.setVisibility(View.VISIBLE);
                    auth.setImageResource(R.drawable.person_auth_pass);
                    penson_auth.setVisibility(View.GONE);
                    rootView.findViewById(R.id.line_auth).setVisibility(View.GONE);
                }else if(AppStatus.getInstance().getDataManager().getVerifyStatus()==2){//没通过
                    auth.setVisibility(View.VISIBLE);
                    auth.setImageResource(R.drawable.person_auth_nopass);
                    penson_auth.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.line_auth).setVisibility(View.VISIBLE);
                }else if(AppStatus.getInstance().getDataManager().getVerifyStatus()==3){
                    auth.setVisibility(View.GONE);
                    penson_auth.setVisibility(View.GONE);
                    rootView.findViewById(R.id.line_auth).setVisibility(View.GONE);
                } else {
                    auth.setVisibility(View.GONE);
                    penson_auth.setVisibility(View.VISIBLE);
                    rootView.findViewById(R.id.line_auth).setVisibility(View.VISIBLE);
                }
            }else{
                // Other user types see neither the badge nor the verification row.
                auth.setVisibility(View.GONE);
                penson_auth.setVisibility(View.GONE);
            }
            //自动招呼详细设置
            if(AppStatus.getInstance().getDataManager().getVerifyStatus()==1
                    ||AppStatus.getInstance().getDataManager().getVipStatus()==1) {
                // Unlike the auto-reply row, the greeting row is re-evaluated on every 2012
                // response, using verification or VIP status 1.
                rootView.findViewById(R.id.penson_hi).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.line_hi).setVisibility(View.VISIBLE);
            } else {
                rootView.findViewById(R.id.penson_hi).setVisibility(View.GONE);
                rootView.findViewById(R.id.line_hi).setVisibility(View.GONE);
            }

        }else if (commandId == 100) {

            // Command 100 reply: path is kept for command 2008, and url is stored in the data
            // manager, which onVisible uses for the avatar.
            uploadPath = jsonObject.optString("path");
            AppStatus.getInstance().getDataManager().setHeadImage(jsonObject.optString("url",""));
            try {
                JSONObject jsonObject2 = new JSONObject();
                jsonObject2.put("headImage", uploadPath);
                // Second step of the avatar chain; the result is handled in the 2008 branch below.
                apiClient.sendCommand(2008, jsonObject2, true, this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 2008);
            }

        } else if (commandId == 2008) {

            // After 2008 succeeds, the icon is loaded from the local file in picturePath rather
            // than from the server URL.
            GlideUtils.loadPlaceholderImage(getActivity(), new File(picturePath), icon);
        }
    }

    @Override
    public void okGoError(int Status, String Msg, int commandId) {

        // Status and command id are not used here; the server message is shown if present,
        // otherwise a generic service error tip.
        if(!TextUtils.isEmpty(Msg)){
            CommonUtils.showToast(Msg,Toast.LENGTH_SHORT);
        }else{
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip),Toast.LENGTH_SHORT);
        }
    }

    /**
     * MAIN thread mode makes the handler run on the UI thread, so it can touch views even when the
     * event is posted elsewhere.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaypalEvent(PaySuccessUpdateEvent event) {
        // The two flags are checked independently, so one event can both refresh the balances and
        // reveal the VIP badge.
        if (event.isGold()) {
            requestUserInfo();
        }
        if (event.isVip()) {
            vip.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Pick and crop results return early whatever the result code, so they never reach the
        // switch below.
        if (requestCode == MediaPickUtils.REQUEST_PICK) {
            if (resultCode == Activity.RESULT_OK) {
                List<Uri> mSelected = data.getParcelableArrayListExtra("extra_result_selection");
                // Each selected item whose path resolves to an existing file is sent to cropping;
                // pickImages was asked for 1 item.
                for(int i=0;i<mSelected.size();i++) {
                    String url = MediaPickUtils.getPathFromUri(getActivity(), mSelected.get(i));
                    if (url == null) {
                        continue;
                    }
                    File f = new File(url);
                    if (f.exists()) {

                        MediaPickUtils.cropImage(this, mSelected.get(i));

                    }
                }
            }
            return;
        }else if(requestCode == MediaPickUtils.REQUEST_CROP){
            if (resultCode == Activity.RESULT_OK) {
                // The crop output location is read from the static MediaPickUtils.captureUri, not
                // from the returned intent.
                Uri uri = MediaPickUtils.captureUri;
                String url = MediaPickUtils.getPathFromUri(getActivity(), uri);
                if (url != null) {
                    File f = new File(url);
                    if (f.exists()) {
                        // compressImage comes from the base class; its callback hands the
                        // compressed file to setPickedFile, which uploads it.
                        compressImage(f, file -> setPickedFile(file));
                    }
                }
            }
            return;
        }
        // Other request codes are acted on only after a successful result.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {

            case 2:
                // Return from PersonHomeActivity, started with request code 2, re-reads the header
                // fields.
                onVisible();
                break;
        }
    }
    private void setPickedFile(File file) {
        // The path is saved before upload so the 2008 success handler can display this file.
        picturePath = file.getPath();
        uploadHeadImage(file.getPath());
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
        // Removes this fragment from EventBus, undoing the registration made in onViewCreated.
        unregisterEventBus();
        super.onDestroy();
        // The null check covers a fragment destroyed before onViewCreated created the client.
        if (apiClient != null) {
            apiClient.release();
        }
    }
}
