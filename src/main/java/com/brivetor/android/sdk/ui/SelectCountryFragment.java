/*
 * Builds the list of countries that PaymentMethods reports for the activity. nameOf turns each
 * code into a name, preferring the countries list inherited from the base fragment and otherwise
 * asking Locale. The views are built in code with LayoutUtils under a localized title. A tap
 * passes the name and code at that position to the listener, if one is set, and then dismisses the
 * fragment.
 */
package com.brivetor.android.sdk.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brivetor.android.sdk.model.Country;
import com.brivetor.android.sdk.util.LayoutUtils;
import com.brivetor.android.sdk.util.PaymentMethods;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The country list of "other payment options": the countries that have payment methods of their own,
 * named from the loaded country list when it has them. A tap tells the listener and closes the list.
 */
public class SelectCountryFragment extends BrivetorBaseFragment {

    public static final String TAG = "SelectCountryFragment";

    /**
     * Optional, and may be set after creation, because it is read only when an item is tapped.
     */
    private CountrySelectedListener listener;

    public static SelectCountryFragment newInstance() {
        return new SelectCountryFragment();
    }

    public void setOnCountrySelectedListener(CountrySelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Scans the loaded list for an exact code match. With no list or no match, the name comes from
     * Locale in the default language.
     */
    private String nameOf(String code) {
        if (countries != null) {
            for (Country country : countries) {
                if (country.getCode().equals(code)) {
                    return country.getName();
                }
            }
        }
        return new Locale("", code).getDisplayCountry(Locale.getDefault());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        final List<String> codes = PaymentMethods.getCountries(getActivity());
        // names is built in the same order as codes, so a single position indexes both in the
        // click handler.
        List<String> names = new ArrayList<>();
        for (String code : codes) {
            names.add(nameOf(code));
        }
        LinearLayout content = LayoutUtils.linearLayout(getActivity(), LinearLayout.VERTICAL,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = dpToPx(15);
        content.setPadding(padding, padding, padding, padding);
        TextView title = new TextView(getActivity());
        title.setTextSize(20);
        title.setTextColor(Color.BLACK);
        title.setText(getLocalizedString("SELECT_COUNTRY"));
        content.addView(title);
        content.addView(LayoutUtils.divider(getActivity()));
        ListView list = LayoutUtils.listView(getActivity());
        list.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (listener != null) {
                listener.onCountrySelected(names.get(position), codes.get(position));
            }
            // Dismisses even when no listener is set, so a tap always closes the list.
            dismissAllowingStateLoss();
        });
        content.addView(list);
        return content;
    }
}
