/*
 * Stand-in for AndPermission 2.x Options (what with(..) returns): runtime().
 */
package com.yanzhenjie.permission;

public final class Options {

    private final Source source;

    Options(Source source) {
        this.source = source;
    }

    public RuntimeOption runtime() {
        return new RuntimeOption(source);
    }
}
