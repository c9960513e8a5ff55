/*
 * Saves a settings switch to shared preferences. For the switch tagged "key_msg", checked stores 1
 * and unchecked stores 0 under "key_set_notice"; other tags are ignored.
 */
package com.lordenia.liveabroad.activity;

import android.view.View;

import com.lordenia.liveabroad.common.view.SwitchButton;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;

final class SwitchChangedListener implements SwitchButton.OnChangedListener {

    private SetActivity activity;

    SwitchChangedListener(SetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void OnChanged(View v, boolean CheckState) {
        // Every view using this listener needs a String tag, since the tag is cast and then
        // compared.
        String tag = (String) v.getTag();
        if (tag.equals("key_msg")) {
            if (CheckState) {
                SharedPrefsUtils.saveInt(activity, "key_set_notice", 1);
            } else {
                SharedPrefsUtils.saveInt(activity, "key_set_notice", 0);
            }
        }
    }
}
