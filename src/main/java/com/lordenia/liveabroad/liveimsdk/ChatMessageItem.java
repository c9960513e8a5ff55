/*
 * Renders ordinary chat messages into a MessageViewHolder and builds outgoing text messages.
 * render wraps the message in ImCustomMessage and picks a layout by its getType3 value: 1 gift, 2
 * call notice, 3 tip, 4 image, and anything else rich text with emoji images. Every branch adds
 * its view to the bound holder view after clearView and before updateStatus. buildMessageText
 * turns text and face elements into one spannable, and image rows post a MessageImageEvent on
 * click through ImageClickListener.
 */
package com.lordenia.liveabroad.liveimsdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ChecksumTable;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.PicassoUtils;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.squareup.picasso.Picasso;
import com.tencent.imsdk.TIMCustomElem;
import com.tencent.imsdk.TIMElem;
import com.tencent.imsdk.TIMElemType;
import com.tencent.imsdk.TIMFaceElem;
import com.tencent.imsdk.TIMMessage;
import com.tencent.imsdk.TIMTextElem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 普通消息项
 */
public final class ChatMessageItem extends BaseMessageItem {

    /**
     * Type3 values accepted by isAllowedType; render does not consult this list.
     */
    private int[] allowedTypes = {7, 8, 9, 10, 12, 13};

    public ChatMessageItem(TIMMessage message) {
        super();
        this.message = message;
    }

    /**
     * Builds a message with a text element and then a custom element holding data's bytes in the
     * default charset. data must not be null, and if the text element is rejected with a non-zero
     * result, the custom element is skipped.
     */
    public ChatMessageItem(String text, String data) {
        message = new TIMMessage();
        TIMTextElem textElem = new TIMTextElem();
        textElem.setText(text);
        if (0 != message.addElement(textElem))
            return;
        TIMCustomElem customElem = new TIMCustomElem();
        customElem.setData(data.getBytes());
        if (0 != message.addElement(customElem)) {}
    }

