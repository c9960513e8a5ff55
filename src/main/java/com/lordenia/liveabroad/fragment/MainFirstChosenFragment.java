/*
 * Shows user cards one at a time in a SwipeFlingAdapterView, fetched page by page with command
 * 3006, or with command 10003 and type 5 when the user type is 1, and appended to UserListAdapter.
 * Swiping a card right sends a follow request (command 3000), and a reply with mutualWatch 1 opens
 * LikeSuccessActivity. While a card is dragged, onScroll fades in the follow or nofollow icon.
 * Both exit callbacks advance swipeCount; for a non-VIP user of type 0, each time it reaches a
 * multiple of the server's lookNum the VIP layout appears and the chronometer is given lockTime.
 * When one card is left the next page is requested, and a first-run splash is shown once, tracked
 * in shared preferences.
 */
package com.lordenia.liveabroad.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.lordenia.liveabroad.activity.LikeSuccessActivity;
import com.lordenia.liveabroad.adapter.UserListAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.common.view.ChronometerView;
import com.lordenia.liveabroad.entity.DialogBean;
import com.lordenia.liveabroad.entity.SimpleInfoBean;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.SharedPrefsUtils;
import com.lordenia.liveabroad.utils.PayPresenter;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class MainFirstChosenFragment extends BaseFragment implements View.OnClickListener, SwipeFlingAdapterView.onFlingListener, OkGoCallback {
    private View rootView;
    private SwipeFlingAdapterView swipeView;
    RelativeLayout vipLayout;
    private ImageView followIcon;
    private ImageView nofollowIcon;
    private ChronometerView chronometer;
    private ImageView splashView;

    private UserListAdapter adapter;

    /**
     * 1-based page sent to the server; loadData resets it to 1 and onAdapterAboutToEmpty advances
     * it.
     */
    private int pageNum=1;
    /**
     * swipeCount starts at 1 and grows by one in m_ and in onRightCardExit. Together with lookNum it
     * decides when the VIP layout appears.
     */
    private int swipeCount=1;
    private int pageSize=10;
    /**
     * Read from the limit object of each list reply. A value of 0 (the default or a missing field)
     * turns the VIP check off, because both checks need lookNum > 0, which also keeps the modulo
     * from dividing by zero.
     */
    private int lookNum;
    /**
     * Also read from limit; handed to the chronometer when the VIP layout is shown.
     */
    private int lockTime;

    private ApiClient presenter;

    @Override
    protected final void unloadData() {

    }

    @Override
    public final void loadData() {
        // Fetches only once the view exists, the fragment is visible and it is not marked as
        // loaded.
        if(!viewCreated || !visible || dataLoaded) {
            return;
        }

        // A non-empty adapter keeps its cards; an empty one starts over from page 1 with the swipe
        // counter reset.
        if (adapter.isEmpty()) {
            pageNum = 1;
            swipeCount = 1;
            onVisible();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_main_first_chosen, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ApiClient(getActivity(), this);
        splashView = view.findViewById(R.id.splash);
        // The stored flag defaults to true, so the splash shows on the first run only; saving
        // false right away hides it on later runs.
        if(SharedPrefsUtils.getBoolean2(getContext(), "CHOSEN_SPLASH_FIRST", true)) {
            splashView.setVisibility(View.VISIBLE);

            SharedPrefsUtils.saveBoolean(getContext(), "CHOSEN_SPLASH_FIRST", false);
        }else{
            splashView.setVisibility(View.GONE);
        }
        splashView.setOnClickListener(this);

        vipLayout = (RelativeLayout) view.findViewById(R.id.rl_vip);
        followIcon = view.findViewById(R.id.follow);
        nofollowIcon = view.findViewById(R.id.nofollow);
        // Both swipe icons start fully transparent; onScroll raises their alpha while a card is
        // dragged.
        followIcon.getBackground().setAlpha(0);
        nofollowIcon.getBackground().setAlpha(0);
        chronometer = (ChronometerView) view.findViewById(R.id.chronometer);
        chronometer.setOnTickChangeListener(new TickHideListener(this));

        viewCreated = true;
        swipeView = view.findViewById(R.id.frame);

        view.findViewById(R.id.buy_vip).setOnClickListener(new ChosenFragmentClickListener(this));

        adapter = new UserListAdapter(getActivity());

        swipeView.setOnItemClickListener(new SwipeCardListener(this));

        if (swipeView != null) {
            swipeView.setFlingListener(this);
            swipeView.setAdapter(adapter);
        }

        // Called directly because viewCreated has only just been set; it still fetches only if the
        // fragment is visible and not marked as loaded.
        loadData();
    }

    private void onVisible(){
        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 3006);
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("pageNum", pageNum);
            jsonObj.put("pageSize", pageSize);
            // Any user type other than 1 uses 3006; type 1 adds type 5 to the body and uses 10003,
            // and both replies are handled the same way.
            if(AppStatus.getInstance().getDeviceTokenStore().getUserType() != 1) {
                presenter.sendCommand(3006, jsonObj, false, this);
            }else{
                jsonObj.put("type", 5);
                presenter.sendCommand(10003, jsonObj, false, this);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Build or send failures are only reported as a toast; okGoError here does not look at
            // the code.
            okGoError(-1, getString(R.string.data_error_tip), 3006);
        }
    }

    @Override
    public void okGoSuccess(JSONObject object, Call call, Response response, int successCode, Object tag) {
        ArrayList<DialogBean> list;
        switch (successCode) {
            case 3000:
                // The follow reply opens the match screen only when mutualWatch is 1; the whole
                // reply is wrapped in a SimpleInfoBean and passed as the extra "data".
                if(object.optInt("mutualWatch") == 1){
                    SimpleInfoBean info = new SimpleInfoBean(object);
                    startActivity(new Intent(getActivity(), LikeSuccessActivity.class).putExtra("data", info));
                }
                break;
            case 3006:
            case 10003:
                // Each list reply overwrites both limits, so the latest page decides the VIP
                // interval and lock time.
                lockTime = object.optJSONObject("limit").optInt("lockTime");
                lookNum = object.optJSONObject("limit").optInt("lookNum");
                list = new ArrayList<>();
                JSONArray array = object.optJSONArray("userList");
                for(int i = 0; i < array.length(); i++){
                    list.add(new DialogBean(array.optJSONObject(i)));
                }
                // Appended rather than replaced, so cards still in the stack stay in front of the
                // new page.
                adapter.appendDialogs(list);
                break;
        }
    }

    @Override
    public void okGoError(int code, String msg, int failCode) {
        // Every failure, whatever its code, only shows a toast; pageNum and swipeCount are left
        // unchanged.
        if (!TextUtils.isEmpty(msg)) {
            CommonUtils.showToast(msg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.splash:
                splashView.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 66:
                // For request 66, a RESULT_OK result hides the VIP layout if it is showing; any
                // other result leaves it as it is.
                if(resultCode == Activity.RESULT_OK && vipLayout.getVisibility() == View.VISIBLE){
                    vipLayout.setVisibility(View.GONE);
                }
                break;
        }
    }

    @Override
    public final void m_() {
        // Clears the nofollow fade left over from dragging, then counts the swipe.
        nofollowIcon.getBackground().setAlpha(0);
        swipeCount++;
        // Example with lookNum 5: swipeCount starts at 1 and reaches 5 after four swipes, which
        // shows the layout; it shows again at 10, 15 and so on. VIP status must not be 1 and user
        // type must be 0.
        if(lookNum > 0 && swipeCount %lookNum == 0 && AppStatus.getInstance().getDataManager().getVipStatus() != 1 && AppStatus.getInstance().getDeviceTokenStore().getUserType() == 0){
            vipLayout.setVisibility(View.VISIBLE);
            chronometer.setBaseSeconds(lockTime);
        }
    }

    @Override
    public final void removeFirstObjectInAdapter() {
        // Drops the top card once it has left and redraws the stack.
        adapter.removeFirstDialog(0);
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onRightCardExit(Object object) {
        // Same counting and VIP check as m_, done before the follow request so the check runs even
        // when the request cannot be sent.
        followIcon.getBackground().setAlpha(0);
        swipeCount++;
        if(lookNum > 0 && swipeCount %lookNum == 0 && AppStatus.getInstance().getDataManager().getVipStatus() != 1 && AppStatus.getInstance().getDeviceTokenStore().getUserType() == 0){
            vipLayout.setVisibility(View.VISIBLE);
            chronometer.setBaseSeconds(lockTime);
        }

        // The cast relies on every adapter item being a DialogBean, as added in okGoSuccess.
        int userId = ((DialogBean)object).getUserId();

        if (!NetworkUtils.isNetworkAvailable(getActivity())) {
            okGoError(-1, getString(R.string.net_error_tip), 3000);
            return;
        }
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("watchAction", 1);
            jsonObj.put("userIdTo", userId);
            // Sent with sendCommandAsync, with the user id as the tag and 8000L as the last
            // argument; the reply is handled under 3000 in okGoSuccess.
            presenter.sendCommandAsync(3000, jsonObj, false, this, Integer.valueOf(userId), 8000L);

        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 3000);
        }
    }

    @Override
    public final void onAdapterAboutToEmpty(int itemsInAdapter) {
        // Reacts only when exactly one card remains; for example, on page 2 with one card left,
        // pageNum becomes 3 and that page is requested, then appended behind the remaining card.
        if(itemsInAdapter == 1) {
            pageNum++;
            onVisible();
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public final void onScroll(float scrollProgressPercent) {
        // Negative progress fades in the nofollow icon and positive progress the follow icon, with
        // alpha = |progress| × 125; for example, -0.8 gives 100, and ±1 gives the maximum of 125.
        if(scrollProgressPercent < 0) {
            nofollowIcon.getBackground().setAlpha((int) (Math.abs(scrollProgressPercent) * 125));
        }else{
            followIcon.getBackground().setAlpha((int) (Math.abs(scrollProgressPercent) * 125));
        }
        // At exactly 0 the else branch only clears the follow icon, so both icons are reset here.
        if (scrollProgressPercent == 0){
            nofollowIcon.getBackground().setAlpha(0);
            followIcon.getBackground().setAlpha(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // presenter is assigned only in onViewCreated, so it is null if the view was never
        // created.
        if (presenter != null) {
            presenter.release();
        }
    }

    /** The buy_vip button on the VIP layout: opens the VIP purchase. */
    final void toggleFollow() {
        // Goes through the static helper, which builds a new PayPresenter on every call.
        openVipPurchase(this);
    }

    static void openVipPurchase(MainFirstChosenFragment fragment) {
        new PayPresenter(fragment.getActivity()).buyVip();
    }

}
