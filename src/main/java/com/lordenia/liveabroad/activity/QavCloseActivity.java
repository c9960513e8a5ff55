/*
 * Shows a summary after a live session ends. The viewer count, income, duration and end time come
 * from intent extras, and the user's avatar and live name come from the app-wide data manager. The
 * close button finishes the activity.
 */
package com.lordenia.liveabroad.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;

public class QavCloseActivity extends BaseActivity implements View.OnClickListener {

    private int peopleNum = 0;
    private int income = 0;
    private long duration;
    private long endTime;

    private ImageView userIcon;
    private TextView curTimeText;
    private TextView liveNameText;
    private TextView liveTimeText;
    private TextView liveUserCountText;
    private TextView liveMeiliText;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.qav_close_activity);
        // Every extra defaults to 0 when absent, so a launch without extras shows zero counts.
        peopleNum = getIntent().getIntExtra("peopleNum", 0);
        income = this.getIntent().getIntExtra("income", 0);
        duration = getIntent().getLongExtra("duration", 0l);
        endTime = getIntent().getLongExtra("endTime", 0l);

        userIcon = (ImageView) findViewById(R.id.userIcon);
        curTimeText = (TextView) findViewById(R.id.curTimeTxt);
        liveNameText = (TextView) findViewById(R.id.liveNmae);
        liveTimeText = (TextView) findViewById(R.id.liveTime);
        liveUserCountText = (TextView) findViewById(R.id.liveUserCount);
        liveMeiliText = (TextView) findViewById(R.id.liveMeili);


        findViewById(R.id.closeBtn).setOnClickListener(this);

        GlideUtils.loadPlaceholderImage(this, AppStatus.getInstance().getDataManager().getUserIcon(), userIcon);
        curTimeText.setText(CommonUtils.formatTimestamp(endTime));
        liveNameText.setText(AppStatus.getInstance().getDataManager().getLiveName());
        // The long duration is narrowed to int before formatting.
        liveTimeText.setText(CommonUtils.formatDuration((int) duration));
        // Concatenating with "" turns the ints into text; passing a bare int to setText would be
        // read as a string resource id.
        liveUserCountText.setText(peopleNum + "");
        liveMeiliText.setText(income + "");

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeBtn) {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
