/*
 * Shows a dialog that lists payment methods for a pay request and lets the user pick one or open a
 * fuller list. onCreateView loads the payments into a PaymentAdapter, then builds a header with
 * description and price, a divider, and the list or an empty view, and sets that as the dialog's
 * content. The adapter asks createItemView for rows, and each call leaves the new row's icon and
 * name views in iconView and nameView. One instance, held by InstanceHolder, is returned by every
 * newInstance call, so fields such as popularPayments and the view references carry over between
 * showings until onDestroy clears the views.
 */
package com.brivetor.android.sdk.ui;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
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

import androidx.fragment.app.FragmentActivity;

import com.brivetor.android.sdk.BrivetorActivity;
import com.brivetor.android.sdk.model.PayRequest;
import com.brivetor.android.sdk.model.PopularPayment;
import com.brivetor.android.sdk.util.ImageUtils;
import com.brivetor.android.sdk.util.LayoutUtils;
import com.brivetor.android.sdk.util.PaymentMethods;
import com.brivetor.android.sdk.util.SdkUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;

@SuppressLint("NewApi")
public class SelectPaymentFragment extends BrivetorBaseFragment {

    /**
     * Tag that other code can pass when showing this dialog, as openMorePayments does for its own
     * dialog.
     */
    public static final String TAG = "SelectPaymentFragment";

    /**
     * Created anew on each loadPaymentMethods call and attached to the list in createContentView.
     */
    private PaymentAdapter adapter;
    private ListView listView;
    /**
     * Overwritten by each createItemView call, so they only point at the most recently built row.
     */
    ImageView iconView;
    TextView nameView;
    /**
     * The payments shown, in list order; the item click handler indexes this list with the clicked
     * position.
     */
    ArrayList<PopularPayment> popularPayments;

    /**
     * Stores the activity in the inherited activityRef and returns the shared InstanceHolder
     * instance, never a new fragment.
     */
    public static SelectPaymentFragment newInstance(BrivetorActivity activity) {
        activityRef = new WeakReference<BrivetorActivity>(activity);
        return InstanceHolder.instance;
    }

