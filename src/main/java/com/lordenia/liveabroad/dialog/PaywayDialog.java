/*
 * Lets the user pick a payment way from a list whose entries depend on the distribution channel
 * and on flags from the app config. show stores the NetCallback and displays the dialog under the
 * "PaywayDialog" tag. onCreateView inflates the layout, fills the adapter and hands item taps to a
 * PaywayItemClickListener; the finish view only closes the dialog. onStart sizes the window and
 * onDestroy drops the callback.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.adapter.LocalPaywayAdapter;
import com.lordenia.liveabroad.application.AppStatus;
import com.lordenia.liveabroad.chat.callback.NetCallback;
import com.lordenia.liveabroad.entity.LocalPayway;
import com.lordenia.liveabroad.payment.VisaCheckoutPayment;
import com.lordenia.liveabroad.utils.ChannelUtils;
import com.lordenia.liveabroad.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class PaywayDialog extends SafeShowBaseDialog implements View.OnClickListener {
  private RecyclerView recyclerView;
  private View rootView;
  private String channel;
  LocalPaywayAdapter adapter;
  VisaCheckoutPayment paymentHelper;
  NetCallback listener;

  private String tag = "PaywayDialog";

  public final void show(FragmentManager fragmentManager, NetCallback listener) {
    this.listener = listener;
    showSafely(fragmentManager, tag);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // The title bar is removed and the window background made transparent, so only the inflated
    // layout is visible.
    getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
    getDialog().getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    rootView = inflater.inflate(R.layout.fragment_dialog_payway, container);
    recyclerView = rootView.findViewById(R.id.rvPayway);
    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
    DividerItemDecoration decoration = new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
    decoration.setDrawable(getResources().getDrawable(R.drawable.dividier));
    recyclerView.addItemDecoration(decoration);
    // The adapter starts empty and exactly one branch below adds entries. The channel tests run in
    // order, so a channel containing "google" never reaches the later branches.
    adapter = new LocalPaywayAdapter(new ArrayList<>());
    recyclerView.setAdapter(adapter);

    // the offered payment ways depend on the distribution channel
    channel = CommonUtils.getUmengChannel(AppStatus.getInstance());
    if (channel.contains("google")) {
      List<LocalPayway> newList = new ArrayList<>();
      // Restrict mode 1, on a channel whose UMENG_CHANNEL meta value also contains "google",
      // leaves only id 4 (payway_google).
      if (AppStatus.getInstance().getConfig().getRestrictMode() == 1 &&
              ChannelUtils.getMetaValue(getActivity(), "UMENG_CHANNEL").contains("google")) {
        newList.add(new LocalPayway(4, getString(R.string.payway_google), R.drawable.payway_google));
      }
      else {
        // Otherwise id 4 always comes first. Id 7 (payway_brivetor) follows when the switch is 1,
        // and id 8 (payway_paypal) when restrict mode is not 1. For example, switch 1 with
        // restrict mode 0 gives 4, 7, 8, while switch 0 with restrict mode 1 and a non-google meta
        // value gives only 4.
        newList.add(new LocalPayway(4, getString(R.string.payway_google), R.drawable.payway_google));
        if (AppStatus.getInstance().getConfig().getBrivetorSwitch() == 1) {
          newList.add(new LocalPayway(7, getString(R.string.payway_brivetor), R.drawable.payway_brivetor));
        }
        if (AppStatus.getInstance().getConfig().getRestrictMode() != 1) {
          newList.add(new LocalPayway(8, getString(R.string.payway_paypal), R.drawable.payway_paypal));
        }
      }
      adapter.addData(newList);
    }
    else if (channel.contains("ms_vivo") ||
            channel.contains("tc-oppo") ||
            channel.contains("wd-huawei") ||
            channel.contains("hs-samsung")) {
      // These four channels get id 8 (payway_paypal); a channel containing "hs-samsung" also gets
      // id 9 with the fixed label "Samsung".
      List<LocalPayway> channelList = new ArrayList<>();
      channelList.add(new LocalPayway(8, getString(R.string.payway_paypal), R.drawable.payway_paypal));
      if (channel.contains("hs-samsung")) {
        channelList.add(new LocalPayway(9, "Samsung", R.drawable.payway_samsung));
      }
      adapter.addData(channelList);
    }
    else {
      // Any other channel is offered ids 1 (payway_wx) and 2 (payway_zfb).
      List<LocalPayway> channelList = new ArrayList<>();
      channelList.add(new LocalPayway(1, getString(R.string.payway_wx), R.drawable.payway_wx));
      channelList.add(new LocalPayway(2, getString(R.string.payway_zfb), R.drawable.payway_zfb));
      adapter.addData(channelList);
    }
    rootView.findViewById(R.id.finish).setOnClickListener(this);
    adapter.setOnItemClickListener(new PaywayItemClickListener(this));
    return rootView;
  }

  @Override
  public void onClick(View v) {
    if (v.getId() == R.id.finish) {
      dismiss();
    }
  }

  @Override
  public void onStart() {
    super.onStart();

    Dialog dialog = getDialog();
    if (dialog != null) {
      DisplayMetrics dm = new DisplayMetrics();
      getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
      // The window is set to 85% of the screen width and as tall as its content; on a display 1080
      // pixels wide that is 918 pixels.
      dialog.getWindow().setLayout((int)(dm.widthPixels * 0.85), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Dropping the callback here keeps the destroyed dialog from holding on to it.
    listener = null;
  }
}
