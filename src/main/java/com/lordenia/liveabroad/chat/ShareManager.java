/*
 * Shares a web page through one of eight ShareSDK platforms, chosen by a numeric code, and reports
 * the outcome through a ShareCallback. share builds a Platform.ShareParams for the chosen
 * platform, attaches a listener that holds this manager, and starts the share. That listener later
 * reads the package-private listener field to deliver 1, 0 or -1. When a platform's client check
 * fails, a toast is shown and the callback is never called.
 */
package com.lordenia.liveabroad.chat;

import android.content.Context;
import android.widget.Toast;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.google.GooglePlus;
import cn.sharesdk.instagram.Instagram;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.chat.callback.ShareCallback;

public final class ShareManager extends BaseShare {
    /**
     * Package-private so StrictShareListener and LenientShareListener can read it when ShareSDK
     * reports back; if it is null, results are dropped.
     */
    ShareCallback listener = null;
    private Context context;

    public ShareManager(final Context context, final ShareCallback listener) {
        super();
        this.context = context;
        this.listener = listener;
    }

    /**
     * paramCode 1 to 8 selects QQ, QZone, Wechat, WechatMoments, Facebook, GooglePlus, Twitter or
     * Instagram, and any other value does nothing. urlRedirect becomes the title link on QQ and
     * QZone and the share URL on the other platforms.
     */
    @SuppressWarnings("deprecation")
    public final void share(int paramCode, String title, String text,
                            String imageUrl, String urlRedirect) {
        switch (paramCode) {

            case 1:// QQ
                final Platform qq = ShareSDK.getPlatform(QQ.NAME);
                // Returning here leaves no listener attached, so the caller's ShareCallback gets
                // no result when the QQ client check fails.
                if (!qq.isClientValid()) {
                    Toast.makeText(context, context.getString(R.string.share_fail_qq), Toast.LENGTH_SHORT).show();
                    return;
                }
                final Platform.ShareParams qqParam = new Platform.ShareParams();
                qqParam.setShareType(Platform.SHARE_WEBPAGE);
                qqParam.setTitle(title);
                qqParam.setTitleUrl(urlRedirect);
                qqParam.setText(text);
                qqParam.setImageUrl(imageUrl);
                qqParam.setImagePath("");
                qq.setPlatformActionListener(new StrictShareListener(this));
                qq.share(qqParam);
                break;
            case 2:// QQ zone
                final Platform qzone = ShareSDK.getPlatform(QZone.NAME);
                // QZone reuses the QQ failure message.
                if (!qzone.isClientValid()) {
                    Toast.makeText(context,
                            context.getString(R.string.share_fail_qq),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                final Platform.ShareParams qzoneParam = new Platform.ShareParams();
                qzoneParam.setShareType(Platform.SHARE_WEBPAGE);
                qzoneParam.setTitle(title);
                qzoneParam.setText(text);
                qzoneParam.setTitleUrl(urlRedirect);
                qzoneParam.setImageUrl(imageUrl);
                qzoneParam.setImagePath("");
                qzone.setPlatformActionListener(new StrictShareListener(this));
                qzone.share(qzoneParam);
                break;
            case 3:// Wechat
                final Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                // Wechat and WechatMoments share one failure message.
                if (!wechat.isClientValid()) {
                    Toast.makeText(context, context.getString(R.string.share_fail_wx),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                final Platform.ShareParams wechatParam = new Platform.ShareParams();
                // Wechat sets its share type as a raw number, while QQ, QZone and WechatMoments
                // use Platform.SHARE_WEBPAGE.
                wechatParam.setShareType(4);
                wechatParam.setTitle(title);
                wechatParam.setText(text);
                wechatParam.setImageData(null);
                wechatParam.setImageUrl(imageUrl);
                wechatParam.setImagePath("");
                wechatParam.setUrl(urlRedirect);
                wechat.setPlatformActionListener(new StrictShareListener(this));
                wechat.share(wechatParam);
                break;
            case 4:// WechatMoments
                final Platform wechatMoment = ShareSDK.getPlatform(WechatMoments.NAME);
                if (!wechatMoment.isClientValid()) {
                    Toast.makeText(context,
                            context.getString(R.string.share_fail_wx),
                            Toast.LENGTH_SHORT).show();
                    return;
                }
                final Platform.ShareParams wechatMomentParam = new Platform.ShareParams();
                wechatMomentParam.setShareType(Platform.SHARE_WEBPAGE);
                wechatMomentParam.setTitle(title);
                wechatMomentParam.setText(text);
                wechatMomentParam.setImageData(null);
                wechatMomentParam.setImageUrl(imageUrl);
                wechatMomentParam.setImagePath("");
                wechatMomentParam.setUrl(urlRedirect);
                wechatMoment.setPlatformActionListener(new StrictShareListener(this));
                wechatMoment.share(wechatMomentParam);
                break;
            case 5:// Facebook
                final Platform facebook = ShareSDK.getPlatform(Facebook.NAME);
                // Facebook and Google+ also guard against getPlatform returning null, and their
                // failure messages are fixed English text instead of string resources.
                if (facebook == null || !facebook.isClientValid()) {
                    Toast.makeText(context, "share failed，please install facebook first", Toast.LENGTH_SHORT).show();
                    return;
                }
                final Platform.ShareParams facebookParam = new Platform.ShareParams();
                // Facebook gets only the text and the URL; title and imageUrl are not passed.
                facebookParam.setText(text);
                facebookParam.setUrl(urlRedirect);
                facebookParam.setShareType(Platform.SHARE_WEBPAGE);
                // Only this case uses LenientShareListener, and its result codes match
                // StrictShareListener's.
                facebook.setPlatformActionListener(new LenientShareListener(this));
                facebook.share(facebookParam);
                break;
            case 6:// GooglePlus
                final Platform google = ShareSDK.getPlatform(GooglePlus.NAME);
                if (google == null || !google.isClientValid()) {
                    Toast.makeText(context, "share failed，please install google+ first", Toast.LENGTH_SHORT).show();
                    return;
                }
                final Platform.ShareParams googleParam = new Platform.ShareParams();
                googleParam.setShareType(2);
                // The URL is appended to the text after a space, so text "Watch" with urlRedirect
                // "U" becomes "Watch U"; the URL is also set on its own.
                googleParam.setText(text + " " + urlRedirect);
                googleParam.setImageUrl(imageUrl);
                googleParam.setUrl(urlRedirect);
                google.setPlatformActionListener(new StrictShareListener(this));
                google.share(googleParam);
                break;
            case 7:// Twitter
                // Twitter and Instagram skip the null and client checks, so no toast is shown and
                // share is always called.
                final Platform twitter = ShareSDK.getPlatform(Twitter.NAME);
                final Platform.ShareParams twitterParam = new Platform.ShareParams();
                twitterParam.setShareType(2);
                twitterParam.setText(text + " " + urlRedirect);
                twitterParam.setImageUrl(imageUrl);
                twitterParam.setUrl(urlRedirect);
                twitter.setPlatformActionListener(new StrictShareListener(this));
                twitter.share(twitterParam);
                break;

            case 8:// Instagram
                final Platform ins = ShareSDK.getPlatform(Instagram.NAME);
                final Platform.ShareParams insParam = new Platform.ShareParams();
                insParam.setShareType(2);
                // Builds the text the same way as Google+ and Twitter, appending the URL after a
                // space.
                insParam.setText(text + " " + urlRedirect);
                insParam.setImageUrl(imageUrl);
                insParam.setImagePath("");
                insParam.setUrl(urlRedirect);
                ins.setPlatformActionListener(new StrictShareListener(this));
                ins.share(insParam);
                break;
            // Unknown codes produce neither a toast nor a callback.
            default:
                break;
        }
    }
}
