/*
 * Chart value formatter that shows a value as a whole number, cutting the fraction off toward
 * zero: 7.9 shows as 7 and -2.5 as -2.
 */
package com.callarix.shiftworkcal.ui;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

final class IntegerFormatter implements IValueFormatter {
    public static final IntegerFormatter INSTANCE = new IntegerFormatter();

    public final String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        return "" + ((int) value);
    }
}
