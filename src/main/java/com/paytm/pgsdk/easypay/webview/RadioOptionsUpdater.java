/*
 * Shows the radio helper and fills its two option labels from the screen's options map, using the
 * keys option1 and option2.
 */
package com.paytm.pgsdk.easypay.webview;

import android.widget.TextView;

import com.paytm.pgsdk.R;

final class RadioOptionsUpdater implements Runnable {

    private RadioScreen radioScreen;

    RadioOptionsUpdater(RadioScreen radioScreen) {
        this.radioScreen = radioScreen;
    }

    public final void run() {
        this.radioScreen.helperManager.setHelperVisibility(R.id.radioHelper, Boolean.TRUE);
        // Both labels have to be in the activity's current layout, since findViewById returns null
        // for a missing id.
        TextView textView = (TextView) this.radioScreen.activity.findViewById(R.id.radio_button1);
        TextView textView2 = (TextView) this.radioScreen.activity.findViewById(R.id.radio_button2);
        textView.setText(this.radioScreen.options.get("option1"));
        textView2.setText(this.radioScreen.options.get("option2"));
    }
}