    /**
     * Gives a view a pressed-state background: from API 21 a RippleDrawable wrapping the selector
     * with no mask, otherwise the selector alone.
     */
    private void applyRippleBackground(View target) {
        Drawable content = SelectPaymentFragment.createSelectorDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Ripple is only available on API 21 (Lollipop) or later.
            int[][] states = new int[][] {{android.R.attr.state_pressed}};
            int[] colors = new int[] {-1118482};
            ColorStateList colorStateList = new ColorStateList(states, colors);
            target.setBackground(new RippleDrawable(colorStateList, content, null));
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                target.setBackground(createSelectorDrawable());
            } else {
                // setBackground exists only from API 16, so older versions use the older
                // setBackgroundDrawable call.
                target.setBackgroundDrawable(createSelectorDrawable());
            }
        }
    }

    /**
     * Builds a StateListDrawable using the pressed or focused colour for those states and the
     * default colour otherwise, with the colours chosen by API level.
     */
    public static Drawable createSelectorDrawable() {
        StateListDrawable stateListDrawable = new StateListDrawable();
        GradientDrawable gradientSelected = new GradientDrawable();
        GradientDrawable gradientDefault = new GradientDrawable();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            gradientSelected.setColor(0xFF999999);
            gradientDefault.setColor(0xFFEEEEEE);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                gradientDefault.setColor(0xFFEEEEEE);
                gradientSelected.setColor(0xFF90D7EE);
            }
        }

        // A StateListDrawable uses the first entry whose states match, so the pressed and focused
        // entries must come before the enabled entry.
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed, android.R.attr.state_enabled},
            gradientSelected);
        stateListDrawable.addState(new int[] {android.R.attr.state_focused, android.R.attr.state_enabled},
            gradientSelected);
        stateListDrawable.addState(new int[] {android.R.attr.state_focused}, gradientSelected);
        stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, gradientSelected);
        stateListDrawable.addState(new int[] {android.R.attr.state_focused}, gradientSelected);
        stateListDrawable.addState(new int[] {android.R.attr.state_enabled}, gradientDefault);
        // An empty state set matches any state, so this last entry is the fallback.
        stateListDrawable.addState(new int[] {}, gradientDefault);
        return stateListDrawable;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The pay request is read before the header is built, because createHeaderView shows its
        // amount, currency and description.
        super.onCreateView(inflater, container, savedInstanceState);
        payRequest = (PayRequest) SdkUtils.getPayRequest();
        loadPaymentMethods();
        // The content goes straight into the dialog, and null is returned so the fragment itself
        // supplies no view.
        getDialog().setContentView(createContentView());
        return null;
    }

    /**
     * load available payment method from super payments and popular payments
     */
    private void loadPaymentMethods() {
        // Picks the list in order: the first seven super payments if any, else payments for the
        // COUNTRY argument, else for the device country when it has some, else the "global" set,
        // then sorts the non-super cases.
        ArrayList<PopularPayment> loadedPayments;

        if (SdkUtils.getSuperPayments().length > 0) {
            loadedPayments = PaymentMethods.getPaymentsByIds(getActivity(), Arrays.copyOfRange(
                    SdkUtils.getSuperPayments(), 0, 7));
        } else {
            if (!TextUtils.isEmpty(getExtra("COUNTRY"))) {
                popularPayments = PaymentMethods.getPopularPayments(getActivity(), getExtra("COUNTRY"));
            } else {
                if (PaymentMethods.hasPopularPayments(getActivity(), SdkUtils.getCountry(getActivity()))) {
                    popularPayments = PaymentMethods.getPopularPayments(getActivity(), SdkUtils.getCountry(getActivity()));
                }
            }
            // Either country lookup may leave nothing, so the "global" list is loaded as the last
            // fallback.
            if (null == popularPayments || popularPayments.size() == 0) {
                popularPayments = PaymentMethods.getPopularPayments(getActivity(), "global");
            }
            loadedPayments = SdkUtils.sortPayments(this.popularPayments);
        }
        popularPayments = loadedPayments;

        // A fresh adapter is built on each load so the list does not keep rows from an earlier
        // showing.
        adapter = new PaymentAdapter(this);
        adapter.updatePayments(popularPayments);
    }

    /**
     * Builds the list section, then adds the "other payment methods" footer when there are no
     * super payments or at least seven, and wires item clicks to selectPayment.
     */
    private View createContentView() {
        View container = buildListContainer();

        if (SdkUtils.getSuperPayments().length <= 0 || SdkUtils.getSuperPayments().length >= 7) {
            listView.addFooterView(createFooterView());
        } else {
            listView.removeFooterView(createFooterView());
        }

        listView.setAdapter(adapter);
        listView.setDrawSelectorOnTop(true);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position,
                                    long id) {
                // isFastDoubleClick guards against a quick second tap selecting twice.
                if (!SdkUtils.isFastDoubleClick()) {
                    selectPayment(popularPayments.get(position));
                }
            }
        });

        return container;
    }

    /**
     * Lays out header, divider and list vertically with 15dp side and 17dp top and bottom padding;
     * with no payments an empty view stands in for the list.
     */
    private View buildListContainer() {
        int dp17 = dpToPx(17);
        int dp15 = dpToPx(15);

        // Parent layout for the list section
        LinearLayout content = LayoutUtils.createLinearLayout(getActivity(), LinearLayout.VERTICAL,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        content.setPadding(dp15, dp17, dp15, dp17);

        content.addView(createHeaderView());
        content.addView(LayoutUtils.createDivider(getActivity()));
        // listView is created even when the empty view is shown, because createContentView always
        // configures it afterwards.
        listView = LayoutUtils.createListView(getActivity());
        View listUiRef = popularPayments.size() > 0 ? listView : createEmptyView();
        content.addView(listUiRef);

        return content;
    }

    /**
     * Builds the header row: the price sits at the right or end edge and the description fills the
     * space to its left, separated by 5dp.
     */
    private View createHeaderView() {
        int dp5 = dpToPx(5);
        RelativeLayout headerBox = LayoutUtils.createRelativeLayout(getActivity(),
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        headerBox.setPadding(0, 0, 0, dp5);

        TextView priceUiRef = new TextView(getActivity());
        // The id lets the description be placed relative to the price with LEFT_OF and START_OF.
        priceUiRef.setId(1);
        RelativeLayout.LayoutParams priceParam = LayoutUtils.createRelativeParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        priceParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Start and end rules are added alongside left and right only where supportsRtl allows, so
        // older versions keep the left and right rules.
        if (supportsRtl()) {
            priceParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        priceUiRef.setTextSize(20.0f);
        // Joins the amount and the upper-cased currency with a space, for example amount 9.99 and
        // currency "usd" give "9.99 USD"; with no pay request only the space remains.
        priceUiRef.setText((payRequest != null ? payRequest.getAmount() : "") + " "
                + (payRequest != null ? payRequest.getCurrency().toUpperCase() : ""));
        // A width of four ems with middle ellipsis keeps long prices on one line while showing
        // both ends.
        priceUiRef.setMaxEms(4);
        priceUiRef.setSingleLine();
        priceUiRef.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        // The text colour is whatever value getDeviceType returns.
        priceUiRef.setTextColor(getDeviceType());
        priceUiRef.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        headerBox.addView(priceUiRef, priceParam);

        TextView descriptionUiRef = new TextView(getActivity());
        RelativeLayout.LayoutParams textParams = LayoutUtils.createRelativeParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        textParams.addRule(RelativeLayout.LEFT_OF, priceUiRef.getId());
        if (supportsRtl()) {
            textParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            textParams.addRule(RelativeLayout.START_OF, priceUiRef.getId());
            textParams.setMarginEnd(dp5);
        }
        textParams.rightMargin = dp5;
        descriptionUiRef.setTextSize(20.0f);
        descriptionUiRef
                .setText(payRequest != null ? payRequest.getDescription() : "");
        descriptionUiRef.setMaxLines(2);
        descriptionUiRef.setEllipsize(TextUtils.TruncateAt.END);
        descriptionUiRef.setTextColor(Color.BLACK);
        descriptionUiRef.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        headerBox.addView(descriptionUiRef, textParams);

        return headerBox;
    }

    /**
     * Builds one list row with a 40dp-wide icon and a name label, padded 10dp, and records both
     * views in iconView and nameView for the caller.
     */
    final View createItemView() {
        int dp5 = dpToPx(5);
        int dp10 = dpToPx(10);

        LinearLayout paymentRow = new LinearLayout(getActivity());
        paymentRow.setOrientation(LinearLayout.HORIZONTAL);
        paymentRow.setGravity(Gravity.CENTER_VERTICAL);
        // AbsListView.LayoutParams is used because the row is placed directly inside a ListView.
        paymentRow.setLayoutParams(new AbsListView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        paymentRow.setPadding(dp10, dp10, dp10, dp10);

        iconView = new ImageView(getActivity());
        LinearLayout.LayoutParams imageParam = LayoutUtils.createLinearParams(dpToPx(40),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The icon keeps a 5dp gap before the name, set as an end margin where RTL is supported
        // and always as a right margin.
        imageParam.gravity = Gravity.START | Gravity.CENTER_VERTICAL;
        if (supportsRtl()) {
            imageParam.setMarginEnd(dp5);
        }
        imageParam.rightMargin = dp5;
        paymentRow.addView(iconView, imageParam);

        nameView = new TextView(getActivity());
        nameView.setTextSize(16.0f);
        nameView.setTextColor(Color.BLACK);
        nameView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        LinearLayout.LayoutParams nameParam = LayoutUtils.createLinearParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        nameParam.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        paymentRow.addView(nameView, nameParam);

        return paymentRow;
    }

    /**
     * Builds the clickable footer row: a localized title at the start edge and an arrow image at
     * the end edge, with a pressed background.
     */
    private View createFooterView() {
        int dp10 = dpToPx(10);

        RelativeLayout container = LayoutUtils.createBaseRelativeLayout(getActivity());
        container.setPadding(dp10, dp10, 0, dp10);
        applyRippleBackground(container);

        TextView titleUiRef = new TextView(getActivity());
        RelativeLayout.LayoutParams titleParam = LayoutUtils.createRelativeParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParam.addRule(RelativeLayout.CENTER_VERTICAL);
        titleParam.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        if (supportsRtl()) {
            titleParam.addRule(RelativeLayout.ALIGN_PARENT_START);
        }
        titleUiRef.setTextSize(18.0f);
        titleUiRef.setTextColor(Color.BLACK);
        titleUiRef.setPadding(0, 0, dp10, 0);
        // Plain and relative padding are both set so the 10dp gap after the title holds in either
        // layout direction.
        titleUiRef.setPaddingRelative(0, 0, dp10, 0);
        container.addView(titleUiRef, titleParam);
        titleUiRef.setText(getLocalizedString("OTHER_PAYMENT_METHODS"));
        titleUiRef.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!SdkUtils.isFastDoubleClick()) {
                    // Rapid repeat taps are ignored here, as on list items.
                    openMorePayments();
                }
            }
        });

        ImageView arrowUiRef = new ImageView(getActivity());
        arrowUiRef.setId(1);
        // The arrow is sized 30 by 40 in raw pixels, not converted from dp like the other sizes.
        RelativeLayout.LayoutParams arrowParam = LayoutUtils.createRelativeParams(30, 40);
        arrowParam.addRule(RelativeLayout.CENTER_VERTICAL);
        arrowParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (supportsRtl()) {
            arrowParam.addRule(RelativeLayout.ALIGN_PARENT_END);
        }
        Bitmap arrowBitmap = ImageUtils.getBitmap(getActivity(), "arrow");
        // In right-to-left layouts the bitmap is passed through scaleBitmap with factors -1 and 1
        // before being shown; otherwise it is shown as loaded.
        arrowUiRef.setImageBitmap(isLayoutRtl() ? scaleBitmap(arrowBitmap, -1.0f, 1.0f)
                : arrowBitmap);
        arrowUiRef.setScaleType(ImageView.ScaleType.FIT_XY);
        container.addView(arrowUiRef, arrowParam);

        return container;
    }

    /** A value passed to the list in its arguments, or null. */
    public String getExtra(String key) {
        Bundle args = getArguments();
        // Returns null when no arguments were set or when the key is absent.
        return args == null ? null : args.getString(key);
    }

    /**
     * Opens the fuller payment list as a second dialog, always keyed by the device country rather
     * than the COUNTRY argument.
     */
    public void openMorePayments() {
        SelectMorePaymentFragment fragment = SelectMorePaymentFragment.newInstance(SdkUtils.getCountry(getActivity()));
        fragment.showDialog(getFragmentManager(), SelectMorePaymentFragment.TAG);
    }

    @Override
    public void onDestroy() {
        // The instance is shared and outlives its views, so the view references are dropped here
        // to avoid holding a destroyed layout.
        super.onDestroy();

        listView = null;

        iconView = null;
        nameView = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Forwards the dismissal to the host activity when it listens for dismissals, so it learns
        // the dialog has closed.
        FragmentActivity activity = getActivity();
        if (activity instanceof DialogInterface.OnDismissListener) {
            ((DialogInterface.OnDismissListener)activity).onDismiss(dialog);
        }
    }
}
