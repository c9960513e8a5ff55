/*
 * Stand-in for Matisse (com.zhihu.matisse, not served) internal.entity.IncapableCause: why a
 * filter refuses a picked item (a filter's filter(context, item) returns one, or null to accept it).
 * form says how Matisse would show the message: TOAST, DIALOG or NONE.
 */
package com.zhihu.matisse.internal.entity;

/**
 * Lacks Matisse's static handleCause, so nothing here shows the message as a toast or dialog.
 */
public class IncapableCause {

    public static final int TOAST = 0x00;
    public static final int DIALOG = 0x01;
    public static final int NONE = 0x02;

    private final int form;
    private final String title;
    private final String message;

    public IncapableCause(String message) {
        this(TOAST, null, message);
    }

    public IncapableCause(String title, String message) {
        this(TOAST, title, message);
    }

    public IncapableCause(int form, String message) {
        this(form, null, message);
    }

    public IncapableCause(int form, String title, String message) {
        this.form = form;
        this.title = title;
        this.message = message;
    }

    public int getForm() {
        return form;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return message;
    }
}
