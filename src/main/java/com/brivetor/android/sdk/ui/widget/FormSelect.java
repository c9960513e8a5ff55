/*
 * TextView that works as a choice field. A click opens an AlertDialog listing the choices from
 * setData, and picking one stores it as the value, shows it and clears the error. validate fails
 * until a choice is made, showing the custom message or the localized REQUIRED text.
 */
package com.brivetor.android.sdk.ui.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.TextView;

import com.brivetor.android.sdk.constant.LocaleStrings;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** A choice field of a payment form: a tap lists the choices, the picked one is its value. */
public class FormSelect extends TextView {

    private final List<String> choices = new ArrayList<>();
    private String errorMessage;
    private String value;
    private String lastError;

    public FormSelect(Context context) {
        super(context);
        setClickable(true);
        setFocusable(true);
        setOnClickListener(v -> showChoices());
    }

    public void setData(List<String> data) {
        // Copies the given list, so later changes to the caller's list are not seen. A value
        // picked earlier is kept even when it is no longer among the choices.
        choices.clear();
        if (data != null) {
            choices.addAll(data);
        }
    }

    public void setValidator(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    private void showChoices() {
        // With no choices, a click does nothing and no dialog opens.
        if (choices.isEmpty()) {
            return;
        }
        new AlertDialog.Builder(getContext())
                .setTitle(getHint())
                .setItems(choices.toArray(new String[0]), (dialog, which) -> select(which))
                .show();
    }

    /**
     * index must lie within the choices, or get throws IndexOutOfBoundsException.
     */
    public void select(int index) {
        value = choices.get(index);
        setText(value);
        setError(null);
    }

    /** Valid once a choice is picked. */
    public boolean validate() {
        lastError = value != null ? null
                : errorMessage != null ? errorMessage
                : LocaleStrings.get(getContext(), "REQUIRED", Locale.getDefault().getLanguage());
        setError(lastError);
        return lastError == null;
    }

    public String getTestErrorString() {
        return lastError;
    }

    public String getValue() {
        return value;
    }
}
