// Stand-in for MPAndroidChart 3.0.3 (not served by any registry), written from this app's calls.
package com.github.mikephil.charting.components;

/** Chart legend; the stand-in only keeps its options. */
public class Legend extends ComponentBase {
}
