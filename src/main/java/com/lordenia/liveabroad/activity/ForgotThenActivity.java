/*
 * Shows a static follow-up screen with a title bar using the login text. Listener objects holding
 * this activity are attached to the title's left area and to the login button.
 */
package com.lordenia.liveabroad.activity;

import android.widget.RelativeLayout;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.common.view.TitleViewCommon;

public class ForgotThenActivity extends BaseActivity {

    @Override
    protected final void initPage() {
        super.initPage();
        setContentView(R.layout.activity_forgot_then);
        TitleViewCommon mTitle = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout),
                getString(R.string.login_bt),
                getResources().getColor(R.color.white), true,
                false);
        mTitle.getLeftLayout().setOnClickListener(new ForgotThenBackListener(this));
        findViewById(R.id.login).setOnClickListener(new ForgotThenCloseListener(this));
    }
}
