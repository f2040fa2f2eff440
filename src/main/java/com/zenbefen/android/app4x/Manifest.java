/*
 * Groups permission name strings as compile-time constants in a nested permission class, so code
 * can refer to them by field instead of by literal.
 */
package com.zenbefen.android.app4x;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.zenbefen.android.app.putian.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.zenbefen.android.app.putian.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.zenbefen.android.app.putian.permission.MIPUSH_RECEIVE";
        public static final String putian = "getui.permission.GetuiService.com.hoge.android.app.putian";
    }
}
