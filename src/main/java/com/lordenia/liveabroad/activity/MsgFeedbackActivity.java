/*
 * Shows a feedback conversation as a RecyclerView of FeedbackMessage rows, with the newest message
 * at the bottom. FeedbackPresenter loads history, sends text and uploads images, and reports back
 * through the FeedbackCallback methods, which update the adapter. Older pages load when the user
 * pulls at the top, using the oldest loaded message as the cursor and inserting the result at
 * index 0. Images come from a bottom popup offering album or camera; both paths end in
 * presenter.uploadImage with a local file path.
 */
package com.lordenia.liveabroad.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hktbay.myshow.R;
import com.jph.takephoto.model.TResult;
import com.lordenia.liveabroad.adapter.FeedbackAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.dialog.PopupWindowHelper;
import com.lordenia.liveabroad.entity.FeedbackMessage;
import com.lordenia.liveabroad.presenter.FeedbackPresenter;
import com.lordenia.liveabroad.callback.FeedbackCallback;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.MediaPickUtils;
import com.tencent.imsdk.TIMMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class MsgFeedbackActivity extends BaseMvpTakePhotoActivity<FeedbackPresenter> implements FeedbackCallback<FeedbackPresenter> {


    /**
     * Bound by MsgFeedbackActivity_ViewBinding, which also routes its click to onViewClicked.
     */
    @BindView(R.id.btn_image)
    ImageView btnImage;
    private FeedbackAdapter adapter;

    @BindView(R.id.input)
    EditText input;
    @BindView(R.id.list)
    RecyclerView listView;
    /**
     * Built lazily on the first image-button click and reused after that, so the album and camera
     * handlers only run once it exists.
     */
    private PopupWindowHelper photoDialog;

    @Override
    protected final CharSequence getTitleText() {
        return getString(R.string.feedback);
    }

    @Override
    protected final void initData() {
        // The presenter has to exist before the loadHistory call at the end of this method and
        // before any adapter listener can fire.
        this.presenter = new FeedbackPresenter(this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        // Stacking from the end keeps the latest messages next to the input box even when the list
        // is shorter than the screen.
        layoutManager.setStackFromEnd(true);
        this.listView.setLayoutManager(layoutManager);
        this.adapter = new FeedbackAdapter(new ArrayList());
        this.listView.setAdapter(this.adapter);
        this.adapter.setUpFetchEnable(true);
        // Pulling past the top of the list calls loadMore, which asks for the next older page.
        this.adapter.setUpFetchListener(this::loadMore);
        this.adapter.setOnItemChildClickListener(this::onItemChildClick);
        this.input.setOnFocusChangeListener(this::onFocusChanged);
        this.input.setOnEditorActionListener(this::onEditorAction);
        // The first load passes a null cursor, whereas loadMore later passes the oldest shown
        // message, so the two requests are told apart only by this argument.
        this.presenter.loadHistory((TIMMessage) null);
    }

    /**
     * Handles three cases. When the presenter has no more history, up-fetch is switched off for
     * good. When a fetch is already running, the call is ignored. Otherwise the fetching flag is
     * set and history older than item 0 is requested. Item 0 is the oldest message because each
     * older page is inserted at the front.
     */
    private void loadMore() {
        if (!this.presenter.getHasMoreHistory()) {
            adapter.setUpFetchEnable(false);
        } else if (adapter.isUpFetching()) {
        } else {
            adapter.setUpFetching(true);
            presenter.loadHistory(((FeedbackMessage) adapter.getData().get(0)).getMessage());
        }
    }

    /**
     * Both image views open ImagePreviewActivity with the row's image URL; any exception while
     * reading the URL is printed and the tap is ignored.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        switch (view.getId()) {
            // 点击图片, 《图片预览》
            case R.id.leftImage:
            case R.id.rightImage:
                try {
                    String imageUrl = ((FeedbackMessage) this.adapter.getData().get(position)).getContent().getImage();
                    startActivity(new Intent(this, ImagePreviewActivity.class).putExtra("imageUrl", imageUrl));

                } catch (Exception e) {
                    e.printStackTrace();

                }
                break;

            default:
                break;
        }
    }

    private void onFocusChanged(View view, boolean hasFocus) {
        // The size check keeps the target position from becoming -1 on an empty list.
        if (hasFocus && adapter.getData().size() > 0) {
            scrollToBottomDelayed(adapter.getData().size() - 1);
        }
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        // 4 is EditorInfo.IME_ACTION_SEND; every action returns true, so the editor consumes even
        // the ones that are not handled.
        if (actionId == 4) {
            if (TextUtils.isEmpty(input.getText())) {
                CommonUtils.showToast(getString(R.string.chat_msg_empty), Toast.LENGTH_SHORT);
            } else {
                presenter.sendText(input.getText().toString());
                // The text is read into the send call before the field is cleared; empty input
                // only shows a toast and keeps the keyboard open.
                input.setText("");
                hideKeyboard(input.getWindowToken());
            }
        }
        return true;
    }

    private void scrollToBottomDelayed(final int position) {
        // The scroll is posted 200 ms later on the list's queue; scrollToPosition checks for null
        // because unbind can clear listView before the post runs.
        listView.postDelayed(() -> scrollToPosition(position), 200);
    }

    private void scrollToPosition(final int position) {
        if (listView != null) {
            listView.scrollToPosition(position);
        }
    }

    private void onCancelClick(View v) {
        photoDialog.dismissPopup();
    }

    private void onAlbumClick(View v) {
        photoDialog.dismissPopup();
        MediaPickUtils.pickFromAlbum(this, 1);
    }

    private void onBackClicked(View v) {
        photoDialog.dismissPopup();
        // The camera result returns through takeSuccess, unlike the album path, which returns
        // through onActivityResult.
        MediaPickUtils.capturePhoto(this, getTakePhoto(), 2, 1, false, true, true, false, 2, 640, 640);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        new StringBuilder("getCompressPath:").append(result.getImage().getCompressPath());
        // Only the compressed image path is checked and uploaded; if that file does not exist,
        // nothing is sent.
        File imgThumbFile = new File(result.getImage().getCompressPath());
        if (imgThumbFile.exists()) {
            presenter.uploadImage(result.getImage().getCompressPath());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results with request code 2019 are handled here.
        if (requestCode != MediaPickUtils.REQUEST_PICK || resultCode != RESULT_OK) {
            return;
        }

        // Each selected Uri is turned into a file path, and only existing files are compressed;
        // the compressed file then goes to sendImage and on to uploadImage.
        List<Uri> mSeletedUris = data.getParcelableArrayListExtra("extra_result_selection");
        for (int i = 0; i < mSeletedUris.size(); i++) {
            String imgPath = MediaPickUtils.getPathFromUri((Context) this, mSeletedUris.get(i));
            File imgThumbFile = new File(imgPath);
            if (imgThumbFile.exists()) {
                compressImage(imgThumbFile, file -> sendImage(file));
            }

        }
    }

    private void sendImage(File imageFile) {
        presenter.uploadImage(imageFile.getPath());
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onFeedbackLoaded(FeedbackMessage feedbackMessage) {
        // Rows are matched by equals, so every equal entry is redrawn and a message not in the
        // list changes nothing.
        if (this.adapter.getData().size() > 0) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (this.adapter.getData().get(i).equals(feedbackMessage)) {
                    this.adapter.notifyItemChanged(i);
                }
            }

        }
    }

    @Override
    public final void onFeedbackSent(FeedbackMessage feedbackMessage) {
        if (this.adapter.getData().size() > 0) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (this.adapter.getData().get(i).equals(feedbackMessage)) {
                    this.adapter.notifyItemChanged(i);
                }
            }
        }
    }

    @Override
    public final void onFeedbackUpdated(FeedbackMessage feedbackMessage) {
        // New messages are appended at the bottom and the list scrolls to the new last index.
        this.adapter.addData(feedbackMessage);
        scrollToBottomDelayed(adapter.getData().size() - 1);
    }

    @Override
    public final void onFeedbackListLoaded(List<FeedbackMessage> messageList) {
        // Both the first load and older pages are inserted at index 0, but only the first load
        // scrolls to the bottom. For example, with 20 rows shown and 20 older ones arriving during
        // an up-fetch, the new rows take positions 0 to 19 and the view does not jump to the end.
        boolean olderPage = adapter.isUpFetching();
        if (olderPage) {
            adapter.setUpFetching(false);
        }
        this.adapter.addData(0, messageList);
        if (!olderPage) {
            scrollToBottomDelayed(adapter.getData().size() - 1);
        }
    }

    @Override
    public final void onFeedbackDeleted(FeedbackMessage feedbackMessage) {
        // Removal happens only if the message is found, but the scroll to the last row runs either
        // way.
        int index = this.adapter.getData().indexOf(feedbackMessage);
        if (index >= 0) {
            this.adapter.remove(index);
        }
        scrollToBottomDelayed(adapter.getData().size() - 1);
    }

    @OnClick(R.id.btn_image)
    public void onViewClicked() {
        if (photoDialog == null) {
            // Everything inside this block runs once per activity, so the listeners and the price
            // text reflect the user info at the first click.
            View photoLayout = LayoutInflater.from(this).inflate(R.layout.popwindow_photo, null);
            // photoCost is set to GONE here, so the text assigned below is filled in but not
            // shown.
            photoLayout.findViewById(R.id.photoCost).setVisibility(View.GONE);
            photoDialog = new PopupWindowHelper(this, photoLayout);
            photoLayout.findViewById(R.id.btnCancel).setOnClickListener(this::onCancelClick);
            photoLayout.findViewById(R.id.fromAlbum).setOnClickListener(this::onAlbumClick);
            photoLayout.findViewById(R.id.fromCapture).setOnClickListener(this::onBackClicked);


            TextView photoCost = (TextView) photoLayout.findViewById(R.id.photoCost);
            // A positive photo price is formatted into photo_get_coin; zero or less shows
            // chat_photo_secret instead.
            if (AppStatus.getInstance().getUserInfo().getPhotoPrice() > 0) {
                photoCost.setText(String.format(getString(R.string.photo_get_coin), AppStatus.getInstance().getUserInfo().getPhotoPrice()));
            } else {
                photoCost.setText(getString(R.string.chat_photo_secret));
            }
        }
        photoDialog.showAtBottom(findViewById(R.id.rootView));
    }
}
