/*
 * Lets the user pick video, voice and message chat prices and submit them as request 2004.
 * initPage fetches the current prices with type 0. The type travels as the request tag and comes
 * back in okGoSuccess: 0 fills priceBean and the three labels, and any other tag confirms the save
 * and closes the screen. Tapping a row builds the allowed prices from the bean's min, max and step
 * and shows SetPriceDialog. The chosen value returns through onPriceSelected into both bean and
 * label, and the confirm button sends the label texts.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.chat.listener.PriceSelectListener;
import com.lordenia.liveabroad.common.view.TitleViewCommon;
import com.lordenia.liveabroad.dialog.SetPriceDialog;
import com.lordenia.liveabroad.entity.SetPriceBean;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * 设置价格
 */
public class SetPriceActivity extends BaseActivity implements View.OnClickListener, OkGoCallback, PriceSelectListener {

    private ApiClient presenter;
    /**
     * Null until the first 2004 response with tag 0 arrives; while it is null, showPriceDialog
     * refetches instead of opening.
     */
    private SetPriceBean priceBean;

    private TextView avPriceText, txtPriceText, auPriceText;

    private SetPriceDialog priceDialog;
    /**
     * One list is reused across dialogs and cleared before each rebuild, so the dialog always
     * receives the same instance with new contents.
     */
    private ArrayList<Integer> priceList;
    private int maxPrice, minPrice, priceStep, defaultIndex;

    @Override
    protected final void initPage() {
        super.initPage();

        setContentView(R.layout.activity_set_price);
        this.presenter = new ApiClient(this, this);
        // 设置头部
        TitleViewCommon commonTitle = new TitleViewCommon(findViewById(R.id.title_layout), getString(R.string.person_item_price), getResources().getColor(R.color.white), true, false);
        commonTitle.getLeftLayout().setOnClickListener(new SetPriceCloseListener(this));

        this.avPriceText = findViewById(R.id.av_price);
        this.txtPriceText = findViewById(R.id.txt_price);
        this.auPriceText = findViewById(R.id.au_price);

        findViewById(R.id.rl_av).setOnClickListener(this);
        findViewById(R.id.rl_au).setOnClickListener(this);
        findViewById(R.id.rl_txt).setOnClickListener(this);
        findViewById(R.id.bt_confirm).setOnClickListener(this);

        this.requestPriceUpdate(0);
    }


    /**
     * Type 0 sends an empty JSON body and only loads prices. Type 1 sends the three label prices
     * plus the type. The type is also passed as the tag that okGoSuccess branches on.
     */
    private void requestPriceUpdate(int type) {//价格设置接口
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 2004);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject();
            if (type == 1) {
                // Prices are parsed from the label texts, not from priceBean. If a label is not a
                // whole number, for example still empty before the first load, parseInt throws and
                // the catch shows the data error toast without sending.
                jsonObject.put("videoChatPrice", Integer.parseInt(avPriceText.getText().toString()));
                jsonObject.put("voiceChatPrice", Integer.parseInt(auPriceText.getText().toString()));
                jsonObject.put("msgChatPrice", Integer.parseInt(txtPriceText.getText().toString()));
                jsonObject.put("type", type);
            }

            this.presenter.sendCommandAsync(2004, jsonObject, true, this, type, 8000L);

        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip), 2004);
        }
    }

    private void showPriceDialog(int type) {
        if (this.priceBean == null) {
            this.requestPriceUpdate(0);
            return;
        }

        if (this.priceList == null) {
            this.priceList = new ArrayList<>();
        } else {
            priceList.clear();
        }

        if (type == 1) {
            this.maxPrice = this.priceBean.getVideoChatMaxPrice();
            this.minPrice = this.priceBean.getVideoChatMinPrice();
            this.priceStep = 50;
            // Index of the current price in the list built below. For example, min 100, price 250
            // and step 50 give (250 - 100) / 50 = 3, the fourth entry. Integer division moves a
            // price that is off the step down to the entry below it.
            this.defaultIndex = (this.priceBean.getVideoChatPrice() - this.minPrice) / this.priceStep;
        } else if (type == 2) {
            this.maxPrice = this.priceBean.getVoiceChatMaxPrice();
            this.minPrice = this.priceBean.getVoiceChatMinPrice();
            this.priceStep = 50;
            this.defaultIndex = (this.priceBean.getVoiceChatPrice() - this.minPrice) / this.priceStep;
        } else {
            this.maxPrice = this.priceBean.getMsgChatMaxPrice();
            this.minPrice = this.priceBean.getMsgChatMinPrice();
            this.priceStep = 10;
            this.defaultIndex = (this.priceBean.getMsgChatPrice() - this.minPrice) / this.priceStep;
        }

        // Lists min to max inclusive in whole steps: 100 to 300 by 50 gives 100, 150, 200, 250,
        // 300. A max that is off the step is left out, and if min exceeds max the list is empty.
        for (int i = minPrice; i <= maxPrice; i+=priceStep) {
            priceList.add(Integer.valueOf(i));
        }
        if (priceDialog == null) {
            priceDialog = new SetPriceDialog();
        }

        priceDialog.showSetPrice(getSupportFragmentManager(), type, priceList, this, defaultIndex);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_av: {
                showPriceDialog(1);
                break;
            }

            case R.id.rl_au: {
                showPriceDialog(2);
                break;
            }

            case R.id.rl_txt: {
                showPriceDialog(3);
                break;
            }

            case R.id.bt_confirm: {
                requestPriceUpdate(1);
                break;
            }
        }
    }

    @Override
    public final void onPriceSelected(int type, int price) {
        switch (type) {
            case 1: {
                this.priceBean.setVideoChatPrice(price);
                avPriceText.setText(price + "");
                break;
            }

            case 2: {
                this.priceBean.setVoiceChatPrice(price);
                auPriceText.setText(price + "");
                break;
            }

            case 3: {
                this.priceBean.setMsgChatPrice(price);
                txtPriceText.setText(price + "");
                break;
            }
        }
    }

    @Override
    public void okGoSuccess(JSONObject jsonObject, Call call, Response response, int what, Object tag) {
        if (what == 2004) {
            // The tag is the type given to requestPriceUpdate, so 0 marks the load response and 1
            // the save response.
            if ((int) tag == 0) {
                this.priceBean = new SetPriceBean(jsonObject);
                avPriceText.setText(priceBean.getVideoChatPrice()  + "");
                auPriceText.setText(priceBean.getVoiceChatPrice()  + "");
                txtPriceText.setText(priceBean.getMsgChatPrice()  + "");
            } else {
                CommonUtils.showToast(getString(R.string.setprice_success), Toast.LENGTH_SHORT);
                finish();
            }

            // This runs for both load and save: the message price row is hidden whenever
            // userLetterSwitch is 0 or missing from the response.
            findViewById(R.id.rl_txt).setVisibility(jsonObject.optInt("userLetterSwitch") == 0 ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void okGoError(int errno, String error, int what) {
        // Falls back to the generic service error text when no message is given; nothing is
        // retried.
        if (!TextUtils.isEmpty(error)) {
            CommonUtils.showToast(error, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (presenter != null) {
            presenter.release();
        }

    }

}
