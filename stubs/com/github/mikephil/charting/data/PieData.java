// Stand-in for MPAndroidChart 3.0.3 (not served by any registry), written from this app's calls.
package com.github.mikephil.charting.data;

/** Data of a pie chart: a single data set. */
public class PieData extends ChartData<PieDataSet> {
    public PieData(PieDataSet dataSet) { super(dataSet); }
    public PieDataSet getDataSet() { return getDataSetByIndex(0); }
}
