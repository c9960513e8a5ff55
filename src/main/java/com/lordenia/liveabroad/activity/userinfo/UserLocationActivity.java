/*
 * A three-level area picker (nation, then province, then city) that loads each level's list from
 * the server with command 1005 and tracks one confirmed name and id per level. Tapping the loc
 * view confirms the highlighted area and, if it has children, requests the next level, while
 * tapping the text view resets everything to the top level. updateLocationText compares each
 * freshly loaded list with the saved names to offer a one-tap suggestion. The button then either
 * returns the choice as JSON (isScreen), saves it with command 2008 when a Userinfo was passed in,
 * or stores the ids in the data manager and moves to the next signup screen.
 */
package com.lordenia.liveabroad.activity.userinfo;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.BaseActivity;
import com.lordenia.liveabroad.adapter.AreaAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.SideBar;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.entity.AreaBean;
import com.lordenia.liveabroad.entity.Userinfo;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Data moves through the shared fields, not through parameters: requestAreas fills areaList,
 * okGoSuccess hands the list to the adapter, and onClick writes into the per-level name and id
 * fields that onNextClick and the 2008 reply read.
 */
public class UserLocationActivity extends BaseActivity implements View.OnClickListener, OkGoCallback {
    ListView listView;
    ArrayList<AreaBean> areaList = new ArrayList<>();
    /**
     * An id of 0 means that level has not been chosen; onNextClick only treats values above 0 as
     * chosen.
     */
    int nationId = 0;
    int provinceId = 0;
    int cityId = 0;
    String nation = "";
    String province = "";
    String city = "";
    /**
     * The saved names are what updateLocationText matches, ignoring case, against the area names
     * of the list being shown.
     */
    String savedNation = "";
    String savedProvince = "";
    String savedCity = "";
    /**
     * The level whose list is on screen: 0 nation, 1 province, 2 city. onClick raises it after
     * each confirmation.
     */
    int level = 0;
    AreaAdapter adapter;
    TextView loc;
    private SideBar sideBar;
    public LocationClient locationClient = null;

