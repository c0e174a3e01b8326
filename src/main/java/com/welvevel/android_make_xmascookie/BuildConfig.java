package com.welvevel.android_make_xmascookie;

/**
 * Wrapper class for the build configuration constants.
 */
public final class BuildConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
}
