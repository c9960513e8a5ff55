/*
 * A filter screen with two layouts chosen by the "type" extra. Type 2 edits the nearby settings,
 * sex and maximum distance in km. Other types edit the age range, active time, area and sex. Start
 * values are read from the device token store, and listeners copy every change into fields. Save
 * writes them back, posts a RefreshEvent on EventBus and closes. An area picked in
 * UserLocationActivity comes back as JSON in onActivityResult.
 */
package com.lordenia.liveabroad.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.userinfo.UserLocationActivity;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.common.view.TwoWayRattingBar;
import com.lordenia.liveabroad.entityBus.RefreshEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ScreenActivity extends BaseActivity implements View.OnClickListener {


	private TextView ageText;
	TextView distanceText;
	/**
	 * Ages span 0 to 80, and the two-way bar works in fractions of 80.
	 */
	int maxAge = 80, minAge = 0;

	/**
	 * Default maximum distance, used until a stored value is loaded in nearby mode.
	 */
	int maxDistance = 100;

	// 选择者地区
	private int choseAreaId = 0;

	private int choseLev = 0;
	private SeekBar distanceSeekBar;
	/**
	 * sex is 1, 0, or -1 for any (rb_sex0). timeType is 0 to 4, matching the five time buttons.
	 */
	int sex = -1, timeType = 0;
	private String area = "";

	private TwoWayRattingBar rattingBar;
	private RadioGroup sexGroup, timeGroup;
	private TextView locationText;
	private String[] timeArray;
	private String[] sexArray;
	private int type;

	@Override
	protected final void initPage() {
		super.initPage();
		setContentView(R.layout.activity_screen);
		type = getIntent().getIntExtra("type", 0);
		ageText = (TextView) findViewById(R.id.tv_age);
		rattingBar = (TwoWayRattingBar) findViewById(R.id.rattingbar);
		distanceSeekBar = (SeekBar) findViewById(R.id.seekbar);
        distanceText = (TextView) findViewById(R.id.distance_progress);
        sexArray = getResources().getStringArray(R.array.screen_sex);
		findViewById(R.id.cancel).setOnClickListener(this);
		findViewById(R.id.save).setOnClickListener(this);
		findViewById(R.id.llsearch).setOnClickListener(this);
		sexGroup = findViewById(R.id.radio_sex);
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						// rb_sex1 maps to 1, rb_sex2 to 0, and any other id to -1.
						if (checkedId == R.id.rb_sex1) {
							sex = 1;
						} else if (checkedId == R.id.rb_sex2) {
							sex = 0;
						} else {
							sex = -1;
        }
				}
			});
		if (type == 2) {
			// 附近
			maxDistance = AppStatus.getInstance().getDeviceTokenStore().getMaxDistance();
			sex = AppStatus.getInstance().getDeviceTokenStore().getNearbySex();
			findViewById(R.id.tv_time).setVisibility(View.GONE);
			findViewById(R.id.radio_time).setVisibility(View.GONE);
			findViewById(R.id.distance_rl).setVisibility(View.VISIBLE);
			distanceText.setText(maxDistance + "KM");
			// Progress is set before the listener is attached, so the loaded value does not go
			// through it.
			distanceSeekBar.setProgress(maxDistance);
            distanceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress,
                                                  boolean fromUser) {
                        distanceText.setText(progress + "KM");
						// Progress is taken directly as kilometres, e.g. 35 shows "35KM" and saves
						// 35.
						maxDistance = progress;
					}
				});
			rattingBar.setVisibility(View.GONE);
			findViewById(R.id.rl_location).setVisibility(View.GONE);
			ageText.setText(R.string.screen_length);
		} else {
			rattingBar.setVisibility(View.VISIBLE);
            rattingBar.setOnProgressChangeListener(new TwoWayRattingBar.OnProgressChangeListener() {
					@Override
					public void onProgressChanged(int left, int right) {
						minAge = left;
						maxAge = right;

					}
				});
			ageText.setText(R.string.screen_age);
			locationText = (TextView) findViewById(R.id.tv_location);
			timeArray = getResources().getStringArray(R.array.screen_time);
			findViewById(R.id.ll_location).setOnClickListener(this);
			timeGroup = findViewById(R.id.radio_time);
			// This local type shadows the field and holds the stored time type. Values outside 0
			// to 4 leave no time button checked.
			int type = AppStatus.getInstance().getDeviceTokenStore().getTimeType();
			switch (type) {
				case 0:
					timeGroup.check(R.id.rb_time0);
					break;
				case 1:
					timeGroup.check(R.id.rb_time1);
					break;
				case 2:
					timeGroup.check(R.id.rb_time2);
					break;
				case 3:
					timeGroup.check(R.id.rb_time3);
					break;
				case 4:
					timeGroup.check(R.id.rb_time4);
					break;

			}
			maxAge = AppStatus.getInstance().getDeviceTokenStore().getMaxAge();
			minAge = AppStatus.getInstance().getDeviceTokenStore().getMinAge();
			sex = AppStatus.getInstance().getDeviceTokenStore().getScreenSex();
			// The bar takes fractions of 80: for example minAge 20 and maxAge 60 give 0.25 and
			// 0.75.
			rattingBar.setInitLeft(minAge / 80.0f);
			rattingBar.setInitRight(maxAge / 80.0f);
			timeType = AppStatus.getInstance().getDeviceTokenStore().getTimeType();
			findViewById(R.id.distance_rl).setVisibility(View.GONE);
			locationText.setText(TextUtils.isEmpty(AppStatus.getInstance().getDeviceTokenStore().getArea()) ? getString(R.string.screen_select_all) : AppStatus.getInstance().getDeviceTokenStore().getArea());
			area = AppStatus.getInstance().getDeviceTokenStore().getArea();
			choseAreaId = AppStatus.getInstance().getDeviceTokenStore().getAreaId();
			choseLev = AppStatus.getInstance().getDeviceTokenStore().getAreaLevel();
            timeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group, int checkedId) {
						if (checkedId == R.id.rb_time0) {
							timeType = 0;
						} else if (checkedId == R.id.rb_time1) {
							timeType = 1;
						} else if (checkedId == R.id.rb_time2) {
							timeType = 2;
						} else if (checkedId == R.id.rb_time3) {
							timeType = 3;
						} else {
							timeType = 4;
						}
					}
				});
		}
		// Runs in both modes once sex is loaded. Checking a button fires the sex listener, which
		// sets sex to match: a stored 5 checks rb_sex0 and becomes -1.
		switch (sex) {
			case 1:
				sexGroup.check(R.id.rb_sex1);
				break;
			case 0:
				sexGroup.check(R.id.rb_sex2);
				break;
			default:
				sexGroup.check(R.id.rb_sex0);
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.llsearch:
				startActivity(new Intent(this, SearchNickIdActivity.class));
				break;
			case R.id.cancel:
				this.finish();
				break;
			case R.id.ll_location:
				startActivityForResult(new Intent(this, UserLocationActivity.class).putExtra("isScreen", true), 1);
				break;
			case R.id.save:
				RefreshEvent event = new RefreshEvent(0);
				// Type 1 saves the full filter. Every other type, including 2, saves only the
				// nearby sex and distance.
				if (type == 1) {
					// time limit in seconds, -1 for no limit
					int times = -1;
					// Converted to seconds: timeType 2 gives 24*60*60 = 86400. Type 0 or any other
					// value stays -1.
					if (timeType == 1) {
						times = 3 * 60 * 60;
					} else if (timeType == 2) {
						times = 24 * 60 * 60;
					} else if (timeType == 3) {
						times = 3 * 24 * 60 * 60;
					} else if (timeType == 4) {
						times = 7 * 24 * 60 * 60;
					}
					AppStatus.getInstance().getDeviceTokenStore().setMinAge(minAge);
					AppStatus.getInstance().getDeviceTokenStore().setMaxAge(maxAge);
					AppStatus.getInstance().getDeviceTokenStore().setAreaId(choseAreaId);
					AppStatus.getInstance().getDeviceTokenStore().setAreaLevel(choseLev);
					AppStatus.getInstance().getDeviceTokenStore().setArea(area);
					AppStatus.getInstance().getDeviceTokenStore().setTimeLimit((long) times);
					AppStatus.getInstance().getDeviceTokenStore().setTimeType(timeType);
					AppStatus.getInstance().getDeviceTokenStore().setScreenSex(sex);
					// where records which group of settings was saved: 1 for the filter, 2 for
					// nearby.
					event.setWhere(1);
				} else {
					event.setWhere(2);
					AppStatus.getInstance().getDeviceTokenStore().setNearbySex(sex);
					AppStatus.getInstance().getDeviceTokenStore().setMaxDistance(maxDistance);

				}
				// Posted before finish, after the store is updated, so subscribers read the new
				// values.
				EventBus.getDefault().post(event);
				finish();
				break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only successful results from the location picker (request 1) are handled.
		if (resultCode == RESULT_OK && requestCode == 1) {
			data.getStringExtra("data");
			try {
				JSONObject dataObject = new JSONObject(data.getStringExtra("data"));
				// Missing keys fall back: the area to the "all" text, and the level and id to 0.
				// These are held in fields and stored only on save.
				area = dataObject.optString("ChoseArea", getString(R.string.screen_select_all));
				choseLev = dataObject.optInt("choseLev", 0);
				choseAreaId = dataObject.optInt("choseAreaId", 0);
				locationText.setText(TextUtils.isEmpty(area) ? getString(R.string.screen_select_all) : area);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

	}
}
