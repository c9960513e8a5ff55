/*
 * Shows the current user's uploaded videos and a list of users who can be called, and starts paid
 * calls to them. initPage builds both lists and fires requests 6001 (videos plus upload limit) and
 * 6008 (users) through one ApiClient. Every reply and every local failure comes back through
 * okGoSuccess or okGoError, keyed by that same command number. A call needs currentUser to be set
 * and camera and audio permission granted; requestCall then sends 6004, and a successful reply
 * opens CallV2Activity. Publishing a video returns through onActivityResult, which reloads the
 * video list.
 */
package com.lordenia.liveabroad.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.adapter.RobeAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.NotifyDialog;
import com.lordenia.liveabroad.entity.PublishVideoBean;
import com.lordenia.liveabroad.entity.RobeUser;
import com.lordenia.liveabroad.entity.TRTCParam;
import com.lordenia.liveabroad.entity.VideoBean;
import com.lordenia.liveabroad.liveimsdk.CallV2Activity;
import com.lordenia.liveabroad.utils.ImageLoaderUtils;
import com.lordenia.liveabroad.utils.NetUtils;
import com.lordenia.liveabroad.utils.PurchaseHelper;
import com.lordenia.liveabroad.utils.SpUtils;
import com.lordenia.liveabroad.utils.UiUtils;
import com.lordenia.liveabroad.utils.permission.AudioPermission;
import com.lordenia.liveabroad.utils.permission.CameraPermission;
import com.lordenia.liveabroad.utils.recyclerView.DividerDecoration;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The activity is its own click listener and its own network callback, so one switch on view id
 * and one switch on command number handle all events.
 */
public class PengActivity extends BaseActivity implements View.OnClickListener, OkGoCallback {
    private RelativeLayout noAuthLayout;

    private RecyclerView videoRecycler;
    private BaseRecyclerAdapter<VideoBean> videoAdapter;
    /**
     * Replaced whole on each 6001 reply rather than appended to, so a reload never duplicates
     * entries.
     */
    private ArrayList<VideoBean> videos;

    private RecyclerView robeRecycler;
    private RobeAdapter robeAdapter;
    private ArrayList<RobeUser> robeUsers;

    private ImageView splashView;
    /**
     * Null until the first 6001 reply arrives; the photo button returns early while it is null.
     * The same object is reused for every publish, with only its video id changed.
     */
    private PublishVideoBean uploadLimit;
    private ApiClient apiRequester;

    /**
     * Package-visible so the listener classes in this package can reach it; requestCall does
     * nothing while it is null.
     */
    RobeUser currentUser;

