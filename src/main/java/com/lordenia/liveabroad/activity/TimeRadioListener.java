/*
 * Maps the time radio group to ScreenActivity.timeType: rb_time0 through rb_time4 give 0 to 4 in
 * order.
 */
package com.lordenia.liveabroad.activity;

import android.widget.RadioGroup;

import com.hktbay.myshow.R;

final class TimeRadioListener implements RadioGroup.OnCheckedChangeListener {

    private ScreenActivity activity;

    TimeRadioListener(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // An unlisted id leaves the previous timeType in place.
        switch (checkedId) {
            case R.id.rb_time0:
                activity.timeType = 0;
                break;
            case R.id.rb_time1:
                activity.timeType = 1;
                break;
            case R.id.rb_time2:
                activity.timeType = 2;
                break;
            case R.id.rb_time3:
                activity.timeType = 3;
                break;
            case R.id.rb_time4:
                activity.timeType = 4;
                break;
        }
    }
}