    /**
     * Walks the elements in order: text goes through EmojiManager, each face becomes an image
     * span, and other element types add nothing.
     */
    public static SpannableStringBuilder buildMessageText(List<TIMElem> list, Context context) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < list.size(); ++i){
            TIMElem tmp = list.get(i);
            switch (tmp.getType()){
                case Face:
                    TIMFaceElem e = (TIMFaceElem) tmp;
                    Bitmap bmp = null;
                    int emojiWidth, emojiHeight;

                    // st marks where the face's placeholder text begins, so the span covers
                    // exactly that text.
                    final int st = spannableStringBuilder.length();
                    try {
                        // Face index n maps to asset "emoticon/n.gif"; a missing asset throws
                        // IOException, which is caught, so that face adds nothing.
                        InputStream is = context.getAssets().open(String.format("emoticon/%d.gif", e.getIndex()));
                        if (is != null) {
                            bmp = BitmapFactory.decodeStream(is);
                            Matrix matrix = new Matrix();
                            emojiWidth = bmp.getWidth();
                            emojiHeight = bmp.getHeight();
                            // The decoded bitmap is drawn at twice its size, so a 24x24 frame
                            // becomes 48x48.
                            matrix.postScale(2f, 2f);
                            bmp = Bitmap.createBitmap(bmp, 0, 0, emojiWidth, emojiHeight, matrix, true);
                            ImageSpan span = new ImageSpan(context, bmp, ImageSpan.ALIGN_BASELINE);
                            // The index digits serve as placeholder characters under the image:
                            // index 12 appends "12", and the span covers st to st+2.
                            spannableStringBuilder.append(String.valueOf(e.getIndex()));
                            spannableStringBuilder.setSpan(span, st, st + String.valueOf(e.getIndex()).length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            is.close();
                        }
                    } catch (IOException ex) {
                    }
                    break;

                case Text:
                    TIMTextElem textElem = (TIMTextElem) tmp;
                    spannableStringBuilder.append(EmojiManager.getInstance().getEmojiSpannable(context, textElem.getText()));
                    break;
                default:break;
            }
        }
        return spannableStringBuilder;
    }

    @Override
    public final void render(final MessageViewHolder holder, final Context context) {
        clearView(holder);

        final ImCustomMessage info = new ImCustomMessage(message);
        /*
        礼物消息
         */
        if(info.getType3() == 1){

            final View view = LayoutInflater.from(context).inflate(R.layout.im_item_gift, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.giftImage);
            TextView giftName = (TextView) view.findViewById(R.id.giftName);
            TextView giftCount = (TextView) view.findViewById(R.id.giftCount);
            TextView coinCount = (TextView) view.findViewById(R.id.nick);
            try{
                // The label is the sender nickname passed through ChecksumTable.ellipsize with 4,
                // followed by the coins_gift string.
                String n = ChecksumTable.ellipsize(info.getNickFrom(), 4)+context.getString(R.string.coins_gift);
                coinCount.setText(n);
                JSONObject jsonObject = info.getParam();
                // getString throws if gift_custom_image is absent; the catch then leaves name and
                // count unset, yet the view is still added below.
                PicassoUtils.loadSized(context, imageView, jsonObject.getString("gift_custom_image"), R.drawable.msg_gift,110, 110);
                // When AppStatus.statusOffline is 2 the gift_custom_name field is shown, otherwise
                // gift_custom_name_en; a missing field gives an empty name.
                String giftNameStr = AppStatus.statusOffline == 2 ? jsonObject.optString("gift_custom_name", "") : jsonObject.optString("gift_custom_name_en", "");
                // Names longer than three characters are cut to three plus "..", so "Rocket"
                // becomes "Roc..".
                if(giftNameStr.length() > 3){
                    giftNameStr = giftNameStr.substring(0, 3)+"..";
                }
                giftName.setText(String.format(context.getString(R.string.chat_gift_name), giftNameStr));
                giftCount.setText("x"+jsonObject.optInt("gift_custom_count", 0));
            }catch (Exception e){
                e.printStackTrace();
            }
            bindView(holder).addView(view);
        }
        /*
        视频通话请求
         */
        else if (info.getType3() == 2){

            final View view = LayoutInflater.from(context).inflate(R.layout.im_item_video, null);
            TextView videoText = (TextView) view.findViewById(R.id.videoText);
            videoText.setTextColor(context.getResources().getColor(message.isSelf() ? R.color.white:R.color.black));
            try{
                JSONObject jsonObject = info.getParam();
                String text = jsonObject.optString("call_custom_text", "video");
                // call_custom_type picks the label. Values 1, 2 and 3 use fixed strings, and 4
                // inserts call_custom_text into request_vedio_time. Any other value shows
                // call_custom_text itself, or "video" if it is absent.
                int type = jsonObject.optInt("call_custom_type", 0);
                if(type == 1){
                    text = context.getString(R.string.request_reply);
                }else if(type == 2){
                    text = context.getString(R.string.request_vedio_cancel);
                }else if(type == 3){
                    text = context.getString(R.string.request_reply_refuse);
                }else if(type == 4){
                    text = String.format(context.getString(R.string.request_vedio_time), text);
                }
                videoText.setText(text);
            }catch ( Exception e){
                e.printStackTrace();
            }
            bindView(holder).addView(view);
        }
        /*
        打赏消息
         */
        else if(info.getType3() == 3){

            final View view = LayoutInflater.from(context).inflate(R.layout.im_item_dashang, null);
            TextView nick = (TextView) view.findViewById(R.id.nick);
            TextView coin = (TextView) view.findViewById(R.id.coin);

            try{
                JSONObject jsonObject = info.getParam();
                String n = ChecksumTable.ellipsize(info.getNickFrom(), 4)+context.getString(R.string.coins_dashang);
                nick.setText(n);
                // A missing dashang_custom_count shows as 0.
                coin.setText(""+jsonObject.optInt("dashang_custom_count", 0));
            }catch (Exception e){
                e.printStackTrace();
            }
            bindView(holder).addView(view);
        }
        /*
        图片
         */
        else if(info.getType3() == 4){

            final View view = LayoutInflater.from(context).inflate(R.layout.im_item_image, null);
            final ImageView img = (ImageView) view.findViewById(R.id.image);
            TextView showText = (TextView)view.findViewById(R.id.showText);
            showText.setVisibility(View.GONE);

            final String photoUrl;
            try{
                JSONObject jsonObject = info.getParam();
                photoUrl = jsonObject.optString("photo_custom_url", "");
                // An empty photo_custom_url hides the image and removes any click listener left on
                // the row from an earlier binding.
                if(!TextUtils.isEmpty(photoUrl)){
                    img.setVisibility(View.VISIBLE);

                    /** 判断是否要展示变换处理后的图片  **/
                    if (AppStatus.getInstance().getDataManager().getPhotoUnlockFlag() != 1 && AppStatus.getInstance().getDataManager().getPhotoFreeFlag() != 1
                            && SharedPrefsUtils.getInt2(context, CommonUtils.md5("key_chat_imageurl_"+photoUrl), 0) != 1 && AppStatus.getInstance().getDataManager().getPhotoLimit() > 0
                            && !message.isSelf()) {
                        // The blurred image with its notice text is used only for received images,
                        // and only when all of these hold: neither the unlock nor the free flag is
                        // 1, this URL's stored flag (keyed by the MD5 of "key_chat_imageurl_" plus
                        // the URL) is not 1, and the photo limit is above 0.
                        showText.setVisibility(View.VISIBLE);
                        // Glide applies BlurTransformation with radius 20; the other path has
                        // Picasso load a copy resized to 160 by 160.
                        Glide.with(context).load(photoUrl).bitmapTransform(new jp.wasabeef.glide.transformations.BlurTransformation(context, 20)).into(img);
                    }else{
                        if(!TextUtils.isEmpty(photoUrl)){
                            Picasso.with(context).load(photoUrl).resize(160, 160).into(img);
                        }
                    }
                    // Clicking the row posts a MessageImageEvent carrying the URL and 1 or 0 for
                    // whether the message is the user's own.
                    view.setOnClickListener(new ImageClickListener(this, photoUrl));
                }else{
                    img.setVisibility(View.GONE);
                    view.setOnClickListener(null);
                }
            }catch ( Exception e){
                e.printStackTrace();
            }
            bindView(holder).addView(view);
        }
        else{
            // 显示多媒体消息
            final TextView text = new TextView(context);
            text.setTextColor(context.getResources().getColor(message.isSelf() ? R.color.white:R.color.black));

            // containText becomes true as soon as any element is of type Text.
            boolean containText = false;
            List<TIMElem> timElems = new ArrayList<>();
            for (int i = 0; i < message.getElementCount(); i++){
                timElems.add(message.getElement(i));
                if (message.getElement(i).getType() == TIMElemType.Text){
                    containText = true;
                }
            }
            SpannableStringBuilder spannableStringBuilder = buildMessageText(timElems, context);
            // A message with no text elements, such as faces only, gets one leading space before
            // its content.
            if(!containText){
                spannableStringBuilder.insert(0, " ");
            }
            text.setText(spannableStringBuilder);
            bindView(holder).addView(text);
        }

        updateStatus(holder);
    }

    /**
     * Linear scan of allowedTypes: a type3 of 9 returns true, and 4 returns false.
     */
    public final boolean isAllowedType(ImCustomMessage info) {
        boolean allowed = false;
        for(int type: allowedTypes) {
            if(type == info.getType3()) {
                allowed = true;
                break;
            }
        }
        return allowed;
    }
}
