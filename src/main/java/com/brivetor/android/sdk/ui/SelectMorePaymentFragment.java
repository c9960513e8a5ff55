/*
 * Dialog listing further payment methods. onCreateView loads payments for the saved or device
 * country, or for the explicit SdkUtils PM id list, into a fresh PaymentAdapter, then builds the
 * content and sets it straight on the dialog. The header's country selector opens the shared
 * SelectCountryFragment. Picking a country clears the popular list, loads the other payments for
 * that country and rebuilds the whole content, so the body switches from the popular list to the
 * other list. Row taps go to the base class's selectPayment, and the iconView and nameView fields
 * are rewritten by each createItemView and read back by PaymentAdapter.
 */
package com.brivetor.android.sdk.ui;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.brivetor.android.sdk.model.PopularPayment;
import com.brivetor.android.sdk.util.ImageUtils;
import com.brivetor.android.sdk.util.LayoutUtils;
import com.brivetor.android.sdk.util.PaymentMethods;
import com.brivetor.android.sdk.util.SdkUtils;

import java.util.ArrayList;
import java.util.Arrays;

public class SelectMorePaymentFragment extends BrivetorBaseFragment {
    public final static String TAG = "SelectMorePaymentFragment";
    private ListView popularList;
    private ListView otherList;
    protected ArrayList<PopularPayment> popularPayments;
    protected ArrayList<PopularPayment> otherPayments;
    /**
     * Static, created by newInstance and shared by every instance; the country click handler
     * dereferences it, so newInstance must have run first.
     */
    protected static SelectCountryFragment countryDialog;
    /**
     * Replaced by both loadPayments and loadOtherPayments; whichever ran last supplies the rows
     * for whichever list is shown.
     */
    private PaymentAdapter adapter;
    /**
     * countryView is reassigned by each buildHeader call, and nameView and iconView by each
     * createItemView call, so they hold the most recently built views, not any particular row's.
     */
    TextView countryView;
    TextView nameView;
    ImageView iconView;

    public SelectMorePaymentFragment() {
    }

