/*
 * Shows a dialog for sending a gold amount to the user given in showWithCallback. On creation of
 * its view it requests preset amounts with command 3010 and fills a three-column grid,
 * preselecting the first entry. The OK button takes either the selected preset or the typed amount
 * and checks it against the cached gold balance. If the amount is too large it opens the gold
 * purchase flow; otherwise it sends command 7001 with the recipient and amount. The selectedIndex
 * field links the grid, the edit box and both the click and response handlers, with -1 meaning the
 * typed amount applies.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.BaseRecyclerAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.ApiClient;
import com.lordenia.liveabroad.chat.callback.ChatMessageListener;
import com.lordenia.liveabroad.chat.callback.OkGoCallback;
import com.lordenia.liveabroad.entity.DaShangBean;
import com.lordenia.liveabroad.faceunity.ui.seekbar.common.utils.ParseUtils;
import com.lordenia.liveabroad.utils.CommonUtils;
import com.lordenia.liveabroad.utils.NetworkUtils;
import com.lordenia.liveabroad.utils.PayPresenter;
import com.lordenia.liveabroad.utils.recyclerView.SpaceDecoration;

import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

public class FragmentDialogDaShang extends SafeShowBaseDialog implements View.OnClickListener, OkGoCallback {

    private View rootView;
    private ChatMessageListener callback;
    EditText coinEdit;
    BaseRecyclerAdapter<DaShangBean> adapter;
    private String dialogTag = "FragmentDialogDaShang";
    /**
     * Index into the adapter's data of the chosen preset, or -1 when no preset is chosen and the
     * text in coinEdit is used instead.
     */
    int selectedIndex = -1;
    private ApiClient netRequest;
    private int userId;

    /**
     * userId is stored here and later read when the amount is sent, so it must be set before the
     * dialog is shown. A rebuilt dialog restores it from its saved state.
     */
    public final void showWithCallback(FragmentManager manager, int userId, ChatMessageListener callback) {
        // Both fields are set before showSafely so that onCreateView and onClick find them already
        // filled.
        this.callback = callback;
        this.userId = userId;
        showSafely(manager, dialogTag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only userId comes back from the bundle; the listener passed to showWithCallback is not
        // stored there.
        if (savedInstanceState != null) {
            userId = savedInstanceState.getInt("userId");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("userId", userId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // 去掉对话框的默认标题，必需要放在setContentView()之前,否则会报错
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);

        // A transparent window background leaves the inflated layout as the only visible
        // background.
        getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        rootView = inflater.inflate(R.layout.fragment_dialog_dashang, container);
        netRequest = new ApiClient(getActivity(), this);
        coinEdit = (EditText) rootView.findViewById(R.id.coinEdit);
        TextView tipText = (TextView) rootView.findViewById(R.id.tipTxt);
        // The balance is read once from the data manager when the view is built and is not
        // refreshed while the dialog stays open.
        tipText.setText(getString(R.string.activity_buygold_mygold) + ": " + AppStatus.getInstance().getDataManager().getGold());
        rootView.findViewById(R.id.ok).setOnClickListener(this);
        rootView.findViewById(R.id.cancel).setOnClickListener(this);
        coinEdit.addTextChangedListener(new DaShangTextWatcher(this));
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new SpaceDecoration(CommonUtils.dpToPx(getContext(), 6.0F)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // No initial list is passed in; okGoSuccess calls setData when the 3010 reply arrives.
        adapter = new DaShangAdapter(FragmentDialogDaShang.this, getContext(), null, R.layout.fragment_dialog_dashang_item);
        adapter.setClickListener(new DaShangItemClickListener(FragmentDialogDaShang.this));
        recyclerView.setAdapter(adapter);
        // If there is no network or the request throws, okGoError with code 3010 shows a toast and
        // dismisses the dialog, because there are no presets to show.
        if (NetworkUtils.isNetworkAvailable(getContext())) {
            try {
                netRequest.sendCommand(3010, null, true, (Object) FragmentDialogDaShang.this);
            } catch (Exception e) {
                e.printStackTrace();
                okGoError(-1, getString(R.string.data_error_tip), 3010);
            }
        } else {
            okGoError(-1, getString(R.string.net_error_tip), 3010);
        }
        return rootView;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ok:
                // OK is rejected when no preset is selected and the edit box is blank or only
                // whitespace.
                if (selectedIndex == -1 && coinEdit.getText().toString().trim().length() == 0) {
                    CommonUtils.showToast(getString(R.string.chat_gift_coin_error), Toast.LENGTH_SHORT);
                    return;
                }

                // A selected preset wins over typed text. Typed text is parsed with 0 as the
                // default, and the check below catches that 0.
                int coin = 0;
                if (selectedIndex >= 0) {
                    DaShangBean valueBean = adapter.getData().get(selectedIndex);
                    coin = valueBean.getCoin();
                } else {
                    coin = ParseUtils.toIntOrDefault(coinEdit.getText().toString().trim(), 0);
                }
                // For example, typing "0" leaves coin at 0, so the error toast appears and no
                // request is sent.
                if (coin <= 0) {
                    CommonUtils.showToast(getString(R.string.chat_gift_coin_error), Toast.LENGTH_SHORT);
                    return;
                }

                // For example, with a cached balance of 50 and a coin value of 80, the purchase
                // flow opens, the dialog closes, and nothing is sent.
                int myGold = AppStatus.getInstance().getDataManager().getGold();
                if (coin > myGold) {
                    new PayPresenter(getActivity()).buyGold();
                    dismiss();
                    return;
                }

                if (NetworkUtils.isNetworkAvailable(getContext())) {
                    try {
                        // The request body carries type 1, the recipient as userIdTo, and the
                        // amount as gold.
                        JSONObject object = new JSONObject();
                        object.put("type", 1);
                        object.put("userIdTo", userId);
                        object.put("gold", coin);
                        netRequest.sendCommand(7001, object, true, (Object) FragmentDialogDaShang.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                        okGoError(-1, getString(R.string.data_error_tip), 7001);
                    }
                } else {
                    okGoError(-1, getString(R.string.net_error_tip), 7001);
                }
                // The dialog stays open until the 7001 reply arrives. A 7001 error only shows a
                // toast, so the user can try again.
                break;
            case R.id.cancel:
                dismiss();
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = FragmentDialogDaShang.this.getDialog();
        if (dialog != null) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            Window window = dialog.getWindow();
            // The width is 88% of the screen, truncated; a 1080 px wide screen gives (int) 950.4 =
            // 950 px, and the height wraps the content.
            window.setLayout((int) (dm.widthPixels * 0.88), WindowManager.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void okGoSuccess(JSONObject retObject, Call call, Response response, int requestCode, Object object){
        // goldList is read as a plain array of integers, one preset amount per entry. A missing
        // key or a non-integer entry throws, which leads to the data error toast and dismissal.
        if (requestCode == 3010) {
            try {
                ArrayList<DaShangBean> list = new ArrayList<>();
                JSONArray valueArr = retObject.getJSONArray("goldList");
                for (int i = 0; i < valueArr.length(); i++) {
                    JSONObject jsonObject = valueArr.optJSONObject(i);
                    DaShangBean bean = new DaShangBean();
                    bean.setCoin(valueArr.getInt(i));
                    // The first preset starts selected, so OK works at once without any typing.
                    if (i == 0) {
                        selectedIndex = 0;
                        bean.setSelect(true);
                    }
                    list.add(bean);
                }
                adapter.setData(list);
            } catch (Exception e) {
                okGoError(-1, getString(R.string.data_error_tip), 3010);
            }
        } else if (requestCode == 7001) {
            try {
                // The cached balance is replaced by the server's userGold value, or 0 if that
                // field is absent.
                AppStatus.getInstance().getDataManager().setGold(retObject.optInt("userGold", 0));
                int coin = 0;
                if (selectedIndex >= 0) {
                    DaShangBean valueBean = adapter.getData().get(selectedIndex);
                    coin = valueBean.getCoin();
                } else {
                    coin = ParseUtils.toIntOrDefault(coinEdit.getText().toString().trim(), 0);
                }
            } catch (Exception e) {
                CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
            }
            // The dialog closes after any 7001 reply, even if reading the reply failed.
            dismiss();
        }
    }

    @Override
    public void okGoError(int Code, String ErrorStr, int requestCode){

        if(!TextUtils.isEmpty(ErrorStr)){
            CommonUtils.showToast(ErrorStr, Toast.LENGTH_SHORT);
            if (3010 == requestCode) {
                dismiss();
            }
        }else {
            CommonUtils.showToast(getResources().getString(R.string.service_error_tip), Toast.LENGTH_SHORT);
            if (3010 == requestCode) {
                dismiss();
            }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a dialog destroyed before onCreateView created the ApiClient.
        if (netRequest != null) {
            netRequest.release();
        }
        callback = null;
    }

    // 取消列表中的选中项
    static void clearSelection(FragmentDialogDaShang dialog) {
        // Static and package-visible, it takes the dialog as an argument. It does nothing when
        // selectedIndex is already -1, and otherwise unmarks the bean, resets the index and
        // redraws the grid.
        if (dialog.selectedIndex >= 0) {
            DaShangBean valueBean = dialog.adapter.getData().get(dialog.selectedIndex);
            valueBean.setSelect(false);
            dialog.selectedIndex = -1;
            dialog.adapter.notifyDataSetChanged();
        }
    }

}
