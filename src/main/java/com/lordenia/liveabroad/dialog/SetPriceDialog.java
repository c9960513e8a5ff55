/*
 * Lets the user pick a price from a list on a wheel picker, with a title for video, audio or text
 * pricing chosen by the price type. showSetPrice stores the type, price list, listener and start
 * position, then shows the dialog. onCreateView turns each price into a formatted label and loads
 * the labels into the picker, whose selection goes to a SetPriceSelectListener built on this
 * dialog. The list, type and position are saved and restored on recreation, and the listener is
 * then taken from the activity.
 */
package com.lordenia.liveabroad.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.hktbay.myshow.R;
import com.lordenia.liveabroad.common.view.Wheelview.LoopView;
import com.lordenia.liveabroad.chat.listener.PriceSelectListener;

import java.util.ArrayList;

public class SetPriceDialog extends SafeShowBaseDialog {
    private String tag = "SetPriceDialog";
    private View rootView;
    private LoopView pickerView;
    PriceSelectListener priceListener;
    ArrayList<Integer> priceList;
    int initialPosition;
    int priceType;
    private TextView titleView;

    /**
     * The fields must be set before showing, because onCreateView reads the list and the type.
     */
    public final void showSetPrice(FragmentManager manager, int priceType, ArrayList<Integer> priceList, PriceSelectListener listener, int initialPosition) {
        this.initialPosition = initialPosition;
        this.priceType = priceType;
        this.priceList = priceList;
        this.priceListener = listener;
        super.showSafely(manager, tag);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            priceList = savedInstanceState.getIntegerArrayList("priceList");
            priceType = savedInstanceState.getInt("priceType");
            initialPosition = savedInstanceState.getInt("initialPosition");
            // The listener is restored only if the activity implements PriceSelectListener;
            // otherwise it stays null.
            if (getActivity() instanceof PriceSelectListener) {
                priceListener = (PriceSelectListener) getActivity();
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putIntegerArrayList("priceList", priceList);
        outState.putInt("priceType", priceType);
        outState.putInt("initialPosition", initialPosition);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawableResource(
                android.R.color.transparent);
        rootView = inflater.inflate(R.layout.fragment_dialog_setprice, container);
        titleView = rootView.findViewById(R.id.title);
        pickerView = rootView.findViewById(R.id.loopView);
        // Types 1, 2 and 3 choose the video, audio and text titles. Any other value leaves the
        // title as the layout defines it.
        switch (priceType){
            case 1:
                titleView.setText(getResources().getString(R.string.setprice_dialog_vedio));
                break;
            case 2:
                titleView.setText(getResources().getString(R.string.setprice_dialog_audio));
                break;
            case 3:
                titleView.setText(getResources().getString(R.string.setprice_dialog_txt));
                break;
        }
        // Five rows of the wheel are visible at a time.
        pickerView.setItemsVisibleCount(5);
        ArrayList<String> pickers = new ArrayList<>();
        for(int i=0;i<priceList.size();i++){
            // Type 3 formats each price with setprice_dialog_tiao, and every other type uses
            // setprice_dialog_miu. A list of 10 and 20 gives two labels, one per price, in list
            // order.
            if(priceType==3){
                pickers.add(String.format(getResources().getString(R.string.setprice_dialog_tiao), priceList.get(i)));
            }else {
                pickers.add(String.format(getResources().getString(R.string.setprice_dialog_miu), priceList.get(i)));
            }
        }
        pickerView.setItems(pickers);
        // The start position indexes the labels, which follow the order of priceList.
        pickerView.setInitPosition(initialPosition);
        pickerView.setListener(new SetPriceSelectListener(this));
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The width is 90% of the screen width, truncated: 1080 pixels gives 972.
            dialog.getWindow().setLayout((int)(metrics.widthPixels * 0.9), ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }
}
