// Stand-in for MPAndroidChart 3.0.3 (not served by any registry), written from this app's calls.
package com.github.mikephil.charting.animation;

/** Holder of the easing options passed to the chart animate calls. */
public final class Easing {
    private Easing() {
    }

    /**
     * The library's enum has many more options.
     */
    public enum EasingOption {
        Linear,
        EaseInOutBounce
    }
}
