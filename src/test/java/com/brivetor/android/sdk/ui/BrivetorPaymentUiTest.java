package com.brivetor.android.sdk.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;

import com.brivetor.android.sdk.BrivetorActivity;
import com.brivetor.android.sdk.BrivetorConfig;
import com.brivetor.android.sdk.model.PayRequest;
import com.brivetor.android.sdk.model.PayResponse;
import com.brivetor.android.sdk.model.PrefsStore;
import com.brivetor.android.sdk.ui.widget.FormEdit;
import com.brivetor.android.sdk.ui.widget.MDButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import androidx.fragment.app.DialogFragment;

/**
 * The Brivetor payment ui as the purchase screens' pay way 7 starts it (BrivetorConfig.setPM, then
 * BrivetorActivity with the "request" extra): the method list, more methods by country, the chosen
 * method's form with its checks, and the result the purchase screen reads.
 */
@RunWith(RobolectricTestRunner.class)
public class BrivetorPaymentUiTest {

    private static final String PM = "alfamart_id|indosat_id|telkomsel_id|xl_id|bolt_id|globe_ph|gcash_ph|smartsun_ph|711_ph|m1_sg|singtel_sg|starhub_sg|maxis_my|digi_my|truemoney_th|dtac_th|cat_th|ais_th|linepay_th|otc_th|telenor_mm|ooredoo_mm|wavemoney_mm|reddotpay_mm|bitcoin|cherrycredits|molpoints|molpointscard|ebanking_my|atm_id|alfamart_id|doku_id|momo_vn|dragonpay_ph|gcash_ph";