    // 创建定位监听器
    private BDLocationListener locationListener = new LocationListener(this);
    Button button;
    /**
     * The area offered in the loc view. It is set only by updateLocationText and cleared on reset
     * or when a leaf is confirmed, so a null value makes loc taps do nothing.
     */
    private AreaBean selectedArea;
    /**
     * When true, the button is enabled from the start and onNextClick returns the choice to the
     * caller rather than saving it.
     */
    private boolean isScreen;
    /**
     * 0 means still locating (loc shows the locating text and is disabled); any other value makes
     * updateLocationText look for a saved-name match.
     */
    int locationState = 0;
    TextView locationText;
    private ApiClient httpPresenter;
    private Userinfo userInfo;
    /**
     * Time of the last accepted loc tap, used for a 500 ms guard against double taps.
     */
    private long lastClickTime = 0l;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userinfo_location);
        userInfo = (Userinfo) getIntent().getSerializableExtra("Userinfo");
        isScreen = getIntent().getBooleanExtra("isScreen", false);
        httpPresenter = new ApiClient(this, this);
        TitleViewCommon titleView = new TitleViewCommon((RelativeLayout) findViewById(R.id.title_layout), "", getResources().getColor(R.color.white), true, false);
        titleView.getLeftLayout().setOnClickListener(new UserLocationCloseListener(this));
        button = (Button) findViewById(R.id.button);
        button.setOnClickListener(v -> onNextClick(v));
        listView = (ListView) findViewById(R.id.listView);
        sideBar = (SideBar) this.findViewById(R.id.side_bar);
        locationText = (TextView) findViewById(R.id.text);
        loc = (TextView) findViewById(R.id.loc);
        loc.setOnClickListener(this);
        locationText.setOnClickListener(this);
        sideBar.setOnStrSelectCallBack(new LocationSideBarListener(this));
        // With an existing profile or in screen mode this is the final step, so the button is
        // relabelled as complete.
        if (userInfo != null || isScreen) {
            ((TextView) findViewById(R.id.button)).setText(R.string.complete);
        }

        adapter = new AreaAdapter(this);
        adapter.setOnAreaClickListener(new LocationAreaListener(this));
        listView.setAdapter(adapter);
        // Outside screen mode the button stays disabled until a leaf area (one with no children)
        // is confirmed in onClick.
        if (isScreen) {
            button.setEnabled(true);
        } else {
            button.setEnabled(false);
        }
        requestPermissions(new String[]{
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
        });
        // Level 0 with parent 0 requests the top-level list, which is the nations.
        requestAreas(0, 0);
    }

    /**
     * Asks for the areas of a given level under parentId, and the reply comes back to okGoSuccess
     * as command 1005. Network and parameter errors go to okGoError with the same key, so they
     * show a toast and leave the current list as it is.
     */
    void requestAreas(int level, int parentId) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 1005);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("areaId", parentId);
            params.put("areaLevel", level);
            httpPresenter.sendCommand(1005, params, false, this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 1005);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text:
                // Tapping the path text discards every choice and starts again from the nation
                // list.
                nationId = 0;
                provinceId = 0;
                cityId = 0;
                nation = "";
                province = "";
                city = "";
                selectedArea = null;
                level = 0;
                locationText.setText(getString(R.string.location_txt) + nation + " " + province + " " + city);
                if (isScreen) {
                    button.setEnabled(true);
                } else {
                    button.setEnabled(false);
                }
                requestAreas(0, 0);
                break;
            case R.id.loc:
                // 防止重复点击
                if (System.currentTimeMillis() - lastClickTime < 500) {
                    return;
                }
                lastClickTime = System.currentTimeMillis();
                // Nothing is offered (still locating, no match, or a leaf was just confirmed), so
                // the tap is ignored.
                if (null == selectedArea) {
                    return;
                }
                // The offered area fills the slot for the current level. For example, at level 1
                // it sets province and provinceId, and the nation fields are kept.
                switch (level) {
                    case 0:
                        nation = selectedArea.getAreaName();
                        nationId = selectedArea.getAreaId();
                        break;
                    case 1:
                        province = selectedArea.getAreaName();
                        provinceId = selectedArea.getAreaId();
                        break;
                    case 2:
                        city = selectedArea.getAreaName();
                        cityId = selectedArea.getAreaId();
                        break;
                }
                // An area with children loads the next level under it. A leaf ends the drill-down:
                // it enables the button and clears selectedArea so further loc taps return early.
                if (selectedArea.getChildCount() != 0) {
                    requestAreas(level + 1, selectedArea.getAreaId());
                    listView.setSelection(0);
                } else {
                    button.setEnabled(true);
                    selectedArea = null;
                }
                locationText.setText(getString(R.string.location_txt) + nation + " " + province + " " + city);
                // Incremented whether or not children were requested, so after a leaf at level 2
                // the level becomes 3 and no case in the switch above matches.
                level++;
                break;
        }
    }


    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int commandKey, Object args) {
        switch (commandKey) {
            // Reply to the save sent by onNextClick, which sends it only when userInfo is
            // non-null. Only non-empty names are copied, so unchosen lower levels keep their
            // previous profile values.
            case 2008:
                if (!TextUtils.isEmpty(nation)) {
                    userInfo.setNation(nation);
                    // The nation is stored by name and by id, but province and city are stored by
                    // id only.
                    AppStatus.getInstance().getDataManager().setNation(nation);
                    AppStatus.getInstance().getDataManager().setNationId(nationId);
                }
                if (!TextUtils.isEmpty(province)) {
                    userInfo.setProvince(province);
                    AppStatus.getInstance().getDataManager().setProvinceId(provinceId);
                }
                if (!TextUtils.isEmpty(city)) {
                    userInfo.setCity(city);
                    AppStatus.getInstance().getDataManager().setCityId(cityId);
                }
                setResult(RESULT_OK, new Intent().putExtra("mUserinfo", userInfo));
                finish();
                break;
            // A new area list replaces the old one completely. It is sorted by AreaBean's natural
            // order, and then the suggestion is refreshed against it.
            case 1005:
                listView.setSelection(0);
                areaList.clear();
                JSONArray jsonAreaList = jsonObject.optJSONArray("areaList");
                for (int i = 0; i < jsonAreaList.length(); i++) {
                    areaList.add(new AreaBean(jsonAreaList.optJSONObject(i)));
                }
                Collections.sort(areaList);
                adapter.setAreas(areaList);
                updateLocationText();
                break;
        }
    }

    /**
     * Chooses what the loc view shows for the current list. With locationState non-zero, it scans
     * the adapter's areas for a case-insensitive match with the saved name for the current level,
     * and the first match becomes selectedArea. With no match, the default branch falls through
     * into case 2 and shows the unknown text. Because && binds tighter than ||, the
     * unparenthesised level-1 clause groups the same way as the other two.
     */
    void updateLocationText() {
        switch (locationState) {
            case 0:
                selectedArea = null;
                loc.setText(R.string.location_ing);
                loc.setEnabled(false);
                break;
            default:
                for (int i = 0; i < adapter.getAreas().size(); i++) {
                    if ((level == 0 && adapter.getAreas().get(i).getAreaName().equalsIgnoreCase(savedNation))
                            || level == 1 && adapter.getAreas().get(i).getAreaName().equalsIgnoreCase(savedProvince)
                            || (level == 2 && adapter.getAreas().get(i).getAreaName().equalsIgnoreCase(savedCity))) {
                        selectedArea = adapter.getAreas().get(i);
                        loc.setText(selectedArea.getAreaName());
                        loc.setEnabled(true);
                        return;
                    }
                }
            case 2:
                selectedArea = null;
                loc.setText(R.string.location_unkonw);
                loc.setEnabled(false);
                break;
        }
    }

    @Override
    protected final boolean shouldGoHome() {
        return false;
    }

    @Override
    protected final void onExtraInit() {
        // The client is built on the application context, and the listener is registered before
        // start() so the first result reaches it.
        locationClient = new LocationClient(getApplicationContext());
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式：高精度
        option.setCoorType("bd09ll");//设置返回的定位结果坐标系
        option.setScanSpan(0);//设置发起定位请求的间隔
        option.setIsNeedAddress(true);//设置是否需要地址信息
        option.setIsNeedLocationDescribe(true);//设置是否需要地址描述
        option.setOpenGps(true);//设置是否使用gps
        option.setIsNeedLocationPoiList(true);//设置是否需要POI结果
        option.setIgnoreKillProcess(false);//设置stop时是否杀死定位进程
        locationClient.setLocOption(option);
        locationClient.start();
    }

    @Override
    protected final void onPermissionDenied(List<String> deniedPermissions) {
        CommonUtils.showToast(getString(R.string.android_permission_not_grant), Toast.LENGTH_SHORT);
    }

    @Override
    public void okGoError(int errorCode, String errorMsg, int commandKey) {
        if (!TextUtils.isEmpty(errorMsg)) {
            CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The ApiClient is released, then the location listener is unregistered and nulled so a
        // second pass skips the unregister.
        if (null != httpPresenter) {
            httpPresenter.release();
        }
        try {
            if (null != locationClient && null != locationListener) {
                locationClient.unRegisterLocationListener(locationListener);
                locationListener = null;
            }
        } catch (Exception e) {
            new StringBuilder("unregisterLocationListener fail:").append(e.getMessage());
        }
    }

    private void onNextClick(View view) {
        // Screen mode reports the deepest chosen level. For example, nationId 5, provinceId 12,
        // cityId 0 gives choseLev 1, choseAreaId 12, and ChoseArea equal to nation plus a space
        // plus province. With nothing chosen, all three values stay 0, 0 and an empty string.
        if (isScreen) {
            try {
                JSONObject jsonObject;
                int choseLev = 0;
                int choseAreaId = 0;
                String choseArea = "";
                Intent intent = new Intent();
                if (nationId > 0) {
                    choseAreaId = nationId;
                    choseArea = nation;
                }
                if (provinceId > 0) {
                    choseLev = 1;
                    choseAreaId = provinceId;
                    choseArea = nation + " " + province;
                }
                if (cityId > 0) {
                    choseLev = 2;
                    choseAreaId = cityId;
                    choseArea = nation + " " + province + " " + city;
                }
                jsonObject = new JSONObject();
                jsonObject.put("choseLev", choseLev);
                jsonObject.put("choseAreaId", choseAreaId);
                jsonObject.put("ChoseArea", choseArea);
                intent.putExtra("data", jsonObject.toString());
                setResult(RESULT_OK, intent);
                finish();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // Editing an existing profile sends the three ids as command 2008, and okGoSuccess
            // finishes the screen with the updated Userinfo.
            if (userInfo != null) {
                if (!NetworkUtils.isNetworkAvailable(this)) {
                    okGoError(-1, getString(R.string.net_error_tip), 2008);
                    return;
                }
                try {
                    JSONObject params = new JSONObject();
                    params.put("nationId", nationId);
                    params.put("provinceId", provinceId);
                    params.put("cityId", cityId);
                    httpPresenter.sendCommand(2008, params, true, this);
                } catch (Exception e) {
                    e.printStackTrace();
                    okGoError(-1, getString(R.string.data_error_tip), 2008);
                }
            } else {
                // Signup flow without a profile: the ids go to the data manager, and the next
                // screen depends on the stored sex (0, set by the woman button, leads to the
                // wealth screen for women).
                AppStatus.getInstance().getDataManager().setNationId(nationId);
                AppStatus.getInstance().getDataManager().setProvinceId(provinceId);
                AppStatus.getInstance().getDataManager().setCityId(cityId);
                if (AppStatus.getInstance().getDataManager().getSex() == 0) {
                    startActivity(new Intent(this, UserGirlWealthActivity.class));
                } else {
                    startActivity(new Intent(this, UserWorkActivity.class));
                }
                // An analytics event marks the signup step, here step 3.
                Map<String, String> map = new HashMap<>();
                map.put("step", "3");
                map.put("date", CommonUtils.formatNow("yyyy-MM-dd"));
                MobclickAgent.onEvent(this, "PerfectInformation", map);
            }
        }
    }
}
