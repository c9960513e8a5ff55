/*
 * Tints form views with one colour: applyColor chooses the tint slot by the view's type, and
 * applyEditColor sets a see-through selection highlight.
 */
package com.brivetor.android.sdk.util;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

/** Tints the form's fields with the SDK's colour. */
public final class ViewStyler {

    private ViewStyler() {
    }

    /** Check boxes get the colour as their button tint; text fields as their underline tint. */
    public static void applyColor(TextView view, int color) {
        // A single-colour ColorStateList, so every state (checked, focused, pressed) gets the same
        // tint.
        ColorStateList tint = ColorStateList.valueOf(color);
        if (view instanceof CompoundButton) {
            ((CompoundButton) view).setButtonTintList(tint);
        } else {
            view.setBackgroundTintList(tint);
        }
    }

    /** The selection highlight of a text field in a light shade of the colour. */
    public static void applyEditColor(EditText edit, int color) {
        // Alpha 0x40 is 64 of 255, about a quarter opaque; the colour's own alpha is replaced.
        edit.setHighlightColor(Color.argb(0x40, Color.red(color), Color.green(color), Color.blue(color)));
    }
}
