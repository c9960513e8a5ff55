/*
 * Lets the user edit a greeting made of a text message of up to 50 characters and an optional
 * photo. On open, submitCallInfo(0) sends command 2004 with an empty body, and the reply fills the
 * text box and photo. Picking or shooting a photo stores its local path in photoPath, and
 * uploadPhoto sends it as command 102. The upload reply puts the server path into photoUrl. Saving
 * sends command 2004 with type 1 carrying the text and photoUrl, so a photo only counts once its
 * upload has succeeded. Both request paths report failures through okGoError.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.lordenia.liveabroad.utils.PicassoUtils;

import java.io.File;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Takes both view clicks and request callbacks, so onClick and okGoSuccess are the two places
 * where this screen's state changes.
 */
public class GreetActivity extends BaseTakePhotoActivity implements View.OnClickListener, OkGoCallback {

    private ImageView photoView;
    private TextView addText;
    TextView tipsText;
    private EditText contentEdit;

    private ApiClient presenter;
    /**
     * Enforced by the watcher in afterTextChanged and also used there as the cursor position after
     * truncation.
     */
    int maxLength = 50;

    private PaymentConfirmPopWindow photoPopup;

    /**
     * Server-side image path that is sent as callImg on save. It is set by the 102 upload reply or
     * the 2004 load reply, and the clear button resets it to empty.
     */
    private String photoUrl = "";
    /**
     * Local file of the most recently picked image; okGoSuccess shows this file once command 102
     * succeeds.
     */
    private String photoPath = "";

