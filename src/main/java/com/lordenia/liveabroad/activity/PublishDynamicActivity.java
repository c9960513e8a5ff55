/*
 * Composes a post from trimmed text and at most one image, then submits it to the server. An image
 * comes either from the take-photo flow, handled in takeSuccess, or from a picker or crop result
 * in onActivityResult. In both cases it is uploaded at once with command 103, the returned server
 * path is kept in imageUrl, and the local file is shown as the preview. The static publishDynamic
 * then sends command 5001 with whichever of text and image URL is present, and success returns
 * RESULT_OK and closes the screen.
 */
package com.lordenia.liveabroad.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.jph.takephoto.model.TResult;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.popupwindow.PaymentConfirmPopWindow;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.MediaPickUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PublishDynamicActivity extends BaseTakePhotoActivity implements View.OnClickListener, OkGoCallback {

    EditText contentEdit;
    private ImageView photoView;
    TextView tipsText;
    private PaymentConfirmPopWindow photoPopup;
    ApiClient httpClient;
    /**
     * Server path of the last successful image upload; it is set only in okGoSuccess for tag 103
     * and read by publishDynamic.
     */
    String imageUrl;
    /**
     * Local file of the latest image sent for upload; okGoSuccess previews this file instead of
     * loading imageUrl.
     */
    private String imagePath;
    int maxTextLength = 50;


    @Override
    protected final boolean shouldHideKeyboard() {
        return true;
    }

    @Override
    protected final void initView() {
        super.initView();
        setContentView(R.layout.activity_publish_dynamic);
        httpClient = new ApiClient(this, this);
        TitleViewCommon commonView = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.activity_publish_dynamic),
                getResources().getColor(R.color.white), false, true, true, false, getResources().getString(R.string.post_dynamic));
        commonView.getLeftLayout().setOnClickListener(new PublishDynamicCloseListener(this));
        commonView.getRightButton().setOnClickListener(new PublishDynamicSubmitListener(this));
        contentEdit = findViewById(R.id.edittext);
        tipsText = findViewById(R.id.texttips);
        photoView = findViewById(R.id.iv_photo);
        contentEdit.addTextChangedListener(new PublishDynamicTextWatcher(this));
        findViewById(R.id.rl_photo).setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_sure:

                // Both picker entries require mounted external storage and leave the popup open
                // when it is missing.
                if (!CommonUtils.isExternalStorageMounted()) {
                    CommonUtils.showToast(getString(R.string.insect_sd), Toast.LENGTH_SHORT);
                    break;
                }
                MediaPickUtils.pickImageWithTakePhoto(this,
                        getTakePhoto(),
                        2,
                        1,
                        true,
                        true,
                        true,
                        false,
                        2,
                        800,
                        800);
                // The popup is dismissed right after the picker is launched, so it is already gone
                // when the result comes back.
                photoPopup.dismiss();
                break;
            case R.id.btn_tip:
                if (!CommonUtils.isExternalStorageMounted()) {
                    CommonUtils.showToast(getString(R.string.insect_sd), Toast.LENGTH_SHORT);
                    break;
                }
                MediaPickUtils.openPicker(this, 1);
                photoPopup.dismiss();
                break;
            case R.id.rl_photo:
                // The first tap only constructs the popup; later taps reuse it through show().
                if (photoPopup == null) {
                    photoPopup = new PaymentConfirmPopWindow(this, this, findViewById(R.id.rl), findViewById(R.id.view_popwindow_bg));
                } else {
                    photoPopup.show();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        new StringBuilder("getCompressPath:").append(result.getImage().getCompressPath());
        // Only an existing compressed file is uploaded. imagePath is set first because okGoSuccess
        // reads it for the preview.
        if (new File(result.getImage().getCompressPath()).exists()) {
            imagePath = result.getImage().getCompressPath();
            uploadImage(imagePath);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For picker results, each selected Uri that resolves to an existing file path is passed
        // to MediaPickUtils.handleSelectedUri; this branch does not upload anything itself.
        if ((requestCode == MediaPickUtils.REQUEST_PICK) && (resultCode == RESULT_OK)) {
            List<Uri> mSelected = data.getParcelableArrayListExtra("extra_result_selection");
            for (int i = 0; i < mSelected.size(); i++) {
                String path = MediaPickUtils.getPathFromUri(this, mSelected.get(i));
                if (path != null && new File(path).exists()) {
                    MediaPickUtils.handleSelectedUri(this, mSelected.get(i));
                }
            }
        }
        // Crop results are read back from MediaPickUtils.cameraUri, compressed, and the compressed
        // file is uploaded through uploadImageFile.
        if ((requestCode == MediaPickUtils.REQUEST_CROP) && (resultCode == RESULT_OK)) {
            String photoPath = MediaPickUtils.getPathFromUri(this, MediaPickUtils.cameraUri);
            if (photoPath != null) {
                File file = new File(photoPath);
                if (file.exists()) {
                    compressImage(file, path -> uploadImageFile(path));
                }
            }
        }

    }

    private void uploadImageFile(File path) {
        // Keeps imagePath in step with the file being uploaded so the preview in okGoSuccess
        // matches it.
        imagePath = path.getPath();
        uploadImage(path.getPath());
    }

    private void uploadImage(String localPath) {

        // Without a network the error is reported under tag 103 and nothing is sent.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 103);
            return;
        }
        try {
            // Uploads under command 103 with the form name "userDynImg"; the reply arrives in
            // okGoSuccess.
            httpClient.uploadFileWithCommand(103, "userDynImg", null, localPath, true, this, null, 10000L);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 103);
        }
    }


    @Override
    public void okGoSuccess(JSONObject response, Call call, Response cacheResponse, int commandTag, Object paramObj) {

        if (commandTag == 103) {
            // optString gives "" when "path" is absent, which publishDynamic treats the same as
            // having no image.
            imageUrl = response.optString("path");
            GlideUtils.loadFileNoCache(this, new File(imagePath), photoView);
            return;
        }

        if (commandTag == 5001) {
            // A successful post closes the screen with RESULT_OK so the caller can react to it.
            CommonUtils.showToast(getString(R.string.publish_success), Toast.LENGTH_SHORT);
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
    }

    @Override
    public void okGoError(int errorCode, String message, int commandTag) {
        if (!TextUtils.isEmpty(message)) {
            CommonUtils.showToast(message, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The Glide memory cache is cleared after the base teardown, dropping previews decoded on
        // this screen.
        GlideUtils.clearMemoryCache();
        if (httpClient != null)
            httpClient.release();
    }

    /**
     * Validates and sends the post. At least one of the trimmed content and imageUrl must be
     * non-empty, and each key is put only when its value is non-empty. For example, content of "
     * " with an uploaded image sends only "imgUrl". The reply arrives in okGoSuccess under tag
     * 5001.
     */
    static void publishDynamic(PublishDynamicActivity activity) {
        if (!NetworkUtils.isNetworkAvailable(activity)) {
            activity.okGoError(-1, activity.getString(R.string.net_error_tip), 5001);
            return;
        }
        String content = activity.contentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content) && TextUtils.isEmpty(activity.imageUrl)) {
            CommonUtils.showToast(activity.getString(R.string.publish_dynamic_erro), Toast.LENGTH_SHORT);
            return;
        }
        try {
            JSONObject object = new JSONObject();
            if (!TextUtils.isEmpty(content)) {
                object.put("content", content);
            }
            if (!TextUtils.isEmpty(activity.imageUrl)) {
                object.put("imgUrl", activity.imageUrl);
            }
            activity.httpClient.sendCommand(5001, object, true, (Object) activity);
        } catch (Exception e) {
            e.printStackTrace();
            activity.okGoError(-1, activity.getString(R.string.data_error_tip), 5001);
        }
    }
}
