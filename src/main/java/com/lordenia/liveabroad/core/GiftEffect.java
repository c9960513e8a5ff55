/*
 * Shows a gift's animated image and also serves as a value object keyed by bundleName.
 * showGiftIcon maps a gift id to its GIF drawable and has GlideUtils load it into the view; ids
 * without a case (5 to 8, 15, 16, and anything below 1 or above 18) leave the view as it was.
 * Instances compare and hash by bundleName alone, and the other fields only appear in toString and
 * the getters.
 */
package com.lordenia.liveabroad.core;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.utils.GlideUtils;

public class GiftEffect {
    public static void showGiftIcon(int giftId, ImageView imageView, Context context) {
        switch (giftId) {
            case 1://飞吻
                // Every case passes the same final argument 3 to GlideUtils.loadGifImage; only the
                // drawable changes from gift to gift.
                GlideUtils.loadGifImage(context, R.drawable.gift_kiss, imageView, 3);
                break;
            case 2://甜甜圈
                GlideUtils.loadGifImage(context, R.drawable.gift_donut, imageView, 3);
                break;
            case 3://巧克力
                GlideUtils.loadGifImage(context, R.drawable.gift_chocolate, imageView, 3);
                break;
            case 4://月光恋人
                GlideUtils.loadGifImage(context, R.drawable.gift_moonlight_love, imageView, 3);
                break;
            case 9://啤酒
                GlideUtils.loadGifImage(context, R.drawable.gift_beer, imageView, 3);
                break;
            case 10:
                GlideUtils.loadGifImage(context, R.drawable.gift_bear, imageView, 3);
                break;
            case 11://钻戒
                GlideUtils.loadGifImage(context, R.drawable.gift_diamond_ring, imageView, 3);
                break;
            case 12://烟花
                GlideUtils.loadGifImage(context, R.drawable.gift_fireworks, imageView, 3);
                break;
            case 13://水晶鞋
                GlideUtils.loadGifImage(context, R.drawable.gift_crystal_shoes, imageView, 3);
                break;
            case 14://婚纱
                GlideUtils.loadGifImage(context, R.drawable.gift_wedding_dress, imageView, 3);
                break;
            case 17://香蕉
                GlideUtils.loadGifImage(context, R.drawable.gitf_banana, imageView, 3);
                break;
            case 18://爱心敬礼
                GlideUtils.loadGifImage(context, R.drawable.gift_love_salute, imageView, 3);
                break;
        }
    }

    /**
     * No constructor or setter in this class assigns these fields; the getters and toString only
     * read them.
     */
    private String bundleName;
    private int resId;
    private String path;
    private int maxFace;
    private int effectType;
    private int description;

    @Override
    public boolean equals(Object obj) {
        if(this == obj) {
            return true;
        }

        if(obj == null || getClass() != obj.getClass()) {
            return false;
        }

        GiftEffect effect = (GiftEffect) obj;

        // Two effects are equal only when this one's bundleName is non-empty and matches the
        // other's; two effects with null or empty names are unequal even to each other, though an
        // instance still equals itself through the reference check above.
        if(!TextUtils.isEmpty(bundleName) && bundleName.equals(effect.getBundleName()))
            return true;

        return false;
    }

    @Override
    public int hashCode() {
        // Null or empty names hash to 0, which stays consistent with equals because such instances
        // never equal another instance.
        return !TextUtils.isEmpty(bundleName)? bundleName.hashCode() : 0;
    }

    public String getBundleName() {
        return bundleName;
    }

    public int getMaxFace() {
        return maxFace;
    }

    public int getEffectType() {
        return effectType;
    }

    @Override
    public String toString() {
        return "Effect{" +
                "bundleName='" + bundleName + '\'' +
                ", resId=" + resId +
                ", path='" + path + '\'' +
                ", maxFace=" + maxFace +
                ", effectType=" + effectType +
                ", description=" + description +
                '}';
    }
}
