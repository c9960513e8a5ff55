/*
 * Shown after a match. It puts the other user's avatar from the SimpleInfoBean under the data
 * extra next to the current user's avatar from AppStatus. The chat button opens a one-to-one
 * ChatActivity with that user's id, nick, avatar and auth flag. The screen reads the bean in
 * initPage and uses it again in openChat, so it expects that extra to be present.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.SimpleInfoBean;
import com.lordenia.liveabroad.liveimsdk.ChatActivity;
import com.lordenia.liveabroad.utils.PicassoUtils;
import com.tencent.imsdk.TIMConversationType;

public class LikeSuccessActivity extends BaseActivity {

    private ImageView womanImage;
    private ImageView manImage;

    private SimpleInfoBean userInfo;

    @Override
    protected final void initPage() {
        super.initPage();
        setContentView(R.layout.activity_like_success);
        // Kept in a field because openChat reads the same bean after the user taps the button.
        userInfo = (SimpleInfoBean) getIntent().getSerializableExtra("data");
        TitleViewCommon titleViewCommon = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        titleViewCommon.getLeftLayout().setOnClickListener(v -> {
            onBackPressed();
        });
        womanImage = findViewById(R.id.woman);
        manImage = findViewById(R.id.man);
        // pop_empty appears while each avatar loads.
        PicassoUtils.loadUrlWithPlaceholder(this, womanImage, userInfo.getHeadImage(), R.drawable.pop_empty);
        // The second avatar belongs to the signed-in user, read from the app-wide data manager.
        PicassoUtils.loadUrlWithPlaceholder(this, manImage, AppStatus.getInstance().getDataManager().getHeadImage(), R.drawable.pop_empty);
        findViewById(R.id.btChat).setOnClickListener(this::openChat);
    }

    private void openChat(View view) {
        Intent intent = new Intent(this, ChatActivity.class);
        // If a ChatActivity is already in the task, CLEAR_TOP finishes the activities above it
        // instead of stacking another one.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("chatType", TIMConversationType.C2C);
        // The numeric user id is turned into a string because the chat screen takes it as
        // userName.
        intent.putExtra("userName", userInfo.getUserId() + "");
        intent.putExtra("userNick", userInfo.getNick());
        intent.putExtra("userHeadUrl", userInfo.getHeadImage());
        intent.putExtra("userAuth", userInfo.getIsAuth());
        startActivity(intent);
    }
}
