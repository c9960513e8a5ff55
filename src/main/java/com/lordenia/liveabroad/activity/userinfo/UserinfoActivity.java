/*
 * Edits the profile basics (head image, nickname and brief) in one of two modes, chosen by whether
 * a Userinfo extra was passed. With a Userinfo, Next sends command 2008 with the three fields, and
 * on success the updated Userinfo goes back to the caller as "mUserinfo". Without one, Next or
 * Skip copy the fields into the data manager, and submitUserinfo sends the whole stored profile as
 * command 2000; a reply opens MainActivity. A head image taken by camera or picked from the album
 * is uploaded as command 100, and the returned path in headImageUrl is used by both later
 * requests. Every reply comes back through okGoSuccess or okGoError, keyed by these command
 * numbers.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.jph.takephoto.model.TResult;
import com.lordenia.liveabroad.activity.BaseTakePhotoActivity;
import com.lordenia.liveabroad.activity.MainActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.RoundImageView;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.popupwindow.PaymentConfirmPopWindow;
import com.lordenia.liveabroad.utils.ClipboardUtils;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.MediaPickUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class UserinfoActivity extends BaseTakePhotoActivity implements View.OnClickListener, OkGoCallback {
    private RoundImageView headImageView;
    private EditText nicknameEdit;
    private EditText briefEdit;
    private LinearLayout inviteCodeLayout;
    private EditText inviteCodeEdit;
    private TextView inviteCodeView;
    private TextView pasteButton;

    /**
     * Sends every request with this activity as callback; it is released in onDestroy.
     */
    private ApiClient requestHelper;
    /**
     * Camera/album chooser, built on the first tap of rl_camera; its buttons call back into
     * onClick.
     */
    private PaymentConfirmPopWindow popupWindow;

    /**
     * Server path of the head image: set on create from the Userinfo or the data manager, then
     * replaced by the "path" of each upload reply; Next requires it to be non-empty.
     */
    private String headImageUrl;
    /**
     * Non-null puts the screen in edit mode; on a 2008 success it is updated and returned to the
     * caller.
     */
    private Userinfo userinfo;
    /**
     * Local file of the last picked image, used only to show the new image once its upload
     * succeeds.
     */
    private String compressPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_info);
        // May be null, which selects setup mode instead of edit mode.
        userinfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");
        requestHelper = new ApiClient(this, this);

        TitleViewCommon commonTitle2 = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        commonTitle2.getLeftLayout().setOnClickListener(new UserinfoCloseListener(this));

        headImageView = findViewById(R.id.roundimg);
        nicknameEdit = findViewById(R.id.et_nickname);
        briefEdit = findViewById(R.id.et_instrc);
        inviteCodeLayout = findViewById(R.id.llInviteCode);
        inviteCodeView = findViewById(R.id.tv_invite_code);
        inviteCodeEdit = findViewById(R.id.et_invite_code);
        pasteButton = findViewById(R.id.tvPaste);

        pasteButton.setOnClickListener(v -> onPasteClicked(v));

        // Edit mode: the button reads complete and the fields are filled from the Userinfo.
        if (null != userinfo) {
            ((TextView) findViewById(R.id.button)).setText(R.string.complete);
            headImageUrl = userinfo.getHeadImg();
            GlideUtils.loadPlaceholderImage(this, headImageUrl, headImageView);
            nicknameEdit.setText(userinfo.getNick());
            nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
            briefEdit.setText(userinfo.getBrief());
            inviteCodeLayout.setVisibility(View.GONE);
            inviteCodeView.setVisibility(View.GONE);
        } else {
            // Setup mode: the skip button is shown and values come from the data manager when
            // present.
            findViewById(R.id.btSkip).setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(AppStatus.getInstance().getDataManager().getHeadImgUrl())) {
                headImageUrl = AppStatus.getInstance().getDataManager().getHeadImgUrl();
                GlideUtils.loadPlaceholderImage(this, headImageUrl, headImageView);
            } else {
                // An empty URL still goes through the loader so the view gets its placeholder.
                GlideUtils.loadPlaceholderImage(this, "", headImageView);
            }

            if (!TextUtils.isEmpty(AppStatus.getInstance().getDataManager().getNick())) {
                nicknameEdit.setText(AppStatus.getInstance().getDataManager().getNick());
                nicknameEdit.setSelection(nicknameEdit.getText().toString().length());
            }
            // Setup mode always starts from the default brief string, whatever the data manager
            // holds.
            briefEdit.setText(R.string.def_instric);
            inviteCodeLayout.setVisibility(View.GONE);
            inviteCodeView.setVisibility(View.GONE);
        }

        findViewById(R.id.button).setOnClickListener(v -> onNextClicked(v));
        findViewById(R.id.btSkip).setOnClickListener(v -> onSkipClicked(v));
        // The camera area opens the chooser popup rather than a picker directly.
        findViewById(R.id.rl_camera).setOnClickListener(v -> showPopupWindow(v));

    }

    private void onPasteClicked(View v) {
        // Copies clipboard text into the invite-code field only when there is some; otherwise the
        // field is left as is.
        if (!TextUtils.isEmpty(ClipboardUtils.getClipboardText())) {
            inviteCodeEdit.setText(ClipboardUtils.getClipboardText());
        }
    }

    /**
     * Builds the full profile from the data manager plus headImageUrl and sends it as command
     * 2000; problems go to okGoError, which only shows a toast.
     */
    private void submitUserinfo() {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 2000);
            return;
        }
        try {
            JSONObject data = new JSONObject();
            data.put("sex", AppStatus.getInstance().getDataManager().getSex());
            data.put("nick", AppStatus.getInstance().getDataManager().getNick());
            data.put("brief", AppStatus.getInstance().getDataManager().getBrief());
            data.put("headImage", headImageUrl);
            // Birth is sent only when the stored timestamp is above this fixed bound; otherwise
            // the key is left out.
            if (AppStatus.getInstance().getDataManager().getBirthTimestamp() > -1641024000L) {
                data.put("birth", AppStatus.getInstance().getDataManager().getBirthTimestamp());
            }

            // The three location ids are sent together, and only when the nation id is non-zero.
            if (AppStatus.getInstance().getDataManager().getNationId() != 0) {
                data.put("nationId", AppStatus.getInstance().getDataManager().getNationId());
                data.put("provinceId", AppStatus.getInstance().getDataManager().getProvinceId());
                data.put("cityId", AppStatus.getInstance().getDataManager().getCityId());
            }

            // A choice stored as -1 is replaced by the last index of its string array, e.g. a
            // 6-entry user_work array gives 5; height instead falls back to 10.
            data.put("profession", AppStatus.getInstance().getDataManager().getProfession() == -1 ? (getResources().getStringArray(R.array.user_work).length - 1) : AppStatus.getInstance().getDataManager().getProfession());
            data.put("income", AppStatus.getInstance().getDataManager().getIncome() == -1 ? (getResources().getStringArray(R.array.user_salary).length - 1) : AppStatus.getInstance().getDataManager().getIncome());
            data.put("height", AppStatus.getInstance().getDataManager().getHeight() == -1 ? 10 : AppStatus.getInstance().getDataManager().getHeight());
            data.put("smoking", AppStatus.getInstance().getDataManager().getSmoking() == -1 ? (getResources().getStringArray(R.array.user_smork).length - 1) : AppStatus.getInstance().getDataManager().getSmoking());
            data.put("drink", AppStatus.getInstance().getDataManager().getDrink() == -1 ? (getResources().getStringArray(R.array.user_drink).length - 1) : AppStatus.getInstance().getDataManager().getDrink());
            data.put("hairColor", AppStatus.getInstance().getDataManager().getHairColor() == -1 ? (getResources().getStringArray(R.array.user_hair).length - 1) : AppStatus.getInstance().getDataManager().getHairColor());
            data.put("eyeColor", AppStatus.getInstance().getDataManager().getEyeColor() == -1 ? (getResources().getStringArray(R.array.user_eyes).length - 1) : AppStatus.getInstance().getDataManager().getEyeColor());
            // Treasure tag and appearance are sent only when non-empty, while expect is always
            // sent.
            if (!TextUtils.isEmpty(AppStatus.getInstance().getDataManager().getTreasureTag())) {
                data.put("treasureTag", AppStatus.getInstance().getDataManager().getTreasureTag());
            }
            if (!TextUtils.isEmpty(AppStatus.getInstance().getDataManager().getAppearance())) {
                data.put("appearance", AppStatus.getInstance().getDataManager().getAppearance());
            }
            data.put("expect", AppStatus.getInstance().getDataManager().getExpect());
            // The reply arrives in okGoSuccess case 2000.
            requestHelper.sendCommand(2000, data, true, (Object) this);
        } catch (Exception ex) {
            // Any exception, from building the JSON or from the send, shows the data error toast.
            ex.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 2000);
        }
    }

    @Override
    public void onClick(View v) {
        // btn_sure opens the camera and btn_tip opens the album; when external storage is not
        // mounted both show a toast and break before dismiss, so the popup stays open.
        switch (v.getId()) {
            case R.id.btn_sure:
                if (!CommonUtils.isExternalStorageMounted()) {
                    CommonUtils.showToast(getString(R.string.insect_sd), Toast.LENGTH_SHORT);
                    break;
                }

                MediaPickUtils.openCamera(this, getTakePhoto(),
                        2, 1, true,
                        true, true, false, 2, 800, 800);
                popupWindow.dismiss();
                break;
            case R.id.btn_tip:
                if (!CommonUtils.isExternalStorageMounted()) {
                    CommonUtils.showToast(getString(R.string.insect_sd), Toast.LENGTH_SHORT);
                    break;
                }
                MediaPickUtils.openAlbum(this, 1);
                popupWindow.dismiss();
                break;
        }
    }

    /**
     * Uploads the file under the field name userHeadImg as command 100; the reply sets
     * headImageUrl in okGoSuccess.
     */
    private void uploadHeadImage(String path) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 100);
            return;
        }
        try {
            requestHelper.uploadFileWithCommand(100, "userHeadImg", null,
                    path, true, this, null, 10000L);
        } catch (Exception ex) {
            ex.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 100);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        new StringBuilder("getCompressPath:").append(result.getImage().getCompressPath());
        // Only an existing compressed file is kept and uploaded; if it is missing, nothing happens
        // and no message is shown.
        File file = new File(result.getImage().getCompressPath());
        if (file.exists()) {
            compressPath = result.getImage().getCompressPath();
            uploadHeadImage(result.getImage().getCompressPath());
        }
    }

    /**
     * 额外的操作（多图选择和拍照） 回调
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        /****** 多图选择的结果 **********/
        if (requestCode == MediaPickUtils.REQUEST_PICK
                && resultCode == RESULT_OK) {
            // Each picked Uri whose path resolves to an existing file is passed to
            // processPickedUri.
            List<Uri> selected = data
                    .getParcelableArrayListExtra("extra_result_selection");
            String path = "";

            for (int i = 0; i < selected.size(); i++) {
                path = MediaPickUtils.getPathFromUri(this, selected.get(i));
                File file = new File(path);
                if (file.exists()) {
                    MediaPickUtils.processPickedUri(this, selected.get(i));
                }
            }

        }


        /****** 拍照的结果 **********/
        if (requestCode == MediaPickUtils.REQUEST_CROP
                && resultCode == RESULT_OK) {
            // After cropping, the image at cameraUri is compressed, and the compressed file goes
            // to handleImageFile.
            String path = MediaPickUtils.getPathFromUri(this, MediaPickUtils.cameraUri);
            if (null != path) {
                File file = new File(path);
                if (file.exists()) {
                    compressImage(file, picked -> handleImageFile(picked));
                }
            }
        }
    }

    /**
     * Shared end of the crop path: keeps the local file for display and starts the command 100
     * upload.
     */
    private void handleImageFile(File picked) {
        compressPath = picked.getPath();
        uploadHeadImage(picked.getPath());
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
        // A capture failure only shows a toast; the current head image and headImageUrl stay
        // unchanged.
        CommonUtils.showToast(getString(R.string.person_get_photo_fail),
                Toast.LENGTH_SHORT);
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response rawResponse, int command, Object extObject) {
        // Replies are routed by the command number used when sending.
        switch (command) {
            case 100:
                // The "path" value is what later requests send as headImage, while the data
                // manager gets the separate "url" value, or an empty string when it is absent.
                headImageUrl = response.optString("path");
                AppStatus.getInstance().getDataManager().setHeadImgUrl(response.optString("url", ""));
                // The new image is shown from the local compressed file, not from the returned
                // url.
                if (!TextUtils.isEmpty(compressPath)) {
                    GlideUtils.loadFileNoCache(this, new File(compressPath), headImageView);
                }
                break;
            case 2000:
                // MainActivity is started, but this activity is not finished here.
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case 2008:
                // The Userinfo is updated with the values just sent, the brief untrimmed as in the
                // request, and the trimmed nickname is also stored in the data manager.
                userinfo.setHeadImg(headImageUrl);
                userinfo.setNick(nicknameEdit.getText().toString().trim());
                userinfo.setBrief(briefEdit.getText().toString());
                new StringBuilder("mCompressPath : ").append(headImageUrl);
                AppStatus.getInstance().getDataManager().setNick(nicknameEdit.getText().toString().trim());
                setResult(RESULT_OK, new Intent().putExtra("mUserinfo", userinfo));
                finish();
                break;
        }
    }

    @Override
    public void okGoError(int command, String message, int flag) {
        // Command and flag are ignored; an empty message falls back to the generic service error
        // text.
        if (!TextUtils.isEmpty(message)) {
            CommonUtils.showToast(message, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip),
                    Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before onCreate created the client.
        if (null != requestHelper) {
            requestHelper.release();
        }
    }

    @Override
    protected final boolean shouldHideKeyboard() {
        return true;
    }

    @Override
    protected final boolean shouldGoHome() {
        return false;
    }

    private void showPopupWindow(View v) {
        // The first tap creates the popup without calling show; later taps reuse it and call show.
        if (popupWindow == null) {
            popupWindow = new PaymentConfirmPopWindow(this, this, findViewById(R.id.userinfo_layout),
                    findViewById(R.id.view_popwindow_bg));
        } else {
            popupWindow.show();
        }
    }

    private void onSkipClicked(View v) {
        // Skip still saves any non-empty nickname and brief and submits the whole profile; it only
        // bypasses the checks that Next makes.
        if (!TextUtils.isEmpty(nicknameEdit.getText())) {
            AppStatus.getInstance().getDataManager().setNick(nicknameEdit.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(briefEdit.getText())) {
            AppStatus.getInstance().getDataManager().setBrief(briefEdit.getText().toString().trim());
        }
        submitUserinfo();

        // Logs the PerfectInformation analytics event with step "skip" and today's date.
        Map<String, String> map = new HashMap<>();
        map.put("step", "skip");
        map.put("date", CommonUtils.formatNow("yyyy-MM-dd"));
        MobclickAgent.onEvent(this, "PerfectInformation", map);

    }

    private void onNextClicked(View view) {
        // Next needs a head image and a non-blank nickname, plus a brief when the stored sex is 0;
        // e.g. sex 0 with a blank brief shows the tips toast and sends nothing.
        if (TextUtils.isEmpty(headImageUrl) || TextUtils.isEmpty(nicknameEdit.getText().toString().trim())
                || (AppStatus.getInstance().getDataManager().getSex() == 0 && TextUtils.isEmpty(briefEdit.getText().toString().trim()))) {
            CommonUtils.showToast(getString(R.string.userinfo_info_tips), Toast.LENGTH_SHORT);
        } else {
            // Edit mode sends only the three fields on screen, as command 2008.
            if (null != userinfo) {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    okGoError(-1, getString(R.string.net_error_tip), 2008);
                } else {
                    try {
                        JSONObject data = new JSONObject();
                        data.put("headImage", headImageUrl);
                        data.put("nick", nicknameEdit.getText().toString().trim());
                        data.put("brief", briefEdit.getText().toString());
                        requestHelper.sendCommand(2008, data, true, (Object) this);

                    } catch (Exception ex) {
                        ex.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), 2008);
                    }
                }
            } else {
                // Setup mode stores the trimmed fields first, because submitUserinfo reads nick
                // and brief from the data manager, not from the views.
                AppStatus.getInstance().getDataManager().setNick(nicknameEdit.getText().toString().trim());
                AppStatus.getInstance().getDataManager().setBrief(briefEdit.getText().toString().trim());

                submitUserinfo();
                Map<String, String> map = new HashMap<>();
                // Same analytics event as Skip, tagged with step "8".
                map.put("step", "8");
                map.put("date", CommonUtils.formatNow("yyyy-MM-dd"));
                MobclickAgent.onEvent(this, "PerfectInformation", map);
            }
        }
    }
}
