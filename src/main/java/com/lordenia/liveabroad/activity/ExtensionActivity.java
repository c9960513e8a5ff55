/*
 * Shows a two-column grid of purchase options fetched with command 3002 and buys one with command
 * 7007. initPage binds the views, attaches ExtensionBuyClickListener, which holds this activity,
 * to the grid's item clicks, and sends the fetch. buyExtension takes the gold amount of the chosen
 * option. A successful purchase copies the returned gold balance into the cached user info and
 * sets RESULT_OK, but the screen stays open.
 */
package com.lordenia.liveabroad.activity;

import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.BuyPopItem;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.GlideUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExtensionActivity extends BaseActivity implements OkGoCallback {

    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<BuyPopItem> popAdapter;
    ApiClient requester;

    @Override
    protected final void initPage() {
        super.initPage();
        setContentView(R.layout.activity_extension);
        requester = new ApiClient(this, this);
        findViewById(R.id.title_left_img).setOnClickListener(new ExtensionBackListener(this));
        findViewById(R.id.rl).setBackgroundResource(R.drawable.extension_bg);
        GlideUtils.loadImage(this, R.drawable.extension_example, (ImageView) findViewById(R.id.iv));

        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        // 6dp converted to pixels for the spacing between grid items.
        recyclerView.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(this, 6)));
        popAdapter = new ExtensionAdapter(this, this, null, R.layout.activity_extension_item);
        popAdapter.setOnItemClickListener(new ExtensionBuyClickListener(this));
        recyclerView.setAdapter(popAdapter);

        // When offline at start-up, the error toast appears and the grid stays empty.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip),
                    3002);
            return;
        }
        try {
            // The option list is requested with an empty parameter object.
            JSONObject params = new JSONObject();
            requester.sendCommand(3002,
                    params, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip),
                    3002);
        }
    }

    // Buys an extension package paid with the given amount of gold
    void buyExtension(int gold) {
        if (!NetworkUtils.isNetworkAvailable(this)) {
            okGoError(-1, getString(R.string.net_error_tip), 7007);
            return;
        }
        try {
            JSONObject params = new JSONObject();
            // type is fixed at 1; only the gold amount varies between options.
            params.put("type", 1);
            params.put("gold", gold);
            requester.sendCommand(7007,
                    params, true, this);
        } catch (Exception e) {
            e.printStackTrace();
            okGoError(-1, getString(R.string.data_error_tip),
                    7007);
        }
    }

    @Override
    public void okGoSuccess(JSONObject response, Call call, Response r, int method,
                            Object tag) {
        switch (method) {
            case 3002:
                // Each element of buyPop becomes one BuyPopItem, and setData replaces whatever the
                // grid showed before.
                JSONArray popria = response.optJSONArray("buyPop");
                ArrayList<BuyPopItem> popItems = new ArrayList<>();
                for (int i = 0; i < popria.length(); i++) {
                    popItems.add(new BuyPopItem(popria.optJSONObject(i)));
                }
                popAdapter.setData(popItems);
                break;
            case 7007:
                CommonUtils.showToast(getString(R.string.buy_extension_success), Toast.LENGTH_SHORT);
                // Setting the result without finishing means a later back press delivers RESULT_OK
                // to the caller.
                setResult(RESULT_OK);
                // Overwrites the cached gold with the server's balance, so other code reading
                // AppStatus sees the new value.
                AppStatus.getInstance().getUserInfo().setUserGold(response.optInt("userGold"));
                break;
        }
    }

    @Override
    public void okGoError(int errorCode, String errorMsg, int apiId) {
        if (!TextUtils.isEmpty(errorMsg)) {
            CommonUtils.showToast(errorMsg, Toast.LENGTH_SHORT);
        } else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != requester)
            requester.release();
    }
}
