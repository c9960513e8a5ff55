/*
 * Represents a voice chat message: one constructor wraps a received TIMMessage, and the other
 * builds an outgoing one from a local clip. render lays out a duration label beside an animated
 * voice icon and attaches a SoundClickListener. A click goes through playSound, which downloads
 * the sound element to a temp file and hands playback to SoundDownloadCallback.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMSoundElem;

import java.io.File;

/**
 * 语音消息项
 */
public final class SoundMessageItem extends BaseMessageItem {

    private String soundPath;

    public SoundMessageItem(TIMMessage message) {
        super();
        this.message = message;
    }

    /**
     * Builds a message with a sound element (path and duration) and a custom element holding
     * dataPath's bytes in the default charset. dataPath must not be null, and if the sound element
     * is rejected with a non-zero result, the custom element is not added.
     */
    public SoundMessageItem(long duration, String path, String dataPath) {

        soundPath = path;

        message = new TIMMessage();

        TIMSoundElem soundElem = new TIMSoundElem();

        soundElem.setPath(path);

        soundElem.setDuration(duration);

        if (0 != message.addElement(soundElem))
            return;

        TIMCustomElem customElem = new TIMCustomElem();

        customElem.setData((dataPath).getBytes());

        if (0 != message.addElement(customElem)) {}

    }

    @Override
    public final void render(final MessageViewHolder holder, final Context context) {
        LinearLayout name2 = new LinearLayout(AppStatus.getInstance());
        name2.setOrientation(LinearLayout.HORIZONTAL);
        name2.setGravity(Gravity.CENTER);
        ImageView image = new ImageView(AppStatus.getInstance());
        image.setBackgroundResource(message.isSelf() ? R.drawable.im_right_voice: R.drawable.im_left_voice);
        // This AnimationDrawable instance is handed through SoundClickListener to the download and
        // completion callbacks, which start and stop it.
        final AnimationDrawable anim = (AnimationDrawable) image.getBackground();
        TextView textView = new TextView(AppStatus.getInstance());

        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        textView.setTextColor(AppStatus.getInstance().getResources().getColor(message.isSelf() ? R.color.white : R.color.black));
        TIMSoundElem elem = findSoundElem(message);
        long duration = elem.getDuration();
        // A duration of 5 shows as "5’". The message must contain a sound element, because
        // findSoundElem returns null otherwise.
        String text = duration + "’";
        textView.setText(text);

        // 计算语音图标尺寸
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 18, context.getResources().getDisplayMetrics());
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, context.getResources().getDisplayMetrics());

        LinearLayout.LayoutParams timeLayout = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The icon box is 14 dp wide by 18 dp high; at density 2.0 that is 28 by 36 px, truncated
        // by the int cast.
        LinearLayout.LayoutParams localLayout = new LinearLayout.LayoutParams(width, height);

        // Own messages place the label first and the icon after it, with a 10 px left margin.
        // Received ones mirror that: icon first, then the label with the same margin.
        if(message.isSelf()){
            name2.addView(textView);

            localLayout.setMargins(10, 0, 0, 0);
            image.setLayoutParams(localLayout);
            name2.addView(image);
        }else{
            image.setLayoutParams(localLayout);
            name2.addView(image);

            timeLayout.setMargins(10, 0, 0, 0);
            textView.setLayoutParams(timeLayout);
            name2.addView(textView);
        }

        // Old content is cleared only after the new layout is built. The layout and the click
        // listener then go onto the same bound view.
        clearView(holder);
        bindView(holder).addView(name2);
        bindView(holder).setOnClickListener(new SoundClickListener(this, anim));
        updateStatus(holder);

    }

    /**
     * Returns the first sound element in element order, or null when the message has none.
     */
    private static TIMSoundElem findSoundElem(TIMMessage message) {
        for (int i = 0; i < message.getElementCount(); i++) {
            if (message.getElement(i).getType() == TIMElemType.Sound) {
                return (TIMSoundElem) message.getElement(i);
            }
        }

        return null;
    }

    // 下载语音到临时文件后播放
    static void playSound(SoundMessageItem owner, AnimationDrawable anim) {
        TIMSoundElem soundElem = findSoundElem(owner.message);

        // If no temp file can be created, the click does nothing. Otherwise getSoundToFile
        // downloads into the file, and SoundDownloadCallback starts playback on success.
        File file = FileUtil.createTempFile(FileType.AUDIO);
        if (null != file) {
            soundElem.getSoundToFile(file.getPath(), new SoundSendCallback(owner), new SoundDownloadCallback(owner, file, anim));
        }
    }

}
