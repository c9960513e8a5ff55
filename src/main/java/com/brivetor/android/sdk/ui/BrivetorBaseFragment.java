/*
 * Shared base for the SDK's payment dialogs. It sets the dialog theme, hides the title and
 * stretches the window to the display width. When the activity is created, it starts an
 * asynchronous country load and fetches the current PayRequest from SdkUtils. Once CountryLoadTask
 * finishes, the country list lands in a static field shared by all instances, while the
 * per-instance grouping by code is filled from the task's background thread. Subclasses call
 * selectPayment, which needs payRequest from onActivityCreated and a live activityRef, and the
 * preference helpers prefix every key with BRIVETOR_ before reaching PrefsStore.
 */
package com.brivetor.android.sdk.ui;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.brivetor.android.sdk.BrivetorActivity;
import com.brivetor.android.sdk.BrivetorConfig;
import com.brivetor.android.sdk.constant.LocaleStrings;
import com.brivetor.android.sdk.model.Country;
import com.brivetor.android.sdk.model.PayRequest;
import com.brivetor.android.sdk.model.PopularPayment;
import com.brivetor.android.sdk.model.PrefsStore;
import com.brivetor.android.sdk.util.ArrayUtils;
import com.brivetor.android.sdk.util.LayoutUtils;
import com.brivetor.android.sdk.util.SdkUtils;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class BrivetorBaseFragment extends DialogFragment {
    protected PayRequest payRequest;
    /**
     * Static, so one loaded list serves all instances. It stays null until the first
     * CountryLoadTask reaches onPostExecute, and each later load replaces it.
     */
    protected static List<Country> countries;

    /**
     * Lists of countries keyed by each Country's group key; CountryLoadTask appends to it from its
     * background thread.
     */
    SparseArray<ArrayList<Country>> countriesByCode = new SparseArray<>();
    /**
     * A weak reference does not by itself keep the activity alive, which is why selectPayment
     * checks get() for null before starting a payment.
     */
    protected static WeakReference<BrivetorActivity> activityRef;

    public int dpToPx(float dp) {
        return SdkUtils.dpToPx(getActivity(), dp);
    }

    /**
     * Returns a copy of b scaled by x and y through a filtered matrix: a 100x50 bitmap with x=2
     * and y=0.5 yields 200x25. The value returned is resizedBitmap, the matrix output, not the
     * ARGB_8888 canvas bitmap.
     */
    public Bitmap scaleBitmap(Bitmap b, float x, float y) {
        Bitmap output = Bitmap.createBitmap(b.getWidth(), b.getHeight(),
                Bitmap.Config.ARGB_8888);
        int width = output.getWidth();
        int height = output.getHeight();
        Canvas canvas = new Canvas(output);
        Matrix matrix = new Matrix();
        matrix.postScale(x, y);
        Bitmap resizedBitmap = Bitmap.createBitmap(b, 0, 0, width, height,
                matrix, true);
        canvas.drawBitmap(resizedBitmap, new Rect(0, 0, b.getWidth(),
                        b.getHeight()),
                new Rect(0, 0, width, height), null);
        return resizedBitmap;
    }

    /**
     * Returns a country name, not a code: the name of the last Country whose code contains
     * countryname, compared in lower case, because the loop keeps overwriting without breaking.
     * Returns an empty string when nothing matches or when the static list has not been loaded
     * yet.
     */
    public String getCountryCode(String countryname) {
        String code = "";
        if (BrivetorBaseFragment.countries != null)
            for (Country country : countries) {
                if (country.getCode().toLowerCase(Locale.ENGLISH)
                        .contains(countryname.toLowerCase())) {
                    code = country.getName();
                }
            }
        return code;
    }

    protected void loadCountries(Context context) {
        // Runs on an AsyncTask, so countries only changes later on the main thread; code running
        // right after this still sees the previous list or null.
        new CountryLoadTask(this, context).execute();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Loading starts before payRequest is read, and starts again each time this callback
        // fires.
        loadCountries(getActivity());
        // selectPayment uses this value, so a payment can only be selected after this callback has
        // run.
        this.payRequest = ((PayRequest) SdkUtils.getPayRequest());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Material light dialog theme on API 21 and up, Holo light below that.
        this.setStyle(DialogFragment.STYLE_NORMAL,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP
                        ? android.R.style.Theme_Material_Light_Dialog
                        : android.R.style.Theme_Holo_Light_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Window features must be requested before the dialog gets content, which is why
        // subclasses call this before setContentView.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window no longer dismiss the dialog.
        getDialog().setCanceledOnTouchOutside(false);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        // The window takes the full display width, wraps its content in height and is centered;
        // this is reapplied on every resume.
        int width = d.getWidth();
        Window dialogWindow = getDialog().getWindow();
        dialogWindow.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    private static final Class dialogClass = DialogFragment.class;

    // Resets the dialog flags through reflection and commits even after the state is saved.
    public void showAllowingStateLoss(FragmentManager manager, String tag) {
        try {
            Field dismissed = dialogClass.getDeclaredField("mDismissed");
            dismissed.setAccessible(true);
            dismissed.set(this, false);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        try {
            Field shown = dialogClass.getDeclaredField("");
            shown.setAccessible(true);
            shown.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Reflection failures are only printed, so the fragment is added either way.
        // commitAllowingStateLoss does not throw after onSaveInstanceState, but such a transaction
        // may be lost on a state restore.
        FragmentTransaction ft = manager.beginTransaction();
        ft.add(this, tag);
        ft.commitAllowingStateLoss();
    }

    protected void selectPayment(PopularPayment payment) {
        // The PM id is recorded in the shared SdkUtils list first. The payment only starts if the
        // activity is still alive; otherwise the id stays recorded but nothing launches.
        SdkUtils.getSelectedPmIds().add(payment.getPMId());
        payRequest.setPMId(payment.getPMId()).setPmNmae(payment.getName());
        if (activityRef.get() != null)
            activityRef.get().startPayment(payRequest, false);
    }

    /**
     * Keys are stored with a BRIVETOR_ prefix, so putString("COUNTRY", v) writes BRIVETOR_COUNTRY;
     * every reader below adds the same prefix.
     */
    public void putString(String key, String value) {
        PrefsStore.getInstance(getActivity()).putString("BRIVETOR_" + key, value);
    }

    public void putBoolean(String key, boolean value) {
        PrefsStore.getInstance(getActivity()).putBoolean("BRIVETOR_" + key, value);
    }

    public int pxToDp(float pix) {
        return SdkUtils.pxToDp(getActivity(), pix);
    }

    /**
     * Chooses a language from SdkUtils, BrivetorConfig or the default Locale, checked in that
     * order, and looks the key up through LocaleStrings for the current activity.
     */
    protected String getLocalizedString(String key) {
        if (!ArrayUtils.isEmpty(new String[]{})) {
            return LocaleStrings.get(getActivity(), key, SdkUtils.getLanguage());
        } else if (!ArrayUtils.isEmpty(new String[]{})) {
            return LocaleStrings.get(getActivity(), key, BrivetorConfig.getLanguage());
        } else {
            String language = Locale.getDefault().getLanguage();
            if (language.equals("")) {
                String country = Locale.getDefault().getCountry().toLowerCase();
                if (country.equals("") || country.equals("") || country.equals(""))
                    language = "";
            }
            return LocaleStrings.get(getActivity(), key, language);
        }
    }

    public int getDeviceType() {
        return SdkUtils.getDeviceType();
    }

    public String getString(String key) {
        return PrefsStore.getInstance(getActivity()).getString(("BRIVETOR_" + key));
    }

    /**
     * Placeholder that subclasses show when no payment list has entries: 16sp black light text,
     * centered, with top and bottom padding taken through pxToDp.
     */
    protected View createEmptyView() {
        TextView emptyView = new TextView(getActivity());
        LinearLayout.LayoutParams params = LayoutUtils.linearParamsWithGravity(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        emptyView.setTextSize(16);
        emptyView.setTextColor(Color.BLACK);
        emptyView.setPadding(0, pxToDp(50), 0, pxToDp(20));
        emptyView.setText("\nNo payment options available\n");
        emptyView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        emptyView.setLayoutParams(params);
        return emptyView;
    }

    public boolean getBoolean(String key, boolean defValue) {
        return PrefsStore.getInstance(getActivity()).getBoolean(("BRIVETOR_" + key), defValue);
    }

    /**
     * Checks whether the prefixed key is present, whatever the type of the stored value.
     */
    public boolean hasString(String key) {
        return PrefsStore.getInstance(getActivity()).contains(("BRIVETOR_" + key));
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public boolean isLayoutRtl() {
        // Layout direction exists only from API 17, so older devices always report left-to-right.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Resources mResources = getResources();
            Configuration mConfiguration = mResources.getConfiguration();
            return mConfiguration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        } else {
            return false;
        }
    }

    /**
     * Callers use this to guard the start/end layout calls that need API 17.
     */
    public boolean supportsRtl() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1;
    }
}