    final View buildContent() {
        // buildHeader creates a new countryView and picks which list to show, so the wiring below
        // applies to the views it just made.
        View content = buildHeader();
        countryView.setOnClickListener(new View.OnClickListener() {
            @Override
            @TargetApi(17)
            public void onClick(View v) {
                // A second tap in quick succession, as judged by SdkUtils, is ignored.
                if(SdkUtils.isFastDoubleClick()) return;
                SelectMorePaymentFragment.countryDialog
                        .setOnCountrySelectedListener(new CountrySelectedListener() {

                            @Override
                            public void onCountrySelected(String countryName, String countryCode) {
                                // Emptying popularPayments makes the rebuilt header show otherList
                                // instead of popularList.
                                popularPayments.clear();
                                // The chosen code is saved as USED_COUNTRY, while the header and
                                // loadPayments read COUNTRY.
                                putString("USED_COUNTRY", countryCode);
                                loadOtherPayments(countryCode);
                                // The rebuild replaces the countryView field, so the setText below
                                // lands on the new header.
                                getDialog().setContentView(buildContent());
                                // Names of 12 or more characters become their first 12 plus "...":
                                // a 15-character name still shows as 15 characters, and a
                                // 12-character one also gains the ellipsis.
                                if (countryName.length() >= 12) {
                                    countryName = countryName.substring(0, 12) + "...";
                                }
                                countryView.setText(countryName);
                                // The truncated name is the one recorded.
                                SdkUtils.getSelectedCountries().add(countryName);
                            }
                        });
                SelectMorePaymentFragment.countryDialog.showAllowingStateLoss(getFragmentManager(),
                        SelectCountryFragment.TAG);
            }
        });

        if (this.popularList != null) {
            // Both lists share the one adapter, and buildHeader creates only one of them per
            // build.
            this.popularList.setAdapter(this.adapter);
            this.popularList.setDrawSelectorOnTop(true);
            this.popularList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if(SdkUtils.isFastDoubleClick()) return;
                    // Indexes popularPayments directly, which matches the adapter rows set in
                    // loadPayments.
                    PopularPayment payment = popularPayments
                            .get(position);
                    selectPayment(payment);
                    String usedPm = getString("USED_PM");
                    // Appends the PM id and a | to the stored USED_PM value: with USED_PM "3|" and
                    // PM id 8, the result is "3|8|".
                    putString("USED_PM", new StringBuilder(usedPm).append(payment.getPMId() + "|").toString());
                }
            });
        }
        if (this.otherList != null) {
            this.otherList.setAdapter(this.adapter);
            this.otherList.setDrawSelectorOnTop(true);
            this.otherList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    if(SdkUtils.isFastDoubleClick()) return;
                    // A click in the other list selects the payment but leaves USED_PM unchanged.
                    PopularPayment payment = otherPayments
                            .get(position);
                    selectPayment(payment);
                }
            });
        }

        return content;
    }

    @TargetApi(17)
    final View createItemView() {
        // The 10dp value is used both as the row padding and as the gap after the icon.
        int padding = dpToPx(10);
        LinearLayout view = new LinearLayout(getActivity());
        view.setOrientation(LinearLayout.HORIZONTAL);
        view.setGravity(Gravity.CENTER_VERTICAL);
        view.setLayoutParams(new AbsListView.LayoutParams(
                ListView.LayoutParams.MATCH_PARENT,
                ListView.LayoutParams.WRAP_CONTENT));
        view.setPadding(padding, padding, padding, padding);

        // Assigns the shared field as a side effect; PaymentAdapter reads it right after this
        // method returns.
        this.iconView = new ImageView(getActivity());
        LinearLayout.LayoutParams iconParam = LayoutUtils.linearParams(dpToPx(40),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        iconParam.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        iconParam.rightMargin = padding;
        // rightMargin covers older APIs; from API 17 the end margin also applies, so the gap
        // follows RTL.
        if(supportsRtl()) {
            iconParam.setMarginEnd(padding);
        }
        view.addView(this.iconView, iconParam);

        this.nameView = new TextView(getActivity());
        this.nameView.setTextSize(16);
        this.nameView.setTextColor(Color.BLACK);
        this.nameView.setTypeface(Typeface.create("sans-serif-light",
                Typeface.NORMAL));
        LinearLayout.LayoutParams params = LayoutUtils.linearParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        view.addView(this.nameView, params);

        return view;
    }

    public static SelectMorePaymentFragment newInstance(String paymentName) {
        SelectMorePaymentFragment fragment = new SelectMorePaymentFragment();
        Bundle args = new Bundle();
        args.putSerializable("COUNTRY", paymentName);
        fragment.setArguments(args);
        // Also recreates the shared country dialog, replacing the one used by any earlier
        // instance.
        SelectMorePaymentFragment.countryDialog = SelectCountryFragment
                .newInstance();
        return fragment;
    }

    public void showDialog(FragmentManager manager, String tag) {
        // Goes through the base class's reflective state-loss path.
        showAllowingStateLoss(manager, tag);
    }

    private void loadPayments(String countryCode) {
        // With explicit PM ids, only those after the first seven are listed: 10 ids give indices 7
        // to 9 (three rows), and 5 ids give the range 5 to 5, an empty list. These ids skip
        // filterPayments.
        if (SdkUtils.getPmIds().length > 0) {
            this.popularPayments = PaymentMethods.getByIds(
                    getActivity(), Arrays.copyOfRange(SdkUtils.getPmIds(), Math.min(7, SdkUtils.getPmIds().length), SdkUtils.getPmIds().length));
        } else {
            // Countries unknown to PaymentMethods fall back to the global set; the result is then
            // passed through filterPayments.
            if (PaymentMethods.hasCountry(getActivity(), countryCode))
                this.popularPayments = PaymentMethods.getPopularPayments(
                        getActivity(), countryCode);
            else
                this.popularPayments = PaymentMethods.getPopularPayments(
                        getActivity(), "global");
            this.popularPayments = SdkUtils.filterPayments(this.popularPayments);
        }
        this.adapter = new PaymentAdapter(this);
        this.adapter.setItems(this.popularPayments);

    }

    @TargetApi(17)
    private View buildHeader() {
        int spaceSm = dpToPx(5);
        int spaceMd = dpToPx(17);
        int spaceLg = dpToPx(15);

        LinearLayout content = LayoutUtils.linearLayout(getActivity(),
                LinearLayout.VERTICAL, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        content.setPadding(spaceLg, spaceMd, spaceLg, spaceMd);

        RelativeLayout top = LayoutUtils
                .relativeLayout(getActivity(),
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        top.setPadding(0, spaceSm, 0, dpToPx(10));
        TextView otherPayment = new TextView(getActivity());

        RelativeLayout.LayoutParams params3 = LayoutUtils
                .relativeParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params3.addRule(RelativeLayout.CENTER_VERTICAL);
        params3.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if(supportsRtl()) {
            params3.addRule(RelativeLayout.ALIGN_PARENT_START);
        }

        otherPayment.setTextSize(20);
        otherPayment.setTextColor(Color.BLACK);
        otherPayment.setText(getLocalizedString("OTHER_PAYMENT_OPTION"));
        otherPayment.setTypeface(Typeface.create("sans-serif-light",
                Typeface.BOLD));

        top.addView(otherPayment, params3);

        RelativeLayout.LayoutParams params = LayoutUtils
                .relativeParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_VERTICAL);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if(supportsRtl()) {
            params.addRule(RelativeLayout.ALIGN_PARENT_END);
        }

        // The label is the name matched for the saved COUNTRY preference, or for the device's code
        // if none is saved. It is empty if the country list hasn't loaded yet.
        String countryCode = getCountryCode(!TextUtils.isEmpty(getString("COUNTRY")) ? getString("COUNTRY") : SdkUtils.getCountryCode(getActivity()));
        // Same 12-character truncation as in the selection handler.
        if (countryCode.length() >= 12) {
            countryCode = countryCode.substring(0, 12) + "...";
        }
        this.countryView = new TextView(getActivity());
        this.countryView.setText(countryCode);
        this.countryView.setTextSize(20);
        this.countryView.setTextColor(Color.BLACK);
        this.countryView.setTypeface(Typeface.create(
                "sans-serif-light", Typeface.NORMAL));
        BitmapDrawable close = new BitmapDrawable(ImageUtils.getAssetBitmap(getActivity(), "expand_more"));
        // Fixed 60x60 pixel bounds and an alpha of 66 out of 255; mutate keeps the alpha change on
        // this drawable alone.
        close.setBounds(0, 0, 60, 60);
        close.mutate().setAlpha(66);
        this.countryView.setCompoundDrawables(null, null, close, null);
        // The relative call places the arrow on the end side so it follows RTL; this call needs
        // API 17.
        this.countryView.setCompoundDrawablesRelative(null, null, close, null);
        this.countryView.setCompoundDrawablePadding(5);
        // The selector appears only without explicit PM ids, matching loadPayments, which ignores
        // the country in that case.
        if (SdkUtils.getPmIds().length <= 0)
            top.addView(this.countryView, params);

        content.addView(top);
        content.addView(LayoutUtils.divider(getActivity()));


        View container;
        // Body priority: the popular list when it has rows, else the other list when it has rows,
        // else the empty placeholder.
        if (this.popularPayments != null && this.popularPayments.size() > 0) {
            this.popularList = LayoutUtils.listView(getActivity());
            container = this.popularList;
        } else {
            if (this.otherPayments != null && this.otherPayments.size() > 0) {
                this.otherList = LayoutUtils.listView(getActivity());
                container = this.otherList;
            } else {
                container = createEmptyView();
            }

        }
        content.addView(container);
        return content;
    }

    final void loadOtherPayments(String countryCode) {
        // Unknown countries fall back to the global set, as in loadPayments.
        if (PaymentMethods.hasCountry(getActivity(), countryCode))
            this.otherPayments = PaymentMethods.getOtherPayments(
                    getActivity(), countryCode);
        else
            this.otherPayments = PaymentMethods.getOtherPayments(
                    getActivity(), "global");
        this.otherPayments = SdkUtils.filterPayments(this.otherPayments);
        // A new adapter replaces the old one, and buildContent must run afterwards to attach it.
        this.adapter = new PaymentAdapter(this);
        this.adapter.setItems(this.otherPayments);
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Payments and the adapter must exist before buildContent, which reads both.
        loadPayments(!TextUtils.isEmpty(getString("COUNTRY")) ? getString("COUNTRY") : SdkUtils.getCountryCode(getActivity()));
        // Content is set on the dialog directly and null is returned, so the fragment has no view
        // of its own. super runs first so the title feature is requested before any content is
        // set.
        this.getDialog().setContentView(buildContent());
        return null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view references so the fragment no longer holds the destroyed views.
        this.popularList = null;
        this.otherList = null;
        iconView = null;
        nameView = null;
        countryView = null;
    }
}
