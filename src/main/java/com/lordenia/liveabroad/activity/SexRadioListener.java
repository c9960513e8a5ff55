/*
 * Stores the sex filter chosen in a radio group on ScreenActivity: rb_sex0 gives -1, rb_sex1 gives
 * 1 and rb_sex2 gives 0.
 */
package com.lordenia.liveabroad.activity;

import android.widget.RadioGroup;

import com.hktbay.myshow.R;

final class SexRadioListener implements RadioGroup.OnCheckedChangeListener {

    private ScreenActivity activity;

    SexRadioListener(ScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any other checked id leaves sex unchanged.
        switch (checkedId) {
            case R.id.rb_sex0:
                activity.sex = -1;
                break;
            case R.id.rb_sex1:
                activity.sex = 1;
                break;
            case R.id.rb_sex2:
                activity.sex = 0;
                break;
        }
    }
}
