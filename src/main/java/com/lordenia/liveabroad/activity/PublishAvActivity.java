/*
 * Lets the user pick a local video from a four-column grid and upload it within limits passed in
 * by the caller. onCreate reads the limit bean and starts a background HandlerThread, and the scan
 * is queued on that thread once storage read permission is held. Confirming a selection runs local
 * checks in onClick, then requestUploadSign asks the server for a signature with command 6010.
 * okGoSuccess hands that signature and the chosen path to a VideoUploader created on first use.
 * Upload callbacks drive the progress bar and rate text, a zero result code returns RESULT_OK to
 * the caller, and onDestroy releases the HTTP client, the worker looper and the uploader.
 */
package com.lordenia.liveabroad.activity;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.TCVideoEditerListAdapter;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.PublishVideoBean;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.FileSizeUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.video.UploadParams;
import com.lordenia.liveabroad.utils.video.UploadResult;
import com.lordenia.liveabroad.utils.video.VideoFileInfo;
import com.lordenia.liveabroad.utils.video.VideoScanner;
import com.lordenia.liveabroad.utils.video.VideoUploadListener;
import com.lordenia.liveabroad.utils.video.VideoUploader;

import java.io.File;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class PublishAvActivity extends BaseActivity implements View.OnClickListener, OkGoCallback, VideoUploadListener {
    VideoScanner videoEditer;
    TCVideoEditerListAdapter listAdapter;
    private RecyclerView recyclerView;
    private Button okButton;
    private HandlerThread loadThread;
    private Handler workHandler;
    /**
     * Path of the last selection that passed every check in onClick; okGoSuccess uploads this
     * value, so it has to be set before the sign request is sent.
     */
    private String videoPath;
    private ProgressBar progressBar;
    private TextView rateText;
    private ApiClient httpClient;
    private PublishVideoBean videoBean;
    /**
     * Built on the first successful sign response and reused afterwards, so the upload listener is
     * registered only once.
     */
    private VideoUploader uploader = null;
    Handler uiHandler = new PublishAvHandler(this);
    /**
     * Signature from the latest 6010 response; an empty value stops okGoSuccess before any upload
     * starts.
     */
    private String uploadSign = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_av);
        // Upload limits supplied by the launching screen under "mUploadLimit": onClick reads its
        // duration and size, and requestUploadSign reads its video id, so these reads need the
        // extra to be present.
        videoBean = (PublishVideoBean) getIntent().getSerializableExtra("mUploadLimit");
        httpClient = new ApiClient(this, this);
        videoEditer = VideoScanner.getInstance(this);
        // Scanning runs on this dedicated thread's looper instead of the main thread; onDestroy
        // quits it.
        loadThread = new HandlerThread("LoadList");
        loadThread.start();
        workHandler = new Handler(loadThread.getLooper());
        TitleViewCommon commonView = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), getString(R.string.choose_av),
                getResources().getColor(R.color.white), true, false);
        commonView.getLeftLayout().setOnClickListener(new PublishAvCloseListener(this));
        okButton = (Button) findViewById(R.id.btn_ok);
        okButton.setOnClickListener(this);
        rateText = findViewById(R.id.tv_rate);
        rateText.setVisibility(View.GONE);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        progressBar = findViewById(R.id.progressBar);
        listAdapter = new TCVideoEditerListAdapter(this);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setSelectionMode(false);
        loadVideoList();
    }

    private void requestUploadSign() {
        //判断网络
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 6010);
            return;
        }
        try {
            JSONObject object = new JSONObject();
            // The signature request carries only the video id from the limit bean.
            object.put("videoId", videoBean.getVideoId());
            httpClient.sendCommand(6010, object, true, (Object) this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 6010);
        }
    }

    private void loadVideoList() {

        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        // When permission is already granted the scan is posted to the worker handler. Otherwise,
        // on API 23 and later, a request with code 1 is raised, and onRequestPermissionsResult
        // calls this method again once the first result is a grant.
        if (permissionCheck == PackageManager.PERMISSION_GRANTED) {
            workHandler.post(new PublishAvLoadRunnable(this));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, matching the single permission asked for in
        // loadVideoList; a denial starts no scan.
        if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadVideoList();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_left_lay:
                finish();
                break;
            case R.id.btn_ok:
                // The checks run in order and each stops with its own toast: no selection,
                // unreadable media, missing file, too short, then over the duration or size limit.
                VideoFileInfo videoFileInfo = listAdapter.getSelectedItem();
                if (videoFileInfo == null) {
                    Toast.makeText(PublishAvActivity.this, R.string.tcv_av_null, Toast.LENGTH_SHORT).show();
                    return;
                }

                if (isVideoBroken(videoFileInfo)) {
                    Toast.makeText(PublishAvActivity.this, R.string.tcv_av_broke, Toast.LENGTH_SHORT).show();
                    return;
                }

                File file = new File(videoFileInfo.getFilePath());
                if (!file.exists()) {
                    Toast.makeText(PublishAvActivity.this, R.string.tcv_no_exists, Toast.LENGTH_SHORT).show();
                    return;
                }
                videoPath = videoFileInfo.getFilePath();

                // The stored duration is cast to int and integer-divided by 1000. For example,
                // 9500 gives 9 and is rejected as too short, while a value under 1000 gives 0 and
                // skips this check, because zero durations were already probed in isVideoBroken.
                if ((int) videoFileInfo.getDuration() / 1000 != 0 && (int) videoFileInfo.getDuration() / 1000 < 10) {
                    CommonUtils.showToast(getString(R.string.publish_av_short_limit), Toast.LENGTH_SHORT);
                    return;
                }
                // Either bound rejects the file: whole units of duration above
                // videoBean.getDuration(), or the size returned by FileSizeUtils.getFileSizeKb
                // above videoBean.getSize().
                if ((int) videoFileInfo.getDuration() / 1000 > videoBean.getDuration() ||
                        FileSizeUtils.getFileSizeKb(videoFileInfo.getFilePath(), 2) > videoBean.getSize()) {
                    CommonUtils.showToast(getString(R.string.file_out_of_size), Toast.LENGTH_SHORT);
                    return;
                }
                // The upload itself starts only after the signature arrives in okGoSuccess.
                requestUploadSign();
                break;
            default:
                break;
        }
    }

    /**
     * Only items whose stored duration is zero are probed. Such an item counts as broken if
     * MediaMetadataRetriever cannot open it, reports no duration, or reports 0. Items with a
     * non-zero duration are accepted without opening the file.
     */
    private static boolean isVideoBroken(VideoFileInfo videoFileInfo) {
        if (videoFileInfo.getDuration() == 0) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(videoFileInfo.getFilePath());
            } catch (Exception e) {
                return true;
            }
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (TextUtils.isEmpty(duration)) {
                return true;
            }
            int videoDuration = Integer.valueOf(duration);
            if (videoDuration == 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        if (httpClient != null)
            httpClient.release();
        // Quitting the looper discards scan work still queued on the worker thread once the screen
        // is gone.
        loadThread.getLooper().quit();
        loadThread.quit();
        if (uploader != null) {
            uploader.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        Glide.with(this).resumeRequests();
    }

    @Override
    public final void onUploadProgress(long uploadedSize, long totalSize) {
        // The multiplication happens before the division in long arithmetic. For example, 512 of
        // 2048 gives 512*100/2048 = 25, whereas dividing first would give 0.
        int progress = (int) (uploadedSize * 100 / totalSize);
        progressBar.setProgress(progress);
        rateText.setText(String.format(getString(R.string.publish_rate_progress), progress + "%"));
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response cacheResponse, int commandTag, Object paramObj) {
        if (commandTag == 6010) {
            // A missing "uploadSign" key yields "", which takes the empty-sign branch below.
            uploadSign = response.optString("uploadSign", "");
            // The button stays disabled while an upload is in flight. Every failure path in this
            // method re-enables it, and so does onUploadFinished.
            okButton.setEnabled(false);
            progressBar.setProgress(0);
            progressBar.setVisibility(View.VISIBLE);
            rateText.setVisibility(View.VISIBLE);

            if (uploader == null) {
                // Created with the application context.
                uploader = new VideoUploader(getApplicationContext(), "dana_test");
                uploader.setUploadListener(this);
            }
            UploadParams params = new UploadParams();
            if (uploadSign.length() == 0) {
                CommonUtils.showToast(getString(R.string.publishav_sign_erro), Toast.LENGTH_SHORT);
                progressBar.setVisibility(View.GONE);
                rateText.setVisibility(View.GONE);
                okButton.setEnabled(true);
                return;
            }
            params.uploadSign = uploadSign;
            params.filePath = videoPath;
            // A return of 0 is treated as a started upload; any other code is shown in the toast
            // and the button is re-enabled.
            int uploadCode = uploader.startUpload(params);
            if (uploadCode != 0) {
                CommonUtils.showToast(getString(R.string.publish_fail) + "erroCode : " + uploadCode, Toast.LENGTH_SHORT);
                progressBar.setProgress(0);
                okButton.setEnabled(true);
            }
        }
    }

    @Override
    public void okGoError(int errorCode, String message, int commandTag) {
        // Shared by local network or data errors and server failures, whatever the tag; an empty
        // message falls back to the generic service error text.
        if (!TextUtils.isEmpty(message)) {
            CommonUtils.showToast(message, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public final void onUploadFinished(UploadResult result) {
        okButton.setEnabled(true);
        // A result code of 0 closes the screen with RESULT_OK. Any other code hides the rate text
        // and shows the uploader's own message, leaving the user on the grid to try again.
        if (result.resultCode == 0) {
            CommonUtils.showToast(getString(R.string.publish_succese), Toast.LENGTH_SHORT);
            setResult(Activity.RESULT_OK);
            finish();
        } else {
            rateText.setVisibility(View.GONE);
            CommonUtils.showToast(result.message, Toast.LENGTH_SHORT);
        }
    }
}
