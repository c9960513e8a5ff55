/*
 * Builds a payment form inside a dialog and submits what the user enters. The form comes from the
 * current pay request, or from a PayResponse when one is passed in the arguments. onCreateView
 * picks the source and calls createRequestView or createResponseView. These lay out a titled
 * scroll area, call addFields to turn each FormItem into an input through createFormField, and
 * call addContinueButton to add the submit row. Every input is recorded in formViews. On click,
 * the listener walks formViews in order and copies each valid value into PaymentParams under the
 * view's tag. Depending on the remember checkboxes it may also store the value with putString.
 * startPayment runs only if every checked field validated, using the activity held in the static
 * activityRef.
 */
package com.brivetor.android.sdk.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RippleDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentActivity;

import com.brivetor.android.sdk.BrivetorActivity;
import com.brivetor.android.sdk.util.PaymentMethods;
import com.brivetor.android.sdk.util.SdkUtils;
import com.brivetor.android.sdk.util.ArrayUtils;
import com.brivetor.android.sdk.util.ImageUtils;
import com.brivetor.android.sdk.util.LayoutUtils;
import com.brivetor.android.sdk.util.ViewStyler;
import com.brivetor.android.sdk.model.PayRequest;
import com.brivetor.android.sdk.model.PayResponse;
import com.brivetor.android.sdk.model.PayTips;
import com.brivetor.android.sdk.model.FormItem;
import com.brivetor.android.sdk.model.PaymentParams;
import com.brivetor.android.sdk.model.TipEntry;
import com.brivetor.android.sdk.ui.widget.FormDate;
import com.brivetor.android.sdk.ui.widget.FormEdit;
import com.brivetor.android.sdk.ui.widget.FormSelect;
import com.brivetor.android.sdk.ui.widget.MDButton;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * A dialog-style fragment whose content is built in code rather than inflated, from either a
 * PayRequest or a PayResponse.
 */
public class FillFormPaymentFragment extends BrivetorBaseFragment {
    public static final String FRAGMENT_TAG = "FillFormPaymentFragment";
    /**
     * Every input created by createFormField, in creation order. The Continue handler validates in
     * this order, and addFields reads the first entry to pick the keyboard mode.
     */
    protected ArrayList<View> formViews = new ArrayList<>();

    /**
     * Created by a type 2 form item. When it is set, its checked state decides whether each
     * FormEdit value or an empty string is stored under that field's key on submit.
     */
    CheckBox addedCheckBox;
    /**
     * Created by addRememberCheckBox only when at least one form item is rememberable. It is
     * consulted on submit the same way as addedCheckBox.
     */
    AppCompatCheckBox neededCheckBox;

    /**
     * Set in addFields and never reset to false here, so once any rememberable item is seen, later
     * addFields calls also add the checkbox.
     */
    private boolean hasRememberable;
    /**
     * Filled in onCreateView from SdkUtils.getCurrentParams(). It is passed to startPayment when
     * the Continue button was built with haveLogo true.
     */
    PayRequest payRequest2;

    /**
     * Returns the single shared instance held by Holder. That instance is built with the
     * no-argument constructor, so no arguments bundle or activityRef is set up for it here.
     */
    public static final FillFormPaymentFragment getInstance() {
        return FillFormPaymentFragment.Holder.INSTANCE;
    }

    /**
     * Uses an empty arguments bundle, so onCreateView takes the request path. activityRef is
     * static and therefore shared by every instance; the most recent newInstance call decides
     * which activity all of them talk to.
     */
    public static FillFormPaymentFragment newInstance(BrivetorActivity activity) {
        FillFormPaymentFragment fragment = new FillFormPaymentFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        BrivetorBaseFragment.activityRef = new WeakReference<>(activity);
        return fragment;
    }

