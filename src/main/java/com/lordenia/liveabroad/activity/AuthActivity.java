/*
 * Runs the user verification screen as three server commands sent through ApiClient, with this
 * activity receiving every answer as the OkGoCallback. Opening sends 2002, whose answer fills the
 * example image, the tutorial and the remark, and may restore an image already on file. A camera
 * or album photo ends in uploadImage (command 104), whose answer stores the server path in
 * imagePath while photoPath holds the local file to show. Posting sends 2003 with imagePath and
 * closes the screen on success.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.jph.takephoto.model.TResult;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.SquareImageView;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.AuthBean;
import com.lordenia.liveabroad.popupwindow.PaymentConfirmPopWindow;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.MediaPickUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.io.File;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 用户认证页面
 */
public class AuthActivity extends BaseTakePhotoActivity implements View.OnClickListener, OkGoCallback {
    /**
     * Server path of the verification image. It starts empty, so posting is refused until an
     * upload or the 2002 answer fills it.
     */
    private String imagePath = "";
    /**
     * Local file of the last taken or cropped photo. It is set before uploading so the 104 answer
     * can show it.
     */
    private String photoPath;
    private ApiClient presenter;
    private PaymentConfirmPopWindow photoPopup;
    private SquareImageView photoView, exampleView;
    private TextView tutorialView, remarkView;
    private AuthBean authBean;

