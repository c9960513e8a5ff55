/*
 * Handles one result from the Baidu location client. It stops the client on both paths and records
 * the outcome in the activity's locationState, then calls updateLocationText. On success it also
 * stores the country, province and city; on failure it leaves those fields as they were.
 */
package com.lordenia.liveabroad.activity.userinfo;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

public final class LocationListener implements BDLocationListener {
    private UserLocationActivity activity;

    public LocationListener(UserLocationActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveLocation(BDLocation result) {
        // A result is rejected if its type is 62 or if its latitude prints as 4.9E-324, which is
        // Java's Double.MIN_VALUE.
        if (result.getLocType() != 62 &&
                !"4.9E-324".equals(result.getLatitude() + "")) {
            activity.savedNation = result.getCountry();
            activity.savedProvince = result.getProvince();
            activity.savedCity = result.getCity();
            new StringBuilder("contry :").append(result.getCountry());

            activity.locationClient.stop();
            // State 1 marks a usable fix; state 2 is set on the rejected path below.
            activity.locationState = 1;
            activity.updateLocationText();
        } else {
            activity.locationClient.stop();
            activity.locationState = 2;
            activity.updateLocationText();
        }
    }
}