    /**
     * Stores the response under "Pay_Response". onCreateView checks that key first, so this
     * variant always shows the response form.
     */
    public static FillFormPaymentFragment newInstance(BrivetorActivity activity, PayResponse response) {
        FillFormPaymentFragment fragment = new FillFormPaymentFragment();
        Bundle args = new Bundle();
        args.putSerializable("Pay_Response", response);
        fragment.setArguments(args);
        BrivetorBaseFragment.activityRef = new WeakReference<>(activity);
        return fragment;
    }

    /**
     * Tints the field with the value from getDeviceType() used as a color, and recolors its
     * background with SRC_ATOP. The background must be non-null. The same object is returned so
     * createFormField can assign it directly.
     */
    @TargetApi(17)
    private FormEdit styleEdit(FormEdit formEdit) {
        ViewStyler.applyEditColor(formEdit,this.getDeviceType());
        ViewStyler.applyColor(formEdit, this.getDeviceType());
        formEdit.getBackground().setColorFilter(this.getDeviceType(), PorterDuff.Mode.SRC_ATOP);
        return formEdit;
    }

    /**
     * Builds root, then a scroll view, then a column holding the title, a divider and
     * formContainer. formContainer receives the fields, a tips text and the Continue button. The
     * button is built with haveLogo true, so a valid submit starts payment with payRequest2.
     */
    private View createRequestView(PayRequest payRequest) {
        int defaultMargin = this.dpToPx(5.0F);
        int defaultHorizontalPadding = this.dpToPx(15.0F);
        int defaultVerticalPadding = this.dpToPx(17.0F);

        LinearLayout root = LayoutUtils.createLinearLayout(this.getActivity(), 1, -1, -1);

        root.setPadding(defaultHorizontalPadding, defaultVerticalPadding, defaultHorizontalPadding, defaultVerticalPadding);
        ScrollView scrollView = new ScrollView(this.getActivity());
        LinearLayout.LayoutParams scrollViewParams = LayoutUtils.linearParams(-1, -1);
        // Fill-viewport stretches the inner column to the scroll view's height when the form is
        // shorter than the screen.
        scrollView.setFillViewport(true);
        root.addView(scrollView, scrollViewParams);

        LinearLayout linearLayout = LayoutUtils.createLinearLayout(this.getActivity(), 1, -1, -2);
        scrollView.addView(linearLayout);

        // The inner container for fields, tips and button. It gets the 5 dp spacing that
        // createSpacedLinearLayout applies.
        LinearLayout formContainer = LayoutUtils.createSpacedLinearLayout(this.getActivity(), 1, -1, -2, 0, defaultMargin, 0, 0);

        TextView view = new TextView(this.getActivity());
        LinearLayout.LayoutParams params = LayoutUtils.linearParams(-1, -2);
        // The same params object is reused for the tips text added after the fields.
        params.gravity = Gravity.LEFT;


        view.setPadding(0, defaultMargin, 0, defaultMargin);
        String title = payRequest.getPMName();
        // When ArrayUtils.isEmpty() returns true, the name from the request is replaced by the
        // PaymentMethods lookup for the request's PM id.
        if(ArrayUtils.isEmpty()) {
            title = PaymentMethods.getName(this.getActivity(), payRequest.getPMId());
        }

        view.setText(title);
        view.setTextSize(20F);
        view.setTextColor(0xFF000000);

        view.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        linearLayout.addView(view, params);

        linearLayout.addView(LayoutUtils.createDivider(this.getActivity()));
        linearLayout.addView(formContainer);

        // The fields go into formContainer before the tips text and Continue row are appended, so
        // those two appear below the inputs.
        this.addFields(payRequest.getForm(), formContainer);

        TextView descriptionTextView = new TextView(this.getActivity());
        StringBuilder builder = new StringBuilder();
        // Each tip except the one keyed "steps_count" becomes a "key : value" line. For example,
        // entries (a, 1) and (steps_count, 3) give "a : 1\n". With no tips the text view is still
        // added, but empty.
        PayTips tips = PaymentMethods.getTips(this.getActivity(), payRequest.getPMId());
        if (tips != null) {
            for (TipEntry tip : tips.getValue()) {
                if (!tip.key.equals("steps_count")) {
                    builder.append(tip.key + " : " + tip.value + "\n");
                }
            }
        }
        descriptionTextView.setText(builder.toString());
        descriptionTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        formContainer.addView(descriptionTextView, params);

        // Placed inside formContainer, so the button scrolls together with the fields.
        this.addContinueButton(formContainer, true);

        return root;
    }

