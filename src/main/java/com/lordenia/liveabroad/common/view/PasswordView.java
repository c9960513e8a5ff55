/*
 * Keeps the typed digits in a StringBuilder capped at four and redraws on every change: onDraw
 * outlines one box per slot and fills a dot for each typed digit. Input arrives two ways:
 * soft-keyboard text through the custom InputConnection and hardware keys through onKeyDown. Both
 * lead into addDigit and deleteDigit, which alone change the password and notify the listener.
 */
package com.lordenia.liveabroad.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.InputType;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.BaseInputConnection;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputMethodManager;

/**
 * Row of boxes for a numeric password of PASSWORD_LENGTH digits, shown as dots. A tap opens the
 * number keyboard. Each digit typed or deleted tells the listener (passwordChange); filling the
 * last box calls passwordComplete; the keyboard's enter key calls keyEnterPress with the
 * password and whether it is complete.
 */
public class PasswordView extends View {

    /**
     * Changing this changes the box count, the measured width and the point at which
     * passwordComplete fires.
     */
    private static final int PASSWORD_LENGTH = 4;

    private final StringBuilder password = new StringBuilder();
    private final Paint boxPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private PasswordListener listener;

    public PasswordView(Context context) {
        this(context, null);
    }

    public PasswordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Both focus flags are needed so a touch can take focus and the soft keyboard attaches to
        // this view.
        setFocusable(true);
        setFocusableInTouchMode(true);
        boxPaint.setStyle(Paint.Style.STROKE);
        boxPaint.setStrokeWidth(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
        boxPaint.setColor(0xFFCCCCCC);
        dotPaint.setColor(0xFF333333);
    }

    public String getPassword() {
        return password.toString();
    }

    public void setPasswordListener(PasswordListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int box = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 44, getResources().getDisplayMetrics());
        // Asks for four 44dp boxes side by side, with a height of one box, shrunk to a quarter of
        // the granted width if that is smaller: at 3x density, a 120-pixel width gives min(132,
        // 30), a height of 30.
        int w = resolveSize(box * PASSWORD_LENGTH, widthMeasureSpec);
        setMeasuredDimension(w, resolveSize(Math.min(box, w / PASSWORD_LENGTH), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) PASSWORD_LENGTH;
        float h = getHeight();
        // Insets each rectangle by half the stroke so the outline is not clipped at the view's
        // edges.
        float half = boxPaint.getStrokeWidth() / 2;
        for (int i = 0; i < PASSWORD_LENGTH; i++) {
            canvas.drawRect(i * cell + half, half, (i + 1) * cell - half, h - half, boxPaint);
            if (i < password.length()) {
                // The dot radius is an eighth of the cell's shorter side, so the dots scale with
                // the boxes.
                canvas.drawCircle(i * cell + cell / 2, h / 2, Math.min(cell, h) / 8, dotPaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            requestFocus();
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
            }
            performClick();
        }
        // Consumes every touch so that ACTION_UP arrives; the keyboard is requested only on
        // release.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    public boolean onCheckIsTextEditor() {
        // Returning true tells the input method this view takes text, so onCreateInputConnection
        // is used when a keyboard opens for it.
        return true;
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        outAttrs.inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD;
        outAttrs.imeOptions = EditorInfo.IME_ACTION_DONE;
        // The false flag makes this a dummy connection, and the overrides below send committed
        // text and deletions to the digit methods.
        return new BaseInputConnection(this, false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                // Each committed character goes through addDigit, so non-digits and characters
                // beyond the fourth are dropped one at a time.
                for (int i = 0; i < text.length(); i++) {
                    addDigit(text.charAt(i));
                }
                return true;
            }

            @Override
            public boolean deleteSurroundingText(int beforeLength, int afterLength) {
                // Removes exactly one digit, whatever lengths the keyboard asks for.
                deleteDigit();
                return true;
            }
        };
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
            // Digit key codes are consecutive, so the offset from KEYCODE_0 gives the digit:
            // KEYCODE_7 minus KEYCODE_0 is 7, giving '7'.
            addDigit((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            deleteDigit();
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            if (listener != null) {
                // Enter reports the current text even with fewer than four digits; the flag tells
                // the listener whether the password is complete.
                listener.keyEnterPress(getPassword(), password.length() == PASSWORD_LENGTH);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void addDigit(char c) {
        // Non-digits and digits past the fourth are ignored without any listener call.
        if (c < '0' || c > '9' || password.length() >= PASSWORD_LENGTH) return;
        password.append(c);
        invalidate();
        if (listener != null) {
            listener.passwordChange(getPassword());
            // Completion fires on the digit that fills the last box, after passwordChange.
            // Deleting that digit and typing it again fires it once more.
            if (password.length() == PASSWORD_LENGTH) {
                listener.passwordComplete();
            }
        }
    }

    private void deleteDigit() {
        // Deleting from an empty password does nothing and notifies no one.
        if (password.length() == 0) return;
        password.deleteCharAt(password.length() - 1);
        invalidate();
        if (listener != null) {
            listener.passwordChange(getPassword());
        }
    }

    public interface PasswordListener {
        void passwordChange(String password);

        void passwordComplete();

        void keyEnterPress(String password, boolean isComplete);
    }
}
