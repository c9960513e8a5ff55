/*
 * Describes one payment form field as a serializable set of public fields. The constructor sets
 * only type, key, tips and errmsg; mask, regex, rememberable and value are left for the caller to
 * fill.
 */
package com.brivetor.android.sdk.model;

import java.io.Serializable;
import java.util.List;

/**
 * One field of a payment method's form. type: 1 text, 2 remember check box, 3 select, 4 card number,
 * 5 expiry date, 6 number, 7 e-mail, 8 date, 9 phone.
 */
public class FormItem implements Serializable {
    public int type;
    public String key;
    public String tips;
    public String mask;
    public String regex;
    public String errmsg;
    public boolean rememberable;
    /** The choices of a select field. */
    public List<String> value;

    public FormItem(int type, String key, String tips, String errmsg) {
        this.type = type;
        this.key = key;
        this.tips = tips;
        this.errmsg = errmsg;
    }
}