    /**
     * Same skeleton as createRequestView, with three differences. The title is the response's PM
     * name, or empty when that is null. No tips are shown. The Continue row is appended to the
     * outer column with haveLogo false, so a valid submit starts payment with the activity's own
     * PaymentParams.
     */
    public View createResponseView(PayResponse response) {
        int defaultMargin = this.dpToPx(5.0F);
        int defaultHorizontalPadding = this.dpToPx(15.0F);
        int defaultVerticalPadding = this.dpToPx(17.0F);

        LinearLayout root = LayoutUtils.createLinearLayout(this.getActivity(), 1, -1, -1);

        root.setPadding(defaultHorizontalPadding, defaultVerticalPadding, defaultHorizontalPadding, defaultVerticalPadding);
        ScrollView scrollView = new ScrollView(this.getActivity());
        LinearLayout.LayoutParams scrollViewParams = LayoutUtils.linearParams(-1, -1);
        scrollView.setFillViewport(true);
        root.addView(scrollView, scrollViewParams);

        LinearLayout linearLayout = LayoutUtils.createLinearLayout(this.getActivity(), 1, -1, -2);
        scrollView.addView(linearLayout);

        LinearLayout formContainer = LayoutUtils.createSpacedLinearLayout(this.getActivity(), 1, -1, -2, 0, defaultMargin, 0, 0);

        TextView stepTextView = new TextView(this.getActivity());
        // Unlike the request view's title, this title only wraps its text instead of spanning the
        // width.
        LinearLayout.LayoutParams params = LayoutUtils.linearParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

        stepTextView.setTextSize(18.0F);
        stepTextView.setPadding(0, defaultMargin, 0, defaultMargin);
        stepTextView.setTextColor(0xFF000000);
        if (response.getPMName() != null) {
            stepTextView.setText(response.getPMName());
        }

        stepTextView.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

        linearLayout.addView(stepTextView, params);

        linearLayout.addView(LayoutUtils.createDivider(this.getActivity()));
        linearLayout.addView(formContainer);

        this.addFields(response.getForm(), formContainer);
        this.addContinueButton(linearLayout, false);

        return root;
    }