    @Override
    protected final void initView() {
        super.initView();
        setContentView(R.layout.activity_greet);
        // Created before the first request in this method and released in onDestroy.
        presenter = new ApiClient(this, this);
        TitleViewCommon titleViewCommon = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.activity_greet), getResources().getColor(R.color.white), false, true, true, false, getResources().getString(R.string.save));
        titleViewCommon.getLeftLayout().setOnClickListener(v -> GreetActivity.this.finish());
        // Save sends type 1, whose success reply closes the screen.
        titleViewCommon.getRightButton().setOnClickListener(v -> submitCallInfo(1));

        contentEdit = findViewById(R.id.edittext);
        tipsText = findViewById(R.id.texttips);
        addText = findViewById(R.id.tv_add);
        photoView = findViewById(R.id.iv_photo);
        GlideUtils.loadImage(this, R.drawable.add_photo, findViewById(R.id.iv_photo));
        GlideUtils.loadImage(this, R.drawable.photo_del, findViewById(R.id.clear));

        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Keep the greeting within the allowed length
                if (s.length() > maxLength) {
                    // Pasting 60 characters keeps the first 50. setText fires this watcher again,
                    // but the length is then 50, so it does not loop. setText also moves the
                    // cursor, so the cursor is set back to the end.
                    contentEdit.setText(s.toString().substring(0, maxLength));
                    contentEdit.setSelection(maxLength);
                }
            }
        });

        findViewById(R.id.rl_photo).setOnClickListener(this);
        findViewById(R.id.clear).setOnClickListener(this);

        // Type 0 loads the stored greeting with an empty request body; okGoSuccess treats
        // requestId 0 as this load reply.
        submitCallInfo(0);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_photo:
                CommonUtils.hideKeyboard(contentEdit, this);
                // The first tap constructs the popup, and later taps reuse the same instance
                // through show().
                if (photoPopup == null) {
                    photoPopup = new PaymentConfirmPopWindow(GreetActivity.this, this, findViewById(R.id.rl), findViewById(R.id.view_popwindow_bg));
                } else {
                    photoPopup.show();
                }
                break;
            case R.id.clear:
                // Clearing both paths means a following save sends an empty callImg.
                photoPath = "";
                photoUrl = "";
                photoView.setImageResource(R.drawable.add_photo);
                addText.setVisibility(View.VISIBLE);
                break;
            // Gallery (btn_sure) and camera (btn_tip) clicks reach this switch because the popup
            // was given this activity as its listener.
            case R.id.btn_sure:
                // Either source needs external storage, so both cases stop with a toast when it is
                // unavailable.
                if (!CommonUtils.isSdCardAvailable()) {
                    CommonUtils.showToast(getString(R.string.insect_sd), Toast.LENGTH_SHORT);
                    return;
                }
                MediaPickUtils.pickFromGallery(this, getTakePhoto(), 2,1 , true, true, true,false,2,800,800);
                photoPopup.dismiss();
                break;
            case R.id.btn_tip:
                if (!CommonUtils.isSdCardAvailable()) {
                    CommonUtils.showToast(getString(R.string.insect_sd), Toast.LENGTH_SHORT);
                    return;
                }
                MediaPickUtils.openCamera(this, 1);
                photoPopup.dismiss();
                break;
        }
    }

    /**
     * Shared by load (type 0) and save (type 1). Type is handed to the request so that okGoSuccess
     * can tell the two replies apart by requestId.
     */
    void submitCallInfo(final int type) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            // Offline is reported through the same okGoError path as a server error, using command
            // 2004.
            okGoError(-1, getString(R.string.net_error_tip), 2004);
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            // Only a save carries fields; a load sends an empty object.
            if (type == 1) {
                jsonObject.put("callMsg", contentEdit.getText().toString().trim());
                jsonObject.put("callImg", photoUrl);
                jsonObject.put("type", type);
            }
            presenter.sendCommandAsync(2004, jsonObject, true, this, type, 8000L);
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while building or sending the request ends in a data-error toast and
            // no request.
            okGoError(-1, getString(R.string.data_error_tip), 2004);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);

        // Uploads only when the compressed file really exists. photoPath is set first so the
        // upload reply can display it.
        if (new File(result.getImage().getCompressPath()).exists()) {
            photoPath = result.getImage().getCompressPath();
            uploadPhoto(result.getImage().getCompressPath());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each selected Uri is resolved to a file path. Entries that resolve to null or to a
        // missing file are skipped, and the rest go to handlePickedImage.
        if (requestCode == MediaPickUtils.REQUEST_PICK) {
            if (resultCode == RESULT_OK) {
                List imageUrls = data.getParcelableArrayListExtra("extra_result_selection");
                for(int i=0;i<imageUrls.size();i++)
                {
                    String path = MediaPickUtils.getRealPath(this,(Uri) imageUrls.get(i));
                    if (path == null) {
                        continue;
                    }
                    File file = new File(path);
                    if (file.exists()) {
                        MediaPickUtils.handlePickedImage(this, (Uri) imageUrls.get(i));
                    }
                }
            }
        }

        // After the camera crop, the image is read back from MediaPickUtils.mCameraUri, then
        // compressed, and the compressed file goes to setPhotoFile.
        if (requestCode == MediaPickUtils.REQUEST_CROP) {
            if (resultCode == RESULT_OK) {
                String cameraPath = MediaPickUtils.getRealPath(this, MediaPickUtils.mCameraUri);
                if (cameraPath != null) {
                    File file = new File(cameraPath);
                    if (file.exists()) {
                        compressImage(file, this::setPhotoFile);
                    }
                }
            }
        }
    }

    /**
     * Completes the camera path the same way takeSuccess completes the gallery path: remember the
     * file, then upload it.
     */
    private void setPhotoFile(File file) {
        photoPath = file.getPath();
        uploadPhoto(file.getPath());
    }

    private void uploadPhoto(final String filePath) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 102);
            return;
        }
        try {
            // Command 102 uploads the file under the field name userCallImg; its reply is handled
            // in okGoSuccess.
            presenter.uploadFileWithCommand(102, "userCallImg", null, filePath, true, this, null, 10000L);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 102);
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response _response, int command, Object requestId) {
        if (command == 102) {
            // The server path is kept for the next save, while the preview shows the local file,
            // loaded without cache so a replaced file is not served stale.
            photoUrl = response.optString("path");
            GlideUtils.loadFileNoCache(this, new File(photoPath), photoView);
            addText.setVisibility(View.GONE);
        } else if (command == 2004) {
            // requestId 0 is the initial load; any other value is the save reply.
            if ((int) requestId == 0) {
                if (!TextUtils.isEmpty(response.optString("callImg"))) {
                    PicassoUtils.loadUrl(this, photoView, response.optString("callImg"));
                    addText.setVisibility(View.GONE);
                }
                // Copied even when empty, so saving without picking a new photo re-sends the image
                // already stored.
                photoUrl = response.optString("callImg");
                // This setText passes through the length watcher, so a stored message longer than
                // 50 characters is cut down.
                contentEdit.setText(response.optString("callMsg"));
                contentEdit.setSelection(contentEdit.getText().toString().length());
            } else {
                CommonUtils.showToast(getString(R.string.set_success), Toast.LENGTH_SHORT);
                finish();
            }
        }
    }

    @Override
    public void okGoError(int errorCode, String desc, int command) {
        // errorCode and command are not used; only the text decides the toast, with a generic
        // message when it is empty.
        if (!TextUtils.isEmpty(desc)) {
            CommonUtils.showToast(desc, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees Glide's in-memory bitmaps along with the activity before releasing the request
        // client.
        GlideUtils.clearMemoryCache();
        if (presenter != null) {
            presenter.release();
        }
    }
}