    @Override
    protected final void initPage() {
        super.initPage();
        setContentView(R.layout.activity_peng);
        apiRequester = new ApiClient(this, this);

        TitleViewCommon invitCMtitleView = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.activity_peng_title),
                Integer.valueOf(getResources().getColor(R.color.white)), true, false);
        invitCMtitleView.getLeftLayout().setOnClickListener(new PengCloseClickListener(this));

        splashView = findViewById(R.id.splash);
        splashView.setOnClickListener(this);
        ImageLoaderUtils.loadImage(this, Integer.valueOf(R.drawable.peng_splash_3), splashView);


        noAuthLayout = findViewById(R.id.rl_noauth);

        videoRecycler = findViewById(R.id.recycler_video);
        videoRecycler.setHasFixedSize(true);
        videoAdapter = new PengVideoAdapter(this, this, null, R.layout.activity_peng_video_item);
        videoAdapter.setClickListener(this::onVideoItemClick);
        videoRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        videoRecycler.addItemDecoration(new SpaceDecoration(UiUtils.dp2px(this, 2.0F)));
        videoRecycler.setAdapter(videoAdapter);

        robeRecycler = findViewById(R.id.recyclerview);
        robeAdapter = new RobeAdapter(this);
        robeAdapter.setOnUserClickListener(new PengActionListener(this));
        robeRecycler.setLayoutManager(new LinearLayoutManager(this));
        robeRecycler.addItemDecoration(new DividerDecoration(getResources().getColor(R.color.gray_f2f2f2), 1));
        robeRecycler.setAdapter(robeAdapter);


        findViewById(R.id.auth).setOnClickListener(this);

        findViewById(R.id.vip).setOnClickListener(this);
        findViewById(R.id.rl_photo).setOnClickListener(this);

        // The two branches differ only in which section is visible: either VIP status 1, auth
        // status 1, or a nonzero auth switch shows the video section. Both branches still load
        // videos and users.
        if (AppStatus.getInstance().getUserInfo().getVipStatus() == 1
                || AppStatus.getInstance().getUserInfo().getAuthStatus() == 1
                || AppStatus.getInstance().getConfig().getAuthSwitch() != 0) {
            noAuthLayout.setVisibility(View.GONE);
            findViewById(R.id.ll_video).setVisibility(View.VISIBLE);
            // The splash is shown only while this stored flag is still true; tapping the splash
            // writes false.
            if (SpUtils.getBoolean(this, "", true)) {
                splashView.setVisibility(View.VISIBLE);
            }
            loadVideos();
            loadRobeUsers();
        } else {
            noAuthLayout.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_video).setVisibility(View.GONE);
            loadVideos();
            loadRobeUsers();
        }
    }

    private void onVideoItemClick(RecyclerView parent, View view, int position, Object object) {
        VideoBean bean = (VideoBean) object;
        // Videos with status 0 or 3 cannot be edited, so the tap only shows a toast.
        if (bean.getStatus() == 0 || bean.getStatus() == 3) {
            UiUtils.showToast(getString(R.string.av_edit_erro), Toast.LENGTH_SHORT);
            return;
        }
        // Setting the tapped video's id tells PublishAvActivity to edit that video; the photo
        // button sets 0 instead for a new upload.
        uploadLimit.setVideoId(bean.getVideoId());
        Intent intent = new Intent(this, PublishAvActivity.class).putExtra("mUploadLimit", uploadLimit);
        // Request code 1 makes onActivityResult reload the list after a successful publish.
        startActivityForResult(intent, 1);
    }

    private void loadRobeUsers() {
        // Offline failures are routed through okGoError with this request's command number, so
        // they show the same toast path as server errors. Code -1 never matches the -6000 recharge
        // case.
        if (!NetUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 6008);
            return;
        }
        try {
            JSONObject param = new JSONObject();

            apiRequester.sendCommand(6008, param, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 6008);
        }
    }

    private void loadVideos() {
        if (!NetUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 6001);
            return;
        }
        try {
            JSONObject param = new JSONObject();
            apiRequester.sendCommand(6001, param, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 6001);
        }
    }

    /**
     * Package-visible so checkAndStartCall and the permission callbacks can start a call.
     */
    final void requestCall() {
        if (currentUser == null) {
            return;
        }
        if (!NetUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 6004);
            return;
        }
        try {
            JSONObject param = new JSONObject();
            param.put("", currentUser.getUserId());
            // The request sends fixed type 1 and source 4 with the chosen user's id, as command
            // 6004.
            param.put("type", 1);
            param.put("source", 4);
            apiRequester.sendCommand(6004, param, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 6004);
        }
    }

    @Override
    protected final void onExtraInit() {
        // Each of the three permission hooks runs the same check. If both camera and audio are
        // already granted it places the call; otherwise it shows the denied dialog again with both
        // permissions.
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        List<String> permissionList = Arrays.asList(permissions);
        if (AndPermission.hasPermissions(this, permissions)) {
            requestCall();
        } else {
            showPermissionDeniedDialog(this, permissionList);
        }
    }

    @Override
    protected final void onPermissionDenied(List<String> deniedPermissions) {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        if (AndPermission.hasPermissions(this, permissions)) {
            requestCall();
        } else {
            List<String> permissionList = Arrays.asList(permissions);
            showPermissionDeniedDialog(this, permissionList);
        }
    }

    @Override
    protected final void onExtraSetup() {
        String[] permissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};
        List<String> permissionList = Arrays.asList(permissions);
        if (AndPermission.hasPermissions(this, permissions)) {
            requestCall();
        } else {
            showPermissionDeniedDialog(this, permissionList);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.auth:
                {
                    // Auth status 0 and 1 only show toasts. Any other value opens AuthActivity and
                    // closes this page.
                    if (AppStatus.getInstance().getUserInfo().getAuthStatus() == 0) {
                        UiUtils.showToast(getString(R.string.person_authing), Toast.LENGTH_SHORT);
                    } else if (AppStatus.getInstance().getUserInfo().getAuthStatus() == 1) {
                        UiUtils.showToast(getString(R.string.person_authed), Toast.LENGTH_SHORT);
                    } else {
                        startActivity(new Intent(this, AuthActivity.class));
                        finish();
                    }
                }
                break;
            case R.id.rl_photo:
                if (uploadLimit == null) {
                    return;
                }
                // The upload limit's count caps how many videos the list may hold. For example,
                // with a count of 3, two items open the publisher and three show the limit toast.
                if (videoAdapter.getItemCount() < uploadLimit.getCount()) {
                    uploadLimit.setVideoId(0);
                    Intent intent1 = new Intent(this, PublishAvActivity.class).putExtra("mUploadLimit", uploadLimit);
                    startActivityForResult(intent1, 1);
                } else {
                    UiUtils.showToast(getString(R.string.limit_video_erro), Toast.LENGTH_SHORT);
                }
                break;
            case R.id.splash:
                splashView.setVisibility(View.GONE);
                // Persisting false keeps initPage from showing the splash on later visits.
                SpUtils.putBoolean(this, "", false);
                break;
            case R.id.vip:
                new PurchaseHelper(this).openVip();
                break;
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int what, Object jsonObject) {
        switch (what) {
            case 6001:
                // The upload limit comes with every 6001 reply, so a reload after publishing also
                // refreshes the limit.
                uploadLimit = new PublishVideoBean(response.optJSONObject("uploadLimit"));
                JSONArray videoJson = response.optJSONArray("videoList");
                videos = new ArrayList();
                for (int i = 0; i < videoJson.length(); i++) {
                    JSONObject object = videoJson.optJSONObject(i);
                    VideoBean video = new VideoBean(object);
                    videos.add(video);
                }
                videoAdapter.setData(videos);
                break;
            case 6008:
                JSONArray userJson = response.optJSONArray("userList");
                robeUsers = new ArrayList<>();
                for (int i = 0; i < userJson.length(); i++) {
                    RobeUser user = new RobeUser(userJson.optJSONObject(i));
                    robeUsers.add(user);
                }
                robeAdapter.setUsers(robeUsers);
                break;
            case 6004:
                // Missing fields fall back to 0 or empty strings. isPayer defaults to 1.
                final int recordId = response.optInt("recordId", 0);                // 聊天流水id
                final String userName = response.optString("emqUserName", "");      // 账号登录名
                final String password = response.optString("emqPassword", "");      // 用户标识
                final int trtcCost = response.optInt("price", 0);                      // trtc计费
                final int trtcIspayer = response.optInt("isPayer", 1);                   // 是否付费


                TRTCParam param = new TRTCParam();
                // The caller identity stored in the call parameters is taken from the selected
                // user, not from the reply.
                param.setUserid_from(currentUser.getUserId());
                param.setNick_from(currentUser.getNick());
                param.setHeadurl_from(currentUser.getHeadImg());
                param.setTrtc_cost(trtcCost);
                param.setTrtc_ispayer(trtcIspayer);
                param.setRecordId(recordId);
                param.setEmqUserName(userName);
                param.setEmqPassword(password);
                // Passes the fixed mode 2 together with the billing and login details read from
                // the reply.
                CallV2Activity.startCall(this, 2, param);
                break;
        }
    }

    @Override
    public void okGoError(int code, String error, int what) {
        // An empty message falls back to a generic service error toast, whatever the code.
        if (!TextUtils.isEmpty(error)) {
            // Code -6000 leads to the recharge dialog only for the call request; the same code on
            // any other command just shows a toast.
            if (code == -6000 && what == 6004) {
                new NotifyDialog().showWithButtons(getString(R.string.warning), getString(R.string.gold_inadequate), getString(R.string.cancel), "", getSupportFragmentManager(), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onDialogCancel(dialog, which);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onRechargeConfirm(dialog, which);
                    }
                });
            } else {
                UiUtils.showToast(error, Toast.LENGTH_SHORT);
            }
        } else {
            UiUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Cancelling the insufficient-balance dialog takes no further action.
     */
    private static void onDialogCancel(DialogInterface dialog, int which) {

    }

    /**
     * Confirming the dialog opens the recharge flow.
     */
    private void onRechargeConfirm(DialogInterface dialog, int which) {
        new PurchaseHelper(this).openRecharge();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored, so a cancelled publish leaves the list as it
        // is.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                //本页面发布
                loadVideos();
            } else if (requestCode == 0x42) {
                // This request code reveals the video section the same way the authorized branch
                // of initPage does, then refreshes the videos.
                noAuthLayout.setVisibility(View.GONE);
                findViewById(R.id.ll_video).setVisibility(View.VISIBLE);
                loadVideos();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initPage has created the client.
        if (apiRequester != null) {
            apiRequester.release();
        }
    }

    // Starts the call only when both device checks pass
    static void checkAndStartCall(PengActivity activity) {
        // Both helpers are called with true. Because of the && short-circuit, audio is requested
        // only after the camera check returns true.
        if (CameraPermission.requestCameraPermission(activity, true) && AudioPermission.requestAudioPermission(activity, true)) {
            activity.requestCall();
        }
    }
}
