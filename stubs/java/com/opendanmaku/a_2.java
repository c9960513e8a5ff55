/*
 * Stand-in for opendanmaku: the obfuscated name `a_2` of DanmakuItem.
 */
package com.opendanmaku;

import android.content.Context;

public class a_2 extends DanmakuItem implements b_2 {

    public a_2(Context context, CharSequence content, int startX) {
        super(context, content, startX);
    }
}
