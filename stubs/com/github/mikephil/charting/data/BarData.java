// Stand-in for MPAndroidChart 3.0.3 (not served by any registry), written from this app's calls.
package com.github.mikephil.charting.data;

/** Data of a bar chart. */
public class BarData extends ChartData<BarDataSet> {
    public BarData(BarDataSet... dataSets) { super(dataSets); }
}
