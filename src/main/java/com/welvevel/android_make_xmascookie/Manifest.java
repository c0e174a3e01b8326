/*
 * Holds the app's own C2D_MESSAGE permission name as a constant.
 */
package com.welvevel.android_make_xmascookie;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.welvevel.android_make_xmascookie.permission.C2D_MESSAGE";
    }
}