    /**
     * On API 21 and up, wraps the state drawable in a RippleDrawable that shows a gray ripple
     * while pressed. API 16 to 20 sets the plain state drawable, and older versions use the
     * deprecated setter that does the same.
     */
    private void applyBackground(View view) {
        Drawable selector = createStateDrawable();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_pressed} // pressed
            };
            int[] colors = new int[]{
                    0xFF999999
            };
            ColorStateList colorStateList = new ColorStateList(
                    states,
                    colors
            );
            RippleDrawable rippleDrawable = new RippleDrawable(colorStateList, selector, null);
            view.setBackground(rippleDrawable);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
            view.setBackground(createStateDrawable());
        }
        else {
            view.setBackgroundDrawable(createStateDrawable());
        }
    }

    /**
     * Builds a row with an optional logo at the left or start and the Continue button at the right
     * or end. haveLogo does not control whether the logo appears; the logo shows whenever
     * ImageUtils.getLogo returns a bitmap. haveLogo only chooses which parameters the click
     * handler passes to startPayment.
     */
    private void addContinueButton(final ViewGroup layout, final boolean haveLogo) {
        int defaultMargin = this.dpToPx(10.0F);
        int defaultPadding = this.dpToPx(30.0F);

        RelativeLayout buttonLayout = LayoutUtils.createRelativeLayout(this.getActivity(), -1, -2);
        // show small logo at the left
        ImageView smallLogoImge = new ImageView(this.getActivity());
        RelativeLayout.LayoutParams smallLogoParams = LayoutUtils.relativeParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        smallLogoParams.addRule(RelativeLayout.CENTER_VERTICAL);
        smallLogoParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        // ALIGN_PARENT_START is added next to ALIGN_PARENT_LEFT only when supportsRtl() is true,
        // so the logo follows the layout direction there.
        if(this.supportsRtl()) {
            smallLogoParams.addRule(RelativeLayout.ALIGN_PARENT_START);
        }

        // left and bottom margins of the logo
        smallLogoParams.setMargins(30, 0, 0, 10);
        // The 30 and 10 margins above are raw pixels, not converted through dpToPx.
        final Bitmap logo = ImageUtils.getLogo(this.getActivity());
        if(logo != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // The logo box is a fifth of the screen width and a nineteenth of its height; on a
            // 1080x1920 display that is 216x101 px. Adjusting view bounds keeps the aspect ratio,
            // and the max sizes stop the image from growing past the bitmap's own dimensions.
            smallLogoParams.width = metrics.widthPixels / 5;
            smallLogoParams.height = metrics.heightPixels / 19;
            smallLogoImge.setLayoutParams(smallLogoParams);
            smallLogoImge.setAdjustViewBounds(true);
            smallLogoImge.setMaxWidth(logo.getWidth());
            smallLogoImge.setMaxHeight(logo.getHeight());

            smallLogoImge.setImageBitmap(logo);
            buttonLayout.addView(smallLogoImge, smallLogoParams);
        }

        RelativeLayout.LayoutParams buttonParams = LayoutUtils.relativeParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.addRule(RelativeLayout.CENTER_VERTICAL);
        buttonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);

        if(this.supportsRtl()) {
            buttonParams.addRule(RelativeLayout.ALIGN_PARENT_END);
        }

        MDButton button = new MDButton(this.getActivity(), null);
        button.setText(this.getLocalizedString("BUTTON_CONTINUE"));
        button.setTextColor(0xffffffff);

        // The horizontal padding is 30 dp scaled, while the vertical padding of 30 is raw pixels.
        button.setPadding(defaultPadding, 30, defaultPadding, 30);
        this.applyBackground(button);

        buttonLayout.addView(button, buttonParams);
        LinearLayout.LayoutParams layoutParams = LayoutUtils.linearParams(-1, -2);
        // This top margin applies to the whole row when it is added to layout at the end of this
        // method.
        layoutParams.topMargin = defaultMargin;

        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // A tap that SdkUtils.isFastClick flags is ignored completely: nothing is
                // validated, stored or started.
                if(SdkUtils.isFastClick()) {
                    return;
                }

                // valid stays true only if the loop finishes without a break. Views that are not
                // FormEdit, FormSelect or FormDate, such as the type 2 CheckBox, match no branch
                // and are skipped.
                boolean valid = true;
                Iterator<View> iterator = FillFormPaymentFragment.this.formViews.iterator();

                while(iterator.hasNext()) {
                    View inputField = iterator.next();
                    BrivetorActivity info;
                    if(inputField instanceof FormEdit) {
                        FormEdit editText = (FormEdit)inputField;
                        // The keyboard is hidden for each FormEdit before it is validated, so it
                        // also closes when this field fails.
                        InputMethodManager imm = (InputMethodManager)FillFormPaymentFragment.this.getActivity().getSystemService("input_method");
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        if(editText.validate()) {
                            // Values go to the live activity's PaymentParams, or to
                            // SdkUtils.getCurrentParams() once the weak reference is cleared. The
                            // key is the field key set as the tag in createFormField.
                            PaymentParams params = activityRef.get() != null ? activityRef.get().getPaymentParams() : SdkUtils.getCurrentParams();
                            params.set((String) editText.getTag(), editText.getValue());
                            // Each checkbox present is applied in turn. If both exist, the
                            // addedCheckBox write comes last and decides the stored value. An
                            // unchecked box stores an empty string, which replaces any value that
                            // createFormField would otherwise preload for this key.
                            if (FillFormPaymentFragment.this.neededCheckBox != null) {
                                if (FillFormPaymentFragment.this.neededCheckBox.isChecked()) {
                                    FillFormPaymentFragment.this.putString((String) editText.getTag(), editText.getValue());
                                } else {
                                    FillFormPaymentFragment.this.putString((String) editText.getTag(), "");
                                }
                            }
                            if (FillFormPaymentFragment.this.addedCheckBox != null) {
                                if (FillFormPaymentFragment.this.addedCheckBox.isChecked()) {
                                    FillFormPaymentFragment.this.putString((String)editText.getTag(), editText.getValue());
                                } else {
                                    FillFormPaymentFragment.this.putString((String)editText.getTag(),"");
                                }
                            }
                        } else {
                            // The error message is shown only while the activity is alive.
                            // Breaking stops the loop, so later fields are not copied, but values
                            // of earlier fields stay in the params.
                            if (activityRef.get() != null) {
                                info = activityRef.get();
                                info.showMessage("info", editText.getTestErrorString(), null, null);
                            }
                            valid = false;
                            break;
                        }
                    } else if(inputField instanceof FormSelect) {
                        FormSelect formSelect = (FormSelect)inputField;
                        if(formSelect.validate()) {
                            PaymentParams params = activityRef.get() != null ? activityRef.get().getPaymentParams() : SdkUtils.getCurrentParams();
                            params.set((String)formSelect.getTag(), formSelect.getValue());
                        } else {
                            if (activityRef.get() != null) {
                                info = activityRef.get();
                                info.showMessage("info", formSelect.getTestErrorString(), null, null);
                            }
                            valid = false;
                            break;
                        }
                    } else if(inputField instanceof FormDate) {
                        FormDate formDate = (FormDate)inputField;
                        if(formDate.validate()) {
                            PaymentParams params = activityRef.get() != null ? activityRef.get().getPaymentParams() : SdkUtils.getCurrentParams();
                            params.set((String)formDate.getTag(), formDate.getValue());
                        } else {
                            // A failed date field stops the submit without showing a message from
                            // here.
                            valid = false;
                            break;
                        }
                    }
                }

                // Both branches need a live activity. The request form passes payRequest2 and the
                // response form passes the activity's current PaymentParams.
                if(valid) {
                    if(haveLogo) {
                        if (activityRef.get() != null) {
                            activityRef.get().startPayment(payRequest2, false);
                        }
                    } else {
                        if (activityRef.get() != null) {
                            activityRef.get().startPayment(activityRef.get().getPaymentParams(), false);
                        }
                    }

                    // When ArrayUtils.isEmpty() returns false after a valid submit, the value
                    // stored under "USED_COUNTRY" is copied to "COUNTRY".
                    if(!ArrayUtils.isEmpty()) {
                        // remember select country
                        FillFormPaymentFragment.this.putString("COUNTRY", FillFormPaymentFragment.this.getString("USED_COUNTRY"));
                    }
                }
            }
        });
        layout.addView(buttonLayout, layoutParams);
    }

    /**
     * Adds the "REMEMBER_ME" checkbox below the fields and keeps the "saveNeeded" flag equal to
     * its state.
     */
    private void addRememberCheckBox(LinearLayout container) {
        this.neededCheckBox = new AppCompatCheckBox(this.getActivity());
        this.neededCheckBox.setText(this.getLocalizedString("REMEMBER_ME"));
        // Not focusable, so focus moves between the inputs without stopping on this box.
        this.neededCheckBox.setFocusable(false);
        // This first setChecked runs before the listener is attached, so it stores nothing.
        this.neededCheckBox.setChecked(this.hasString("saveNeeded"));
        this.neededCheckBox.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));
        this.neededCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if(b) {
                    FillFormPaymentFragment.this.putBoolean("saveNeeded", true);
                } else {
                    FillFormPaymentFragment.this.putBoolean("saveNeeded",false);
                }
            }
        });
        // Runs after the listener is attached, and CompoundButton notifies only on a real state
        // change. If the box was unchecked and nothing is stored, the default true checks it and
        // the listener writes "saveNeeded" = true.
        this.neededCheckBox.setChecked(this.getBoolean("saveNeeded", true));

        LinearLayout.LayoutParams tmpParams = LayoutUtils.linearParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        container.addView(this.neededCheckBox, tmpParams);

        ViewStyler.applyColor(neededCheckBox, this.getDeviceType());
    }

    /**
     * A null list returns at once and leaves the soft input mode unchanged. Otherwise each item
     * becomes a view. The remember checkbox is appended after all fields when needed. Then the
     * first recorded input decides whether the keyboard opens.
     */
    private void addFields(ArrayList<FormItem> formItems, LinearLayout container) {
        if(formItems == null) {
            return;
        }

        Iterator<FormItem> fieldIterator = formItems.iterator();

        FormItem field;
        while(fieldIterator.hasNext()) {
            field = fieldIterator.next();
            this.createFormField(container, field);
            if(field.rememberable) {
                this.hasRememberable = true;
            }
        }

        if(this.hasRememberable) {
            this.addRememberCheckBox(container);
        }

        // FormEdit maps to 7, FormSelect to 3 and FormDate to 5, and other views get no entry.
        // formViews is not reset here, so index 0 is the first input this fragment created. For
        // example, [select, edit] gives [3, 7] and hides the keyboard; [checkbox, edit] gives [7]
        // and shows it.
        List<Integer> fieldTypes = new ArrayList<>();
        Iterator<View> viewIterator = this.formViews.iterator();

        while(viewIterator.hasNext()) {
            View formView = viewIterator.next();
            if(formView instanceof FormEdit) {
                fieldTypes.add(7);
            } else if(formView instanceof FormSelect) {
                fieldTypes.add(3);
            } else if(formView instanceof FormDate) {
                fieldTypes.add(5);
            }
        }

        // No codes means no FormEdit, FormSelect or FormDate was created, so the soft input mode
        // is left as it was.
        if(fieldTypes.size() <= 0) {
            return;
        }

        // show the keyboard right away unless the first field is a select or a date
        if(!fieldTypes.get(0).equals(3) && !fieldTypes.get(0).equals(5)) {
            this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        } else {
            this.getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        }
    }

    /**
     * Switches on field.type. Types 1, 4, 6, 7 and 9 make a FormEdit, 2 makes a CheckBox, 3 makes
     * a FormSelect, and 5 and 8 make a FormDate. Any other type creates nothing and returns null.
     * Each created view is recorded in formViews and appended full-width to viewGroup.
     */
    @SuppressLint({"NewApi"})
    public View createFormField(ViewGroup viewGroup, final FormItem field) {
        View inputField = null;
        switch(field.type) {
        case 1:
        case 4:
        case 6:
        case 7:
        case 9:
            final FormEdit editText = new FormEdit(this.getActivity());
            // The id is the input's position in formViews plus one. The first input gets 1, and a
            // FormEdit created after two other inputs gets 3.
            editText.setId(this.formViews.size() + 1);
            editText.setFormType(field.type);
            editText.setTag(field.key);
            editText.setHint(field.tips);
            editText.setMask(field.mask);
            editText.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

            // The stored value for the field key is used only when ArrayUtils.isEmpty() returns
            // false. The cursor is then moved to the end of it.
            String defaultValue = this.getString(field.key);
            // In RTL layouts the text is aligned to the start side and its direction follows any
            // RTL characters.
            if(isLayoutRtl()) {
                editText.setGravity(Gravity.START);
                editText.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_START);
                editText.setTextDirection(View.TEXT_DIRECTION_ANY_RTL);
                editText.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
            }

            if(!ArrayUtils.isEmpty()) {
                editText.setText(defaultValue);
                editText.setSelection(editText.getText().length());
            }

            // Type 4 gets input type 2 and a validator built from code 16 and the error message
            // only. Type 6 gets input type 2. Type 7 gets 32, and its hint becomes the localized
            // "EMAIL" when ArrayUtils.isEmpty() returns false. Type 9 gets 3. Type 1 keeps the
            // FormEdit default.
            if(4 == field.type) {
                editText.setInputType(2);
                editText.setValidator(16, field.errmsg);
            } else if(6 != field.type && 5 != field.type && 8 != field.type) {
                if(7 == field.type) {
                    editText.setInputType(32);
                    editText.setHint(ArrayUtils.isEmpty() ? field.tips : this.getLocalizedString("EMAIL"));
                } else if(9 == field.type) {
                    editText.setInputType(3);
                }
            } else {
                editText.setInputType(2);
            }

            // The regex validator applies to every edit type except 4, and only when
            // ArrayUtils.isEmpty() returns false.
            if(4 != field.type && !ArrayUtils.isEmpty()) {
                String errorMessage = field.errmsg;
                String regex = field.regex;

                // For email, the localized message replaces field.errmsg and the regex loses its
                // first and last characters, so "/a+/" becomes "a+". The regex must be non-null
                // and at least two characters long.
                if(7 == field.type) {
                    errorMessage = this.getLocalizedString("EMAIL_ERROR_MSG");
                    regex = regex.substring(1, regex.length() - 1);
                    editText.setValidator(0, errorMessage, regex);
                } else {
                    editText.setValidator(0, errorMessage, regex);
                }
            }

            // Validating on focus loss reports an error as soon as the user leaves the field. The
            // Continue handler validates again anyway.
            editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus) {
                    if(!hasFocus) {
                        editText.validate();
                    }
                }
            });

            inputField = this.styleEdit(editText);
            break;
        case 2:
            // A later type 2 item replaces this field, so only the last such checkbox is read on
            // submit.
            this.addedCheckBox = new CheckBox(this.getActivity());
            this.addedCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void  onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    if(isChecked) {
                        FillFormPaymentFragment.this.putBoolean("saveAdded", true);
                    } else {
                        FillFormPaymentFragment.this.putBoolean("saveAdded",false);
                    }
                }
            });
            this.addedCheckBox.setText(this.getLocalizedString("REMEMBER_ME"));
            // A new CheckBox starts unchecked, so this call fires the listener and stores
            // "saveAdded" = true as soon as the field is built.
            this.addedCheckBox.setChecked(true);
            ViewStyler.applyColor(addedCheckBox, this.getDeviceType());
            inputField = this.addedCheckBox;
            break;
        case 3:
            final FormSelect formSelect = new FormSelect(this.getActivity());
            formSelect.setTag(field.key);
            formSelect.setHint(field.tips);
            formSelect.setValidator( field.errmsg);
            formSelect.setData(field.value);
            formSelect.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus) {
                    if(!hasFocus) {
                        formSelect.validate();
                    }

                }
            });
            // The end-side "expand_more" icon is mutated before its alpha is set to 0x42 of 255,
            // so drawables sharing its state are not affected. It is then sized to 60x60 px. The
            // relative setter puts it on the left in RTL layouts.
            Drawable calendar = new BitmapDrawable(getResources(), ImageUtils.getBitmap(this.getContext(), "expand_more"));
            calendar.mutate().setAlpha(0x42);
            calendar.setBounds(0, 0, 60, 60);
            formSelect.setCompoundDrawablesRelative(null, null, calendar, null);
            ViewStyler.applyColor(formSelect, this.getDeviceType());
            inputField = formSelect;
            break;
        case 5:
        case 8:
            final FormDate date = new FormDate(this.getActivity());
            // The date theme is always equal to the item type, 5 or 8. The validator uses code 14
            // with the field's regex.
            date.setFormType(field.type);
            date.setTag(field.key);
            date.setHint(field.tips);
            date.setMask(field.mask);
            date.setInputType(2);
            date.setTypeface(Typeface.create("sans-serif-light", Typeface.NORMAL));

            if(5 == field.type) {
                date.setDateTheme(5);
            } else if(8 == field.type) {
                date.setDateTheme(8);
            }

            date.setInputType(2);
            date.setValidator(14, field.errmsg, field.regex);
            date.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus) {
                    if(!hasFocus) {
                        date.validate();
                    }

                }
            });
            ViewStyler.applyColor(date, this.getDeviceType());
            // The background tint matches the one styleEdit gives text fields.
            date.getBackground().setColorFilter(this.getDeviceType(), PorterDuff.Mode.SRC_ATOP);
            inputField = date;
        }

        // inputField stays null for unmatched types, and those items leave no trace in the form.
        if(inputField != null) {
            // Save view to list of known views
            formViews.add(inputField);

            // Add to view
            LinearLayout.LayoutParams tmpParams = LayoutUtils.linearParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            viewGroup.addView(inputField, tmpParams);
        }

        return inputField;
    }

    /**
     * StateListDrawable uses the first entry whose states all match the view. Pressed or focused
     * therefore resolves to the SdkUtils.getPressedColor variant. Any other state, including
     * disabled, falls through to the device color, and the empty spec comes last as a catch-all.
     * Both shapes use a 6 px corner radius.
     */
    public Drawable createStateDrawable() {
        StateListDrawable selector = new StateListDrawable();
        GradientDrawable mPress = new GradientDrawable();
        mPress.setColor(SdkUtils.getPressedColor(this.getDeviceType()));
        mPress.setCornerRadius(6F);
        GradientDrawable mUnpress = new GradientDrawable();
        mUnpress.setColor(this.getDeviceType());
        mUnpress.setCornerRadius(6F);

        selector.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, mPress);
        selector.addState(new int[]{android.R.attr.state_focused, android.R.attr.state_enabled}, mPress);
        selector.addState(new int[]{android.R.attr.state_focused}, mPress);
        selector.addState(new int[]{android.R.attr.state_pressed}, mPress);
        selector.addState(new int[]{android.R.attr.state_focused}, mPress);
        selector.addState(new int[]{android.R.attr.state_enabled}, mUnpress);
        selector.addState(new int[]{}, mUnpress);
        return selector;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View content = null;
        // payRequest2 is refreshed from the current params on every view creation, including the
        // response path.
        payRequest2 = (PayRequest) SdkUtils.getCurrentParams();
        // A response in the arguments takes precedence. With neither a response nor current
        // params, content stays null.
        if (getArguments().getSerializable("Pay_Response") != null) {
            content = createResponseView((PayResponse) getArguments().getSerializable("Pay_Response"));
        } else {
            if (payRequest2 != null) {
                content = createRequestView(payRequest2);
            }
        }

        return content;
    }

    @Override
    public void onDestroy() {
        // After destroy both references are null, so a later Continue click skips the putString
        // writes tied to them.
        super.onDestroy();
        addedCheckBox = null;
        neededCheckBox = null;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        FragmentActivity activity = this.getActivity();
        // Dismissal is forwarded to the host only when activityRef still holds, the host
        // implements OnDismissListener, and ArrayUtils.isEmpty() returns false.
        if(activityRef.get() != null && activity instanceof DialogInterface.OnDismissListener) {
            if(!ArrayUtils.isEmpty()) {
                ((DialogInterface.OnDismissListener)activity).onDismiss(dialog);
            }
        }
    }

    /**
     * Java initializes Holder only on first access, so getInstance creates the shared fragment
     * lazily, and class initialization ensures exactly one is built.
     */
    private static class Holder {
        static final FillFormPaymentFragment INSTANCE = new FillFormPaymentFragment();
    }
}
