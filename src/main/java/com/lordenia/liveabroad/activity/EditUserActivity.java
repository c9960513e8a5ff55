/*
 * Shows the profile passed in the starting intent as tappable rows and manages the user's photo
 * and video strips. initView reads the Userinfo, wires the views and asks ApiClient for the photo
 * list (command 6011) and the video list (6001). Every reply comes back to okGoSuccess or
 * okGoError, keyed by command id. Each profile row opens an editor with request code 1, and
 * onActivityResult rebinds the Userinfo it returns. New photos come from the camera through
 * takeSuccess or from the gallery through pick, crop and compress. Each file is uploaded with 101
 * and then attached with 6003, while the shared pendingUploads counter decides when the loading
 * dialog closes.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.jph.takephoto.model.TImage;
import com.jph.takephoto.model.TResult;
import com.lordenia.liveabroad.activity.userinfo.UserBirthActivity;
import com.lordenia.liveabroad.activity.userinfo.UserExpectActivity;
import com.lordenia.liveabroad.activity.userinfo.UserGirlWealthActivity;
import com.lordenia.liveabroad.activity.userinfo.UserLocationActivity;
import com.lordenia.liveabroad.activity.userinfo.UserLooksActivity;
import com.lordenia.liveabroad.activity.userinfo.UserWealthActivity;
import com.lordenia.liveabroad.activity.userinfo.UserWorkActivity;
import com.lordenia.liveabroad.activity.userinfo.UserhabitActivity;
import com.lordenia.liveabroad.activity.userinfo.UserinfoActivity;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.MessageDialog;
import com.lordenia.liveabroad.entity.PhotoBean;
import com.lordenia.liveabroad.entity.PublishVideoBean;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.entity.VideoBean;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.popupwindow.PaymentConfirmPopWindow;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.MediaPickUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class EditUserActivity extends BaseTakePhotoActivity implements View.OnClickListener, OkGoCallback {

    /**
     * Holds the last list built from a 6011 or 6003 reply; after a 6003 it holds just the one new
     * photo handed to addData.
     */
    private ArrayList<PhotoBean> photoList;
    private ArrayList<VideoBean> videoList;

    private BaseRecyclerAdapter<PhotoBean> photoAdapter;
    private BaseRecyclerAdapter<VideoBean> videoAdapter;

    private RecyclerView photoRecycler;
    private RecyclerView videoRecycler;
    private TextView name, birth, location, work, salary, wealth, height, look, eyes, hair, smoking, drink, brief, expect;
    private Userinfo userInfo;
    /**
     * photoLimit is 10 until a 6011 reply overwrites it. pendingUploads counts the photos of the
     * current pick that are neither attached nor skipped yet.
     */
    private int photoLimit = 10, pendingUploads;
    /**
     * Stays null until the first 6001 reply arrives, so add-video clicks before then are ignored;
     * its count is the video cap.
     */
    PublishVideoBean uploadLimit;
    private MessageDialog loadingDialog;
    private ApiClient httpClient;
    private AutoRelativeLayout drinkLayout;

    @Override
    protected final void initView() {
        // The base setup runs first. userInfo must be read before bindUserInfo, because that
        // method dereferences it without a null check.
        super.initView();
        setContentView(R.layout.activity_edit_user);
        // The activity is both context and callback, so every command reply lands in okGoSuccess
        // or okGoError.
        httpClient = new ApiClient(this, this);
        userInfo = (Userinfo) getIntent().getSerializableExtra("mUserinfo");
        // The title bar's left area gets its click handling from EditUserCloseClickListener.
        new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.activity_edit_title),
                getResources().getColor(R.color.white), true, false).getLeftLayout().setOnClickListener(
                new EditUserCloseClickListener(this));
        initViews();
        bindUserInfo();
    }

    /**
     * Binds row clicks, hides rows by flag and gender, builds both horizontal strips and starts
     * both list requests. It runs again after every successful editor result, so the adapters are
     * recreated and both lists are fetched again each time.
     */
    private void initViews(){
        findViewById(R.id.addphoto).setOnClickListener(this);
        findViewById(R.id.addvideo).setOnClickListener(this);
        findViewById(R.id.edit_name).setOnClickListener(this);
        findViewById(R.id.edit_bir).setOnClickListener(this);
        findViewById(R.id.edit_location).setOnClickListener(this);
        findViewById(R.id.edit_work).setOnClickListener(this);
        findViewById(R.id.edit_salary).setOnClickListener(this);
        findViewById(R.id.edit_wealth).setOnClickListener(this);
        findViewById(R.id.edit_height).setOnClickListener(this);
        findViewById(R.id.edit_look).setOnClickListener(this);
        findViewById(R.id.edit_eyes).setOnClickListener(this);
        findViewById(R.id.edit_hair).setOnClickListener(this);
        findViewById(R.id.edit_smork).setOnClickListener(this);
        drinkLayout = (AutoRelativeLayout) findViewById(R.id.edit_drink);
        drinkLayout.setOnClickListener(this);
        // Hide the drink entry and the video section when the flag is set
        if (ChecksumTable.isStatusMatched()) {
            drinkLayout.setVisibility(View.GONE);
            findViewById(R.id.llVideo).setVisibility(View.GONE);
        }
        brief = (TextView) findViewById(R.id.et_me);
        expect = (TextView) findViewById(R.id.et_like);
        brief.setOnClickListener(this);
        expect.setOnClickListener(this);
        // A gender value of 0 hides the wealth and salary rows with their divider lines; any other
        // value hides the look row instead.
        if (AppStatus.getInstance().getDataManager().getGender() == 0) {
            findViewById(R.id.edit_wealth).setVisibility(View.GONE);
            findViewById(R.id.line_wealth).setVisibility(View.GONE);
            findViewById(R.id.edit_salary).setVisibility(View.GONE);
            findViewById(R.id.line_salary).setVisibility(View.GONE);
        } else {
            findViewById(R.id.edit_look).setVisibility(View.GONE);
            findViewById(R.id.line_look).setVisibility(View.GONE);
        }

        photoRecycler = (RecyclerView) findViewById(R.id.recycler_photo);
        videoRecycler = (RecyclerView) findViewById(R.id.recycler_video);

        // Both adapters start with no data and use the same item layout; okGoSuccess fills them
        // when the list replies arrive.
        photoAdapter = new EditUserPhotoAdapter(this, this, null,
                R.layout.activity_peng_video_item);
        photoAdapter.setClickListener(new EditUserPhotoItemClickListener(this));

        videoAdapter = new EditUserVideoAdapter(this, this, null,
                R.layout.activity_peng_video_item);
        videoAdapter.setClickListener(new EditUserVideoItemClickListener(this));

        photoRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false));
        // Two dp of spacing between strip items, converted to pixels for this screen.
        photoRecycler.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(this, 2.0F)));
        photoRecycler.setAdapter(photoAdapter);

        videoRecycler.setLayoutManager(new LinearLayoutManager(getApplicationContext(),
                LinearLayoutManager.HORIZONTAL, false));
        videoRecycler.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(this, 2.0F)));
        videoRecycler.setAdapter(videoAdapter);

        name = (TextView) findViewById(R.id.name);
        birth = (TextView) findViewById(R.id.bir);
        location = (TextView) findViewById(R.id.location);
        work = (TextView) findViewById(R.id.work);
        salary = (TextView) findViewById(R.id.salary);
        wealth = (TextView) findViewById(R.id.wealth);
        height = (TextView) findViewById(R.id.height);
        look = (TextView) findViewById(R.id.look);
        eyes = (TextView) findViewById(R.id.eyes);
        hair = (TextView) findViewById(R.id.hair);
        smoking = (TextView) findViewById(R.id.smork);
        drink = (TextView) findViewById(R.id.drink);

        requestPhotoList();
        requestVideoList();
    }

    /**
     * Copies userInfo into the labels. Optional fields are set only when they are non-empty, so
     * those labels keep their previous text otherwise.
     */
    private void bindUserInfo() {

        name.setText(userInfo.getNick());
        // When the stored birth value equals this fixed constant, the label shows the secret text
        // instead of a formatted date.
        if (userInfo.getBirth() == -1641024000L) {
            birth.setText(getString(R.string.userinfo_secert));
        } else {
            birth.setText(CommonUtils.formatTimestampWithPattern(userInfo.getBirth(), "yyyy-MM-dd"));
        }

        String countryName = "";
        String provinceName = "";
        String seletedCity = "";
        // The label falls back from city to province to nation. For example, an empty city, an
        // empty province and nation "A" make the label show "A"; if all three are empty it shows
        // "".
        countryName = (!TextUtils.isEmpty(userInfo.getNation()) ? userInfo.getNation() : "");
        provinceName = (!TextUtils.isEmpty(userInfo.getProvince()) ? userInfo.getProvince() : countryName);
        seletedCity = (!TextUtils.isEmpty(userInfo.getCity()) ? userInfo.getCity() : provinceName);
        location.setText(seletedCity);
        work.setText(userInfo.getProfession());

        if (!TextUtils.isEmpty(userInfo.getIncome())) salary.setText(userInfo.getIncome());
        // Tags are stored joined by "#" and shown joined by commas, so "x#y" appears as "x,y"; the
        // look row is handled the same way.
        if (!TextUtils.isEmpty(userInfo.getTreasureTag()))
            wealth.setText(userInfo.getTreasureTag().replace("#", ","));
        height.setText(userInfo.getHeight());
        if (!TextUtils.isEmpty(userInfo.getAppearance()))
            look.setText(userInfo.getAppearance().replace("#", ","));
        eyes.setText(userInfo.getEyeColor());
        hair.setText(userInfo.getHairColor());
        smoking.setText(userInfo.getSmoking());
        drink.setText(userInfo.getDrink());
        expect.setText(userInfo.getExpect());
        brief.setText(userInfo.getBrief());

    }

    /**
     * With no network, the error goes to okGoError under 6011, which shows a toast and leaves the
     * loading dialog alone. The request sends an empty JSON body; its reply fills the photo strip
     * and sets photoLimit.
     */
    private void requestPhotoList() {
        if (!NetworkUtils.isNetworkAvailable(EditUserActivity.this)) {
            okGoError(-1, getString(R.string.net_error_tip), 6011);
            return;
        }

        try {
            JSONObject param = new JSONObject();
            httpClient.sendCommand(6011, param, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 6011);
        }
    }

    /**
     * Works like requestPhotoList, but under command 6001; the reply sets uploadLimit and replaces
     * the video strip.
     */
    private void requestVideoList() {
        if (!NetworkUtils.isNetworkAvailable(EditUserActivity.this)) {
            okGoError(-1, getString(R.string.net_error_tip), 6001);
            return;
        }
        try {
            JSONObject param = new JSONObject();
            httpClient.sendCommand(6001, param, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 6001);
        }
    }

    /**
     * The popup is created on the first add-photo click and only shown again on later clicks.
     */
    PaymentConfirmPopWindow photoPopup;
    /**
     * A value of 0 means new photos are appended; any other value means a reply replaces the
     * adapter item at position. It is also sent to the server with 6003.
     */
    int photoId;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_name:
                // Every profile editor gets the current Userinfo under "Userinfo" and request code
                // 1. It returns the edited copy under "mUserinfo", which onActivityResult reads.
                startActivityForResult(new Intent(this, UserinfoActivity.class)
                        .putExtra("Userinfo", userInfo), 1);
                break;
            case R.id.edit_bir:
                startActivityForResult(new Intent(this, UserBirthActivity.class)
                        .putExtra("Userinfo", userInfo), 1);
                break;
            case R.id.edit_location:
                startActivityForResult(new Intent(this, UserLocationActivity.class)
                        .putExtra("Userinfo", userInfo), 1);
                break;
            case R.id.edit_work://职业 年收入
                // Users whose gender value is 0 edit work through UserGirlWealthActivity; everyone
                // else uses UserWorkActivity. The height row branches the same way.
                if (AppStatus.getInstance().getDataManager().getGender() == 0)
                    startActivityForResult(new Intent(this, UserGirlWealthActivity.class)
                            .putExtra("Userinfo", userInfo), 1);
                else
                    startActivityForResult(new Intent(this, UserWorkActivity.class)
                            .putExtra("Userinfo", userInfo), 1);
                break;
            case R.id.edit_salary:
                startActivityForResult(new Intent(this, UserWorkActivity.class)
                        .putExtra("Userinfo", userInfo), 1);
                break;
            case R.id.edit_wealth:
                startActivityForResult(new Intent(this, UserWealthActivity.class)
                        .putExtra("Userinfo", userInfo), 1);
                break;
            case R.id.edit_height:
                if (AppStatus.getInstance().getDataManager().getGender() == 0)
                    startActivityForResult(new Intent(this, UserGirlWealthActivity.class)
                            .putExtra("Userinfo", userInfo), 1);
                else
                    startActivityForResult(new Intent(this, UserWealthActivity.class)
                            .putExtra("Userinfo", userInfo), 1);
                break;
            case R.id.edit_look: //外貌  体型
                startActivityForResult(new Intent(this, UserGirlWealthActivity.class)
                        .putExtra("Userinfo", userInfo), 1);
                break;
            case R.id.edit_eyes:
                startActivityForResult(new Intent(this, UserLooksActivity.class)
                        .putExtra("Userinfo", userInfo), 1);
                break;
            case R.id.edit_hair:
                startActivityForResult(new Intent(this, UserLooksActivity.class)
                        .putExtra("Userinfo", userInfo), 1);
                break;
            case R.id.edit_smork:
                startActivityForResult(new Intent(this, UserhabitActivity.class)
                        .putExtra("Userinfo", userInfo), 1);
                break;
            case R.id.edit_drink:
                startActivityForResult(new Intent(this, UserhabitActivity.class)
                        .putExtra("Userinfo", userInfo), 1);
                break;
            case R.id.et_me:
                startActivityForResult(new Intent(this, UserinfoActivity.class)
                        .putExtra("Userinfo", userInfo), 1);
                break;
            case R.id.et_like:
                startActivityForResult(new Intent(this, UserExpectActivity.class)
                        .putExtra("Userinfo", userInfo), 1);
                break;
            case R.id.addphoto:
                // Clicks are refused once the strip holds photoLimit items, for example 10 of 10.
                if (photoAdapter.getItemCount() >= photoLimit) {
                    CommonUtils.showToast(getString(R.string.edit_photo_limit_tips), Toast.LENGTH_SHORT);
                    return;
                }
                photoId = 0;
                if (photoPopup == null)
                    photoPopup = new PaymentConfirmPopWindow(this, this, findViewById(R.id.content), findViewById(R.id.view_popwindow_bg));
                else
                    photoPopup.show();
                break;
            case R.id.addvideo:
                if (uploadLimit == null)
                    return;
                if (videoAdapter.getItemCount() >= uploadLimit.getCount()) {
                    CommonUtils.showToast(getString(R.string.limit_video_erro), Toast.LENGTH_SHORT);
                    return;
                }
                // A video id of 0 is set before publishing; request code 2 makes onActivityResult
                // reload the video list on success.
                uploadLimit.setVideoId(0);
                startActivityForResult(new Intent(this, PublishAvActivity.class)
                        .putExtra("mUploadLimit", uploadLimit), 2);
                break;
            // btn_sure and btn_tip are handled here but not registered in initViews. Both need
            // mounted external storage and close the popup after starting the picker.
            case R.id.btn_sure:
                if (!CommonUtils.isExternalStorageMounted()) {
                    CommonUtils.showToast(getString(R.string.insect_sd), Toast.LENGTH_SHORT);
                    return;
                }
                int photoLimitSize;
                if (photoId == 0) {
                    // Adding allows only the free slots: with a limit of 10 and 7 photos shown, up
                    // to 3 can be taken. Replacing allows 1.
                    photoLimitSize = photoLimit - photoAdapter.getItemCount();
                } else {
                    photoLimitSize = 1;
                }
                MediaPickUtils.takePhoto(this, getTakePhoto(), 2, photoLimitSize, false, true, true,
                        false, 2, 800, 800);
                photoPopup.dismiss();
                break;
            case R.id.btn_tip:
                if (!CommonUtils.isExternalStorageMounted()) {
                    CommonUtils.showToast(getString(R.string.insect_sd), Toast.LENGTH_SHORT);
                    return;
                }
                MediaPickUtils.selectImages(this, 1);
                photoPopup.dismiss();
                break;
        }

    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        ArrayList<TImage> images = result.getImages();
        // One dialog instance is created lazily and reused by both the camera and the gallery
        // paths.
        if (loadingDialog == null)
            loadingDialog = new MessageDialog(this);
        loadingDialog.show();

        // The counter is set to the number of picked images. Images whose compressed file does not
        // exist are not uploaded and are taken off the counter.
        pendingUploads = images.size();
        for (int i = 0; i < images.size(); i++) {
            File compressed = new File(images.get(i).getCompressPath());
            if (compressed.exists()) {
                uploadPhoto(images.get(i).getCompressPath());
            } else {
                skipPendingUpload();
            }
        }
    }

    /**
     * Takes one photo off the counter and closes the dialog once nothing is left. For example, 3
     * picked images with one missing file go 3 to 2, and the dialog then waits for two 6003
     * replies.
     */
    private void skipPendingUpload() {
        --pendingUploads;
        if (pendingUploads <= 0 && loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * With no network the error is reported under 101, so okGoError closes the loading dialog but
     * leaves pendingUploads unchanged. Success continues in okGoSuccess case 101.
     */
    private void uploadPhoto(String photoPath) {
        if (!NetworkUtils.isNetworkAvailable(EditUserActivity.this)) {
            okGoError(-1, getString(R.string.net_error_tip), 101);
            return;
        }
        try {
            httpClient.uploadFileWithCommand(101, "userPhoto", null, photoPath, false, this, null, 10000L);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 101);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // The gallery path sets the counter to the number of selected Uris and starts a crop for
        // each one whose file exists. Each missing file is taken off the counter at once.
        if (requestCode == MediaPickUtils.REQUEST_PICK) {
            if (resultCode == RESULT_OK) {
                List<Uri> result = intent.getParcelableArrayListExtra("extra_result_selection");
                if (loadingDialog == null)
                    loadingDialog = new MessageDialog(this);
                loadingDialog.show();

                pendingUploads = result.size();
                for (int i = 0; i < result.size(); i++) {
                    String selectedPath = MediaPickUtils.getPath(this, result.get(i));
                    if (selectedPath != null && new File(selectedPath).exists()) {
                        MediaPickUtils.startCrop(this, result.get(i));
                    } else {
                        skipPendingUpload();
                    }
                }
            }
        } else if (requestCode == MediaPickUtils.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                String imagePath = MediaPickUtils.getPath(this, MediaPickUtils.ouputUri);
                if (imagePath != null) {
                    File photo = new File(imagePath);
                    if (photo.exists()) {
                        compressImage(photo, this::uploadPhotoFile);
                        return;
                    }
                }
            }
            skipPendingUpload();
        } else if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                userInfo = (Userinfo) intent.getSerializableExtra("mUserinfo");
                // Setting the result hands the edited Userinfo back to whoever started this
                // screen, under the same "mUserinfo" key it was given.
                setResult(RESULT_OK, new Intent()
                        .putExtra("mUserinfo", userInfo));
                initViews();
                bindUserInfo();
            } else if (requestCode == 2) {
                requestVideoList();
                return;
            }
        }
    }

    /**
     * Callback for compressImage; it forwards the compressed file's path to the normal upload.
     */
    private void uploadPhotoFile(File compressed) {
        uploadPhoto(compressed.getPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // Only a toast is shown here; pendingUploads and the loading dialog are left untouched.
        CommonUtils.showToast(getString(R.string.person_get_photo_fail), Toast.LENGTH_SHORT);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void okGoSuccess(JSONObject result, Call call, Response response, int cmdId,
                            Object object) {
        switch (cmdId) {
            case 101:
                // A successful file upload does not change pendingUploads. Only the 6003 reply
                // counts an uploaded photo as done.
                String path = result.optString("path");
                if (!NetworkUtils.isNetworkAvailable(EditUserActivity.this)) {
                    okGoError(-1, getString(R.string.net_error_tip), 6003);
                } else {
                    try {
                        JSONObject param = new JSONObject();
                        param.put("photoId", photoId);
                        param.put("url", path);
                        httpClient.sendCommand(6003, param, false, (Object) this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), 6003);
                    }
                }
                break;
            case 6001:
                // The limit object and the video list both come from the same reply. The strip's
                // data is replaced, not appended to.
                uploadLimit = new PublishVideoBean(result.optJSONObject("uploadLimit"));
                JSONArray videos = result.optJSONArray("videoList");
                videoList = new ArrayList<>();
                for (int i = 0; i < videos.length(); i++) {
                    videoList.add(new VideoBean(videos.optJSONObject(i)));
                }
                videoAdapter.setData(videoList);
                break;
            case 6003:
                // The loading dialog closes only after every photo of the current pick has been
                // attached or skipped.
                --pendingUploads;
                if (pendingUploads == 0) {
                    if (loadingDialog != null && loadingDialog.isShowing())
                        loadingDialog.dismiss();
                }

                // For new photos a one-item list is appended to the strip; otherwise the reply
                // replaces the item at position.
                if (photoId == 0) {
                    photoList = new ArrayList<>();
                    photoList.add(new PhotoBean(result));
                    photoAdapter.addData(photoList);
                } else {
                    photoAdapter.setItem(new PhotoBean(result), position);
                }
                break;
            case 6011:
                JSONArray photos = result.optJSONArray("photoList");
                // optInt gives 0 when the key is missing. The value replaces the starting limit of
                // 10 and is checked on each add-photo click.
                photoLimit = result.optInt("photoUploadLimit");
                photoList = new ArrayList<>();
                for (int i = 0; i < photos.length(); i++) {
                    photoList.add(new PhotoBean(photos.optJSONObject(i)));
                }
                photoAdapter.setData(photoList);
                break;
        }
    }

    @Override
    public void okGoError(int code, String msg, int cmdid) {
        if (cmdid == 101 || cmdid == 6003) {
            if (loadingDialog != null && loadingDialog.isShowing())
                loadingDialog.dismiss();
        }

        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    int position;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Glide memory cache is cleared and the client released when the screen goes away. The
        // null check covers the case where initView never created the client.
        GlideUtils.clearMemoryCache();
        if (httpClient != null)
            httpClient.release();
    }
}
