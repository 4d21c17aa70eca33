// Stand-in for MPAndroidChart 3.0.3 (not served by any registry), written from this app's calls.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis position into the label drawn on the axis. */
public interface IAxisValueFormatter {
    String getFormattedValue(float value, AxisBase axis);
}