    @Override
    protected final void initView() {
        super.initView();
        setContentView(R.layout.activity_auth);
        presenter = new ApiClient(this, this);
        new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.activity_auth_title), getResources()
                .getColor(R.color.white), true, false).getLeftLayout()
                .setOnClickListener(new AuthBackListener(this));
        photoView = findViewById(R.id.addphoto);
        photoView.setOnClickListener(this);
        GlideUtils.loadImage(this, R.drawable.auth_add, photoView);
        GlideUtils.loadImage(this, R.drawable.auth_examp, (ImageView) findViewById(R.id.examp));
        exampleView = findViewById(R.id.examp);
        tutorialView = findViewById(R.id.tutorial);
        remarkView = findViewById(R.id.remark);
        findViewById(R.id.post).setOnClickListener(this);
        // When offline no request goes out; okGoError shows the network toast under the same
        // command code.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            this.okGoError(-1, getString(R.string.net_error_tip), 2002);
        } else {
            try {
                JSONObject jsonObject = new JSONObject();
                presenter.sendCommand(2002, jsonObject, true, (Object) this);
            } catch (Exception e) {
                e.printStackTrace();
                this.okGoError(-1, getString(R.string.data_error_tip), 2002);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // btn_sure and btn_tip dismiss photoPopup after acting, so they are the popup's camera
            // and album buttons. Without mounted external storage each returns before the dismiss,
            // which leaves the popup open.
            case R.id.btn_sure:
                if (!CommonUtils.isExternalStorageMounted()) {
                    CommonUtils.showToast(getString(R.string.insect_sd), Toast.LENGTH_SHORT);
                    return;
                }
                MediaPickUtils.startTakePhoto(this, getTakePhoto(), 2, 1, true, true, true, false, 2, 800, 800);
                photoPopup.dismiss();
                break;

            case R.id.btn_tip:
                if (!CommonUtils.isExternalStorageMounted()) {
                    CommonUtils.showToast(getString(R.string.insect_sd), Toast.LENGTH_SHORT);
                    return;
                }
                MediaPickUtils.openAlbum(this, 1);
                photoPopup.dismiss();
                break;

            case R.id.addphoto:
                // The first tap builds the popup; later taps reuse the same one through show().
                if (null != photoPopup) {
                    photoPopup.show();
                } else {
                    photoPopup = new PaymentConfirmPopWindow(this, this, findViewById(R.id.content), findViewById(R.id.view_popwindow_bg));
                }
                break;

            case R.id.post:
                // Posting is gated on imagePath, not photoPath. A photo whose upload failed leaves
                // imagePath unchanged.
                if (TextUtils.isEmpty(imagePath)) {
                    CommonUtils.showToast(getString(R.string.auth_empty_erro), Toast.LENGTH_SHORT);
                    return;
                }
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    this.okGoError(-1, getString(R.string.net_error_tip), 2003);
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("imgUrl", imagePath);
                        presenter.sendCommand(2003, jsonObject, true, (Object) this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        this.okGoError(-1, getString(R.string.data_error_tip), 2003);
                    }
                }
                break;
        }
    }

    /**
     * Uploads the file with the name "userVerifyImg" as command 104. Success goes to okGoSuccess
     * and a failure to okGoError.
     */
    private void uploadImage(String path) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            this.okGoError(-1, getString(R.string.net_error_tip), 104);
        } else {
            try {
                presenter.uploadFileWithCommand(104, "userVerifyImg", null, path, true, this, null, 10000L);
            } catch (Exception exception) {
                exception.printStackTrace();
                this.okGoError(-1, getString(R.string.data_error_tip), 104);
            }
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // Only a compressed file that exists is recorded and uploaded; otherwise nothing happens
        // and no toast is shown.
        if (new File(result.getImage().getCompressPath()).exists()) {
            photoPath = result.getImage().getCompressPath();
            uploadImage(result.getImage().getCompressPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == MediaPickUtils.REQUEST_PICK && resultCode == RESULT_OK) {
            // Each picked item is first resolved to a local path. Items without an existing file
            // are skipped without notice.
            ArrayList<Uri> selected = data.getParcelableArrayListExtra("extra_result_selection");
            for (int j = 0; j < selected.size(); j++) {
                // 先获取文件路径，可能该文件已存在本地
                final String path = MediaPickUtils.getPathFromUri(this, selected.get(j));
                if (null != path && new File(path).exists()) {
                    MediaPickUtils.handleSelectedImage(this, selected.get(j));
                }

            }
        }
        // This is a separate check, not else-if. The crop result is read from
        // MediaPickUtils.photoUri rather than from data, and only the compressed copy is recorded
        // and uploaded.
        if (requestCode == MediaPickUtils.REQUEST_CROP && resultCode == RESULT_OK) {
            final String pathPhotoTake = MediaPickUtils.getPathFromUri(this, MediaPickUtils.photoUri);
            if (null != pathPhotoTake) {
                final File imageFile = new File(pathPhotoTake);
                if (imageFile.exists()) {
                    compressImage(imageFile, tempCompressFile -> {
                        photoPath = tempCompressFile.getPath();
                        uploadImage(tempCompressFile.getPath());
                    });

                }
            }
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        CommonUtils.showToast(getString(R.string.person_get_photo_fail), Toast.LENGTH_SHORT);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response response1, int command, Object extendData) {
        if (command == 104) {
            // optString gives "" when the answer has no path, which keeps posting blocked. The
            // local file loads without cache, so no earlier cached image for the same path is
            // shown.
            imagePath = response.optString("path");
            GlideUtils.loadFileNoCache(this, new File(photoPath), photoView);
        } else if (command == 2002) {
            authBean = new AuthBean(response);
            GlideUtils.loadImage(this, authBean.getImg(), (ImageView) findViewById(R.id.examp));
            tutorialView.setText(authBean.getTutorial());
            // Status 0 shows R.string.anth_ing and makes the photo view unclickable, so no new
            // image can be picked. Any other status shows the server remark and allows picking.
            if (authBean.getStatus() == 0) {
                remarkView.setText(R.string.anth_ing);
                photoView.setClickable(false);
            } else {
                remarkView.setText(authBean.getRemark());
                photoView.setClickable(true);
            }
            // An image already on file fills imagePath, so the user can post again without
            // uploading a new photo.
            if (!TextUtils.isEmpty(authBean.getImage())) {
                imagePath = authBean.getImage();
                PicassoUtils.loadUrlWithPlaceholder(this, photoView, authBean.getImage(), R.drawable.auth_add);
            }

        } else if (command == 2003) {
            CommonUtils.showToast(getString(R.string.auth_post_success), Toast.LENGTH_SHORT);
            // Stores verify status 0, the same value that the 2002 answer treats as locking the
            // photo.
            AppStatus.getInstance().getDataManager().setVerifyStatus(0);
            finish();
        }
    }

    @Override
    public void okGoError(int statu, String msg, int command) {
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(this.getResources()
                    .getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the ApiClient only when initView got far enough to create it.
        super.onDestroy();
        GlideUtils.clearMemoryCache();
        if (null != presenter) {
            presenter.release();
        }
    }
}
