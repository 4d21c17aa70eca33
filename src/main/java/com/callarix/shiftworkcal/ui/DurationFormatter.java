/*
 * Chart value formatter that reads the value as minutes and shows it as hours:minutes; for
 * example, 135 gives 2:15.
 */
package com.callarix.shiftworkcal.ui;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

final class DurationFormatter implements IValueFormatter {
    public static final DurationFormatter INSTANCE = new DurationFormatter();

    public final String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        int hours = (int) (value / 60);
        // Fractional minutes are dropped: 90.9 gives 1 hour and 30 minutes, shown as 1:30.
        int minutes = (int) (value % 60);
        return String.format("%d:%02d", hours, minutes);
    }
}
