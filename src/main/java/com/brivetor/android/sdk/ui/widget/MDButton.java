/*
 * Button that keeps its text case as given and has no state list animator, so it shows no
 * elevation animation when pressed.
 */
package com.brivetor.android.sdk.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/** The SDK's flat button (its background is set by the screen). */
public class MDButton extends Button {

    public MDButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAllCaps(false);
        setStateListAnimator(null);
    }
}
