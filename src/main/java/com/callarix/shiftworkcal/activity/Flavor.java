/*
 * Holds the build's flavor string from BuildConfig and four flavor-name constants, so code can
 * compare them, for example Flavor.name.equals(Flavor.PLAYSTORE).
 */
package com.callarix.shiftworkcal.activity;

import com.callarix.shiftworkcal.playstore.BuildConfig;

/** The build flavor of this app and the flavor names it is compared with. */
public final class Flavor {
    public static final String PLAYSTORE = "playstore";
    public static final String DOCOMO = "docomo";
    public static final String AU = "au";
    public static final String SOFTBANK = "softbank";

    /** The flavor of this build. */
    public static final String name = BuildConfig.FLAVOR;

    private Flavor() {
    }
}
