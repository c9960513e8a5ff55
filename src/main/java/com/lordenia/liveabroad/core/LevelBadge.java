/*
 * Static helpers style a TextView as a level badge: a background chosen by level range and text
 * showing the level number. Instances separately hold a list of MakeupItem with int name and icon
 * id fields, filled by the constructor and read through getters.
 */
package com.lordenia.liveabroad.core;

import android.annotation.SuppressLint;
import android.widget.TextView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.callback.MakeupItem;

import java.util.List;

public class LevelBadge {
    private int iconId;

    private List<MakeupItem> makeupItems;

    private int name;

    @SuppressLint("DefaultLocale")
    public static void setWealthLevelBadge(int level, TextView border) {
        // Levels fall into bands of five, 1-5, 6-10, 11-15 and 16-20, each with its own drawable.
        // For 0, negatives or anything above 20 the background is left unchanged while the text is
        // still set, so level 23 shows "LV.23" over whatever background the view already had.
        if (level > 0 && level <= 5) {
            border.setBackground(AppStatus.getInstance().getResources().getDrawable(R.drawable.wealth_lv1));
        } else if (level >= 6 && level <= 10) {
            border.setBackground(AppStatus.getInstance().getResources().getDrawable(R.drawable.wealth_lv6));
        } else if (level >= 11 && level <= 15) {
            border.setBackground(AppStatus.getInstance().getResources().getDrawable(R.drawable.wealth_lv11));
        } else if (level >= 16 && level <= 20) {
            border.setBackground(AppStatus.getInstance().getResources().getDrawable(R.drawable.wealth_lv16));
        }

        border.setText(String.format("LV.%d", level));
    }

    public static void setDiamondLevelBadge(int level, TextView star) {
        if (level > 0 && level <= 5) {
            star.setBackground(AppStatus.getInstance().getResources().getDrawable(R.drawable.diamond_lv1));
        } else if (level >= 6 && level <= 10) {
            star.setBackground(AppStatus.getInstance().getResources().getDrawable(R.drawable.diamond_lv6));
        } else if (level >= 11 && level <= 15) {
            star.setBackground(AppStatus.getInstance().getResources().getDrawable(R.drawable.diamond_lv11));
        } else if (level >= 16 && level <= 20) {
            star.setBackground(AppStatus.getInstance().getResources().getDrawable(R.drawable.diamond_lv16));
        }

        // Same bands and gaps as the wealth badge but with diamond drawables; the text is a star
        // followed by the number, for example "★7" for level 7.
        star.setText(String.format("★%d", level));
    }

    /**
     * Keeps the list reference as given and getMakeupItems returns that same list, so later
     * changes by the caller show through.
     */
    public LevelBadge(List<MakeupItem> makeupItems, int name, int iconId) {
        this.makeupItems = makeupItems;
        this.name = name;
        this.iconId = iconId;
    }

    public List<MakeupItem> getMakeupItems() {
        return makeupItems;
    }

    public int getName(){
        return name;
    }

    public int getIconId(){
        return iconId;
    }

    @Override
    public String toString() {
        return "FaceMakeup{" +
                "MakeupItems=" + makeupItems +
                ", name='" + name + '\'' +
                ", iconId=" + iconId +
                '}';
    }
}
