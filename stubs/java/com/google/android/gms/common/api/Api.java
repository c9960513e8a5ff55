// Stand-in for Google Play services (see com.google.android.gms.auth.api.Auth).
package com.google.android.gms.common.api;

public class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
