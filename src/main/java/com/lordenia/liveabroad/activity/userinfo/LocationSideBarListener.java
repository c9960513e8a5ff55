/*
 * Links the letter side bar of UserLocationActivity to its area list: picking a letter scrolls
 * listView to the first area whose first letter matches, ignoring case.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.lordenia.liveabroad.common.view.SideBar;

final class LocationSideBarListener implements SideBar.ISideBarSelectCallBack {

    private UserLocationActivity locationActivity;

    LocationSideBarListener(UserLocationActivity locationActivity) {
        this.locationActivity = locationActivity;
    }

    @Override
    public final void onSelectStr(int index, String selectStr) {

        for (int i = 0; i < locationActivity.areaList.size(); i++) {
            // Stops at the first match; if no area starts with that letter, the list stays where
            // it was.
            if (selectStr.equalsIgnoreCase(locationActivity.areaList.get(i).getFirstLetter())) {
                locationActivity.listView.setSelection(i); // 选择到首字母出现的位置
                return;
            }
        }
    }
}
