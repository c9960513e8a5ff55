/*
 * Lets the user pick a location step by step, from country to province to city, writing each
 * choice into the activity's fields for its level. A country or province that has children
 * triggers requestAreas for the next level and scrolls the list back to the top. A leaf choice, or
 * any city, enables the confirm button instead. After every pick the activity's level counter goes
 * up by one and the location text is rebuilt.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.AreaSelectListener;
import com.lordenia.liveabroad.entity.AreaBean;

final class LocationAreaListener implements AreaSelectListener {
    //地区选择监听
    private UserLocationActivity activity;

    LocationAreaListener(UserLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onAreaSelected(AreaBean item) {
        // loc is disabled on every pick, whatever the level.
        activity.loc.setEnabled(false);
        if (item.getAreaLevel() == 0) {//选择国家
            activity.nation = item.getAreaName();
            activity.nationId = item.getAreaId();
            if (item.getChildCount() != 0) {
                activity.requestAreas(1, item.getAreaId());
                activity.listView.setSelection(0);
            } else {
                activity.button.setEnabled(true);
            }
        } else if (item.getAreaLevel() == 1) {//选择省份
            activity.province = item.getAreaName();
            activity.provinceId = item.getAreaId();
            if (item.getChildCount() != 0) {
                activity.requestAreas(2, item.getAreaId());
                activity.listView.setSelection(0);
            } else {
                activity.button.setEnabled(true);
            }
        } else {//选择市
            activity.button.setEnabled(true);
            activity.city = item.getAreaName();
            activity.cityId = item.getAreaId();
        }
        activity.level++;
        // The text joins all three stored names with spaces. A level not chosen yet shows whatever
        // its field currently holds.
        activity.locationText.setText(activity.getString(R.string.location_txt) + activity.nation + " " + activity.province + " " + activity.city);
    }
}
