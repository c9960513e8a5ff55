package com.android.installreferrer.a;

import android.os.Bundle;

/**
 * 安装推荐详情，数据取自服务返回的 Bundle。
 */
public class b_2 {

    /** Key of the raw referrer string. */
    static final String KEY_INSTALL_REFERRER = "install_referrer";

    /** Key of the referrer click timestamp. */
    static final String KEY_REFERRER_CLICK_TIME = "referrer_click_timestamp_seconds";

    /** Key of the install begin timestamp. */
    static final String KEY_INSTALL_BEGIN_TIME = "install_begin_timestamp_seconds";

    private final Bundle a;

    /**
     * The bundle is stored as given, so a null bundle makes every getter throw
     * NullPointerException.
     */
    public b_2(Bundle bundle) {
        this.a = bundle;
    }

    /**
     * 返回原始的安装引用字符串。
     */
    public String a() {
        // Null when the bundle has no referrer string.
        return a.getString(KEY_INSTALL_REFERRER);
    }

    /**
     * 返回引用点击的时间戳，以秒为单位。
     */
    public long b() {
        // Bundle.getLong gives 0 when the key is missing, so 0 means no timestamp.
        return a.getLong(KEY_REFERRER_CLICK_TIME);
    }

    /**
     * 返回安装开始的时间戳，以秒为单位。
     */
    public long c() {
        return a.getLong(KEY_INSTALL_BEGIN_TIME);
    }
}
