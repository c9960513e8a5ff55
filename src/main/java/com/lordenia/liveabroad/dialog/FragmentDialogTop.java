/*
 * Shows a full-screen dialog offering three day/gold price options to spend gold on for the item
 * identified by dynId. showWithPrices turns the topPriceList array into day/gold pairs before the
 * dialog is shown. onCreateView fills the three option tiles from the first three pairs, or
 * dismisses at once if there are fewer. Tapping a tile moves selectedIndex and recolours the
 * tiles. Pay sends command 5003 with the chosen pair; success updates the cached balance, calls
 * the ResultListener and closes, while error code -7001 also opens the gold purchase flow.
 */
package com.lordenia.liveabroad.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.chat.callback.ResultListener;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PayPresenter;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDialogTop extends SafeShowBaseDialog implements View.OnClickListener, OkGoCallback {

    private View rootView;
    private String dialogTag = "FragmentDialogTop";
    /**
     * Each IntPair holds days in first and gold in second, in the server's order. The list is
     * filled only in showWithPrices and is not saved with the instance state, so a recreated
     * dialog finds it empty and dismisses.
     */
    private ArrayList<IntPair> priceList = new ArrayList<>();
    private ResultListener callback;
    private ApiClient netRequest;
    private int dynId;
    /**
     * Index 0 to 2 of the highlighted option; it starts at the first option.
     */
    private int selectedIndex = 0;
    private LinearLayout item1Layout, item2Layout, item3Layout;
    private TextView price1View, price2View, price3View;

    public final void showWithPrices(FragmentManager manager, JSONObject object, int dynId, ResultListener callback) {
        // The object must hold a topPriceList array. Missing day or gold fields in an entry become
        // 0 through optInt.
        JSONArray priceArray = object.optJSONArray("topPriceList");
        for (int i = 0; i < priceArray.length(); i++) {
            JSONObject jsonObject = priceArray.optJSONObject(i);
            int day = jsonObject.optInt("day");
            int gold = jsonObject.optInt("gold");
            priceList.add(new IntPair(day, gold));
        }
        this.dynId = dynId;
        this.callback = callback;
        showSafely(manager, dialogTag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, R.style.styleDialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        DisplayMetrics metric = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(metric);
        // The window is sized to the full display, for example 1080 by 1920 px.
        getDialog().getWindow().setLayout(metric.widthPixels, metric.heightPixels);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 去掉对话框的默认标题，必需要放在setContentView()之前,否则会报错
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        rootView = inflater.inflate(R.layout.fragment_dialog_top, container);
        netRequest = new ApiClient(getActivity(), this);
        // With fewer than three prices the views are never wired and updateSelection is skipped,
        // so the unassigned layout fields are never touched.
        if (priceList.size() < 3) {
            dismiss();
        } else {
            item1Layout = (LinearLayout) rootView.findViewById(R.id.ll_item1);
            item2Layout = (LinearLayout) rootView.findViewById(R.id.ll_item2);
            item3Layout = (LinearLayout) rootView.findViewById(R.id.ll_item3);
            item1Layout.setOnClickListener(this);
            item2Layout.setOnClickListener(this);
            item3Layout.setOnClickListener(this);
            price1View = (TextView) rootView.findViewById(R.id.tv_price1);
            price2View = (TextView) rootView.findViewById(R.id.tv_price2);
            price3View = (TextView) rootView.findViewById(R.id.tv_price3);
            ((TextView) rootView.findViewById(R.id.tv_day1)).setText("" +priceList.get(0).first + getString(R.string.day));
            // For example, a pair (7, 100) shows as "7" followed by the day string and "100"
            // followed by the gold string.
            price1View.setText("" + priceList.get(0).second + getString(R.string.gold));
            ((TextView) rootView.findViewById(R.id.tv_day2)).setText("" + priceList.get(1).first + getString(R.string.day));
            price2View.setText("" + priceList.get(1).second + getString(R.string.gold));
            ((TextView) rootView.findViewById(R.id.tv_day3)).setText("" + priceList.get(2).first + getString(R.string.day));
            price3View.setText("" + priceList.get(2).second + getString(R.string.gold));
            rootView.findViewById(R.id.bt_cancle).setOnClickListener(this);
            rootView.findViewById(R.id.bt_pay).setOnClickListener(this);
            // Applies the highlight for the initial selectedIndex of 0.
            updateSelection();
        }

        return rootView;
    }

    /**
     * Marks only the tile at selectedIndex as selected and gives its price #FF012F, while the
     * other two prices get #FF8D00. Any index outside 0 to 2 changes nothing.
     */
    private void updateSelection() {
        switch (selectedIndex) {
            case 0:
                item1Layout.setSelected(true);
                item2Layout.setSelected(false);
                item3Layout.setSelected(false);
                price1View.setTextColor(Color.parseColor("#FF012F"));
                price2View.setTextColor(Color.parseColor("#FF8D00"));
                price3View.setTextColor(Color.parseColor("#FF8D00"));
                break;
            case 1:
                item1Layout.setSelected(false);
                item2Layout.setSelected(true);
                item3Layout.setSelected(false);
                price1View.setTextColor(Color.parseColor("#FF8D00"));
                price2View.setTextColor(Color.parseColor("#FF012F"));
                price3View.setTextColor(Color.parseColor("#FF8D00"));
                break;
            case 2:
                item1Layout.setSelected(false);
                item2Layout.setSelected(false);
                item3Layout.setSelected(true);
                price1View.setTextColor(Color.parseColor("#FF8D00"));
                price2View.setTextColor(Color.parseColor("#FF8D00"));
                price3View.setTextColor(Color.parseColor("#FF012F"));
                break;
            default:
                break;
        }
    }

    @Override
    public void okGoSuccess(JSONObject retObject, Call call, Response response, int requestCode, Object object){
        // Only replies to 5003 are handled. The listener is called before dismiss, and the cached
        // balance becomes accountGold, or 0 when that field is absent.
        if (requestCode == 5003) {
            AppStatus.getInstance().getDataManager().setGold(retObject.optInt("accountGold"));
            callback.onSuccess();
            dismiss();
        }
    }

    @Override
    public void okGoError(int Code, String ErrorStr, int requestCode){
        if(!TextUtils.isEmpty(ErrorStr)){
            CommonUtils.showToast(ErrorStr, Toast.LENGTH_SHORT);
            // Error code -7001 also opens the purchase flow. No error closes the dialog, so the
            // user can pick again.
            if (Code == -7001) {
                new PayPresenter(getActivity()).buyGold();
            }
        }else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before onCreateView created the ApiClient.
        if (netRequest != null) {
            netRequest.release();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_item1:
                selectedIndex = 0;
                updateSelection();
                break;
            case R.id.ll_item2:
                selectedIndex = 1;
                updateSelection();
                break;
            case R.id.ll_item3:
                selectedIndex = 2;
                updateSelection();
                break;
            case R.id.bt_cancle:
                dismiss();
                break;
            case R.id.bt_pay:
                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                    try {
                        JSONObject object = new JSONObject();
                        object.put("dynId", dynId);
                        // Sends the selected pair; for example, selectedIndex 1 holding (30, 250)
                        // sends day 30 and gold 250.
                        object.put("day", priceList.get(selectedIndex).first);
                        object.put("gold", priceList.get(selectedIndex).second);
                        netRequest.sendCommand(5003, object, true, (Object) FragmentDialogTop.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), 5003);
                    }
                } else {
                    okGoError(-1, getString(R.string.net_error_tip), 5003);
                }

                break;
            default:
                break;
        }
    }

}