    private static BrivetorActivity start() {
        BrivetorConfig.setPM(PM);
        Intent intent = new Intent().putExtra("request", new PayRequest().setLiveMode(true).setAPIKey("")
                .setSecretKey("").setAmount(0.99).setCurrency("").setDescription("myshow").setOrderId("order-1"));
        BrivetorActivity activity = Robolectric.buildActivity(BrivetorActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private static void idle() {
        // past the SDK's double-click guard
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static <T extends DialogFragment> T shown(BrivetorActivity activity, String tag) {
        @SuppressWarnings("unchecked")
        T fragment = (T) activity.getSupportFragmentManager().findFragmentByTag(tag);
        assertNotNull(tag, fragment);
        return fragment;
    }

    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void tap(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    /** Taps the method of this name in the method list (methods picked before move to the top). */
    private static void tapMethod(ListView methods, String name) {
        PaymentAdapter adapter = (PaymentAdapter) ((HeaderViewListAdapter) methods.getAdapter()).getWrappedAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getPayment(i).getName().equals(name)) {
                tap(methods, i);
                return;
            }
        }
        throw new AssertionError(name);
    }

    private static FillFormPaymentFragment formOf(BrivetorActivity activity) {
        return shown(activity, FillFormPaymentFragment.FRAGMENT_TAG);
    }

    private static void fill(FillFormPaymentFragment form, int index, String text) {
        ((FormEdit) form.formViews.get(index)).setText(text);
    }

    private static String cont(FillFormPaymentFragment form) {
        ShadowAlertDialog.reset();
        find(form.getView(), MDButton.class).performClick();
        idle();
        return ShadowAlertDialog.getLatestAlertDialog() == null ? null
                : shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void moreMethodsByCountry_formRefusesAnEmptyField_thenWaitsForThePayer_andTheResultIs770() {
        BrivetorActivity activity = start();
        SelectPaymentFragment select = shown(activity, SelectPaymentFragment.TAG);
        ListView methods = find(select.getDialog().getWindow().getDecorView(), ListView.class);
        // The device is in the US, which has no methods of its own: the global ones.
        assertEquals("Bitcoin", ((PaymentAdapter) ((android.widget.HeaderViewListAdapter) methods.getAdapter())
                .getWrappedAdapter()).getPayment(0).getName());
        assertEquals(4, methods.getAdapter().getCount() - 1);

        select.openMorePayments();
        idle();
        SelectMorePaymentFragment more = shown(activity, SelectMorePaymentFragment.TAG);
        more.countryView.performClick();
        idle();
        SelectCountryFragment countries = shown(activity, SelectCountryFragment.TAG);
        ListView countryList = find(countries.getView(), ListView.class);
        assertEquals("Indonesia", countryList.getAdapter().getItem(0));
        tap(countryList, 0);
        assertEquals("Indonesia", more.countryView.getText().toString());
        ListView other = find(more.getDialog().getWindow().getDecorView(), ListView.class);
        assertEquals("Alfamart", ((PaymentAdapter) other.getAdapter()).paymentAt(0).getName());
        tap(other, 0);

        FillFormPaymentFragment form = formOf(activity);
        assertEquals("alfamart_id", activity.getPayRequest().getPMId());
        fill(form, 0, "Ana");
        fill(form, 2, "ana@example.com");
        assertEquals("This field is required", cont(form));
        assertFalse(activity.isSubmitted());

        fill(form, 1, "0812345678");
        cont(form);
        assertTrue(activity.isSubmitted());
        assertEquals("0812345678", activity.getPayRequest().get("phone"));
        assertEquals("Ana", activity.getPayRequest().get("name"));

        assertTrue(BrivetorActivity.finishPending(PayResponse.STATE_COMPLETED));
        assertEquals(BrivetorActivity.RESULT_OK, shadowOf(activity).getResultCode());
        PayResponse response = (PayResponse) shadowOf(activity).getResultIntent().getSerializableExtra("data");
        assertEquals("order-1", response.getOrderId());
        assertEquals("alfamart_id", response.getPMId());
    }

    @Test
    public void cardMethod_refusesANumberFailingTheLuhnCheck() {
        BrivetorActivity activity = start();
        SelectPaymentFragment select = shown(activity, SelectPaymentFragment.TAG);
        tap(find(select.getDialog().getWindow().getDecorView(), ListView.class), 3);
        FillFormPaymentFragment form = formOf(activity);
        assertEquals("molpointscard", activity.getPayRequest().getPMId());

        fill(form, 0, "4111111111111112");
        fill(form, 1, "ana@example.com");
        assertEquals("Invalid card number", cont(form));
        assertFalse(activity.isSubmitted());

        fill(form, 0, "4111111111111111");
        cont(form);
        assertTrue(activity.isSubmitted());
        assertEquals("4111111111111111", activity.getPayRequest().get("card_number"));
    }

    @Test
    public void rememberMe_staysUncheckedWhenThePayerOpensTheFormAgain() {
        BrivetorActivity activity = start();
        SelectPaymentFragment select = shown(activity, SelectPaymentFragment.TAG);
        ListView methods = find(select.getDialog().getWindow().getDecorView(), ListView.class);
        tapMethod(methods, "Bitcoin");
        FillFormPaymentFragment form = formOf(activity);
        assertTrue(form.neededCheckBox.isChecked());
        form.neededCheckBox.setChecked(false);
        form.dismissAllowingStateLoss();
        idle();

        tapMethod(methods, "Bitcoin");
        assertFalse(formOf(activity).neededCheckBox.isChecked());
    }

    @Test
    public void form_restoresEachFieldsOwnTextAfterRotation() {
        BrivetorActivity activity = start();
        SelectPaymentFragment select = shown(activity, SelectPaymentFragment.TAG);
        tapMethod(find(select.getDialog().getWindow().getDecorView(), ListView.class), "Bitcoin");
        FillFormPaymentFragment form = formOf(activity);
        fill(form, 0, "Ana");
        fill(form, 1, "0812345678");
        fill(form, 2, "ana@example.com");
        // what the fragment keeps of its views across a rotation
        SparseArray<Parcelable> saved = new SparseArray<>();
        form.getView().saveHierarchyState(saved);
        for (int i = 0; i < 3; i++) {
            fill(form, i, "");
        }

        form.getView().restoreHierarchyState(saved);
        assertEquals("Ana", ((FormEdit) form.formViews.get(0)).getText().toString());
        assertEquals("0812345678", ((FormEdit) form.formViews.get(1)).getText().toString());
        assertEquals("ana@example.com", ((FormEdit) form.formViews.get(2)).getText().toString());
    }

    @Test
    public void moreMethods_openOnTheCountryTheSdkRemembered() {
        BrivetorActivity activity = start();
        // the country a former payment was made with, as the SDK keeps it
        PrefsStore.getInstance(activity).putString("BRIVETOR_COUNTRY", "id");
        SelectPaymentFragment select = shown(activity, SelectPaymentFragment.TAG);
        select.openMorePayments();
        idle();
        SelectMorePaymentFragment more = shown(activity, SelectMorePaymentFragment.TAG);
        ListView methods = find(more.getDialog().getWindow().getDecorView(), ListView.class);
        assertEquals("Alfamart", ((PaymentAdapter) methods.getAdapter()).paymentAt(0).getName());
    }
}
