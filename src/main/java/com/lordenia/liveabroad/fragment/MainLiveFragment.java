/*
 * Shows the live screen: three MainLiveHotFragment pages (types 1 to 3 for hot, new and nearby)
 * under tabs, plus header buttons for buying VIP, the voice room, going live and the live rank.
 * Loading, unloading and activity results are passed to the page on screen. Going live needs
 * camera and audio. On Android M and later it asks through requestPermissions, and all three
 * permission callbacks check again before starting. On older versions it uses the AudioPermission
 * and CameraPermission helpers. The ApiClient's success callback does nothing, and errors are
 * shown as toasts.
 */
package com.lordenia.liveabroad.fragment;

import android.Manifest;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.hktbay.myshow.R;
import com.lordenia.liveabroad.activity.AudioRoomActivity;
import com.lordenia.liveabroad.activity.LiveRankActivity;
import com.lordenia.liveabroad.activity.QavHostActivity;
import com.lordenia.liveabroad.adapter.FragmentPagerAdapterEx;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.PayPresenter;
import com.lordenia.liveabroad.utils.permission.AudioPermission;
import com.lordenia.liveabroad.utils.permission.CameraPermission;
import com.yanzhenjie.permission.AndPermission;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class MainLiveFragment extends BaseFragment implements View.OnClickListener, OkGoCallback {

    private View rootView;

    private ViewPager viewPager;
    private FragmentPagerAdapterEx pagerAdapter;

    private String[] titles;
    private Integer[] types;

    TabLayout tabLayout;
    private ApiClient httpRequest;
    /**
     * Indexed the same as the pager positions, so the current item picks the page to forward calls
     * to.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    @Override
    public final void loadData() {
        // Loads only the page on screen, and only when this fragment's view exists, it is visible
        // and data is not yet loaded. An empty page list returns early.
        if (viewCreated && visible && !dataLoaded) {
            if (fragments.size() == 0){
                return;
            }
            fragments.get(viewPager.getCurrentItem()).loadData();
        }
    }

    @Override
    protected final void unloadData() {
        // Unlike loadData, this does not check visibility or the view flag. It still needs
        // viewPager to be set when the page list is not empty.
        if (fragments.size() == 0){
            return;
        }
        fragments.get(viewPager.getCurrentItem()).unloadData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_dynamic, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        httpRequest = new ApiClient(getActivity(), this);

        rootView.findViewById(R.id.rl).setBackgroundResource(R.drawable.main_tab_first_title_bg);

        // The VIP and voice-room buttons use lambdas, so onClick only handles the go-live and rank
        // buttons.
        rootView.findViewById(R.id.vipBtn).setOnClickListener(view1 -> onVipClick(view1));
        GlideUtils.loadImage(getActivity(), R.drawable.main_tab_first_vip, (ImageView) rootView.findViewById(R.id.vipBtn));
        GlideUtils.loadImage(getActivity(), R.drawable.ic_voice_room_home, (ImageView) rootView.findViewById(R.id.voiceRoom));
        rootView.findViewById(R.id.voiceRoom).setOnClickListener(view12 -> onVoiceRoomClick(view12));

        types = new Integer[]{1, 2, 3};
        titles = new String[]{getString(R.string.live_tab_hot), getString(R.string.live_tab_new), getString(R.string.live_tab_nearby)};
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabLayout);

        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        pagerAdapter = new FragmentPagerAdapterEx(getChildFragmentManager());
        for (int i = 0; i < types.length; i++) {
            BaseFragment fragment = new MainLiveHotFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("type", types[i]);
            fragment.setArguments(bundle);
            fragments.add(fragment);
            pagerAdapter.addFragment(fragment, titles[i]);
        }

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // A saved live page of 3 opens nearby at index 2, and 2 opens new at index 1. Any other
        // value opens hot at index 0.
        if (AppStatus.getInstance().getDeviceTokenStore().getLvbPage() == 3) {
            viewPager.setCurrentItem(2);
        } else if (AppStatus.getInstance().getDeviceTokenStore().getLvbPage() == 2) {
            viewPager.setCurrentItem(1);
        } else {
            viewPager.setCurrentItem(0);
        }

        tabLayout.setupWithViewPager(viewPager);
        // Posted so the padding task runs after the current setup finishes and the tabs exist.
        tabLayout.post(new AdjustTabPaddingTask(this));

        rootView.findViewById(R.id.golive).setOnClickListener(this);
        rootView.findViewById(R.id.liveRank).setOnClickListener(this);
        GlideUtils.loadImage(getActivity(), R.drawable.ic_liverank, (ImageView) rootView.findViewById(R.id.liveRank));
        GlideUtils.loadImage(getActivity(), R.drawable.golive, (ImageView) rootView.findViewById(R.id.golive));

        viewCreated = true;
        // Called after viewCreated is set, because loadData needs that flag.
        loadData();
    }

    private void onVoiceRoomClick(View view) {
        startActivity(new Intent(getActivity(), AudioRoomActivity.class));
    }

    @Override
    public void onClick(View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.golive:
                // On M and later, the result arrives through the permission callbacks below. On
                // older versions, && checks the camera only when audio passes, and live starts
                // only if both return true.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    requestPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
                } else {
                    if (AudioPermission.requestAudioPermission(getActivity(), true)
                            && (CameraPermission.requestCameraPermission(getActivity(), true))) {
                        startLive();
                    }
                }
                break;
            case R.id.liveRank:
                startActivity(new Intent(getActivity(), LiveRankActivity.class));
                break;
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (fragments.size() == 0){
            return;
        }
        // Passes every result to the visible page only.
        fragments.get(viewPager.getCurrentItem()).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * All three permission callbacks behave the same way. Live starts only when AndPermission.hasPermissions passes for
     * both camera and audio; otherwise the denied notice lists both permissions. The outcome
     * depends on that check, not on which callback fired.
     */
    @Override
    protected final void onPermissionRationale() {
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            startLive();
        } else {
            showPermissionDenied(getActivity(), Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    protected final void onPermissionGranted() {
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            startLive();
        } else {
            showPermissionDenied(getActivity(), Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        }
    }

    @Override
    protected final void onPermissionDenied() {
        if (AndPermission.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
            startLive();
        } else {
            showPermissionDenied(getActivity(), Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO));
        }
    }

    /**
     * Opens QavHostActivity. It is reached only after both camera and audio checks pass.
     */
    private void startLive() {
        Intent intent = new Intent(getActivity(), QavHostActivity.class);
        startActivity(intent);
    }

    @Override
    public void okGoSuccess(JSONObject resObj, Call call, Response response, int requestCode, Object remark) {
    }

    @Override
    public void okGoError(int code, String errorMsg, int requestCode) {
        if (!TextUtils.isEmpty(errorMsg)) {
            CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the ApiClient made in onViewCreated. The null check covers a fragment destroyed
        // before its view was created.
        if (httpRequest != null) {
            httpRequest.release();
        }
    }

    private void onVipClick(View view) {
        // Each tap makes a new PayPresenter for the current activity and starts the VIP purchase.
        PayPresenter presenter = new PayPresenter(getActivity());
        presenter.buyVip();
    }

}
