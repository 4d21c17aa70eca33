package com.callarix.shiftworkcal.playstore;

/** The build's constants, as the Android build would generate them for the playstore flavor. */
public final class BuildConfig {
    public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.callarix.shiftworkcal.playstore";
    public static final String FLAVOR = "playstore";
}
