// Stand-in for MPAndroidChart 3.0.3 (not served by any registry), written from this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

/**
 * Draws one filled rectangle per entry, side by side in entry order, with heights scaled to the
 * largest value, each in its data set's colour for that entry. The value text is drawn above
 * (or inside the top of) each bar and the x axis labels below, when the axis formatter is set.
 */
public class BarChart extends Chart<BarData> {
    private final XAxis xAxis = new XAxis();
    /**
     * Y axes and the grid, axis-line and scale flags are only kept; the library draws axes, grid
     * and y labels and handles touch zoom.
     */
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private boolean drawValueAboveBar = true;
    private boolean scaleEnabled = true;

    public BarChart(Context context) { super(context); }
    public BarChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public BarChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
    public XAxis getXAxis() { return xAxis; }
    public YAxis getAxisLeft() { return axisLeft; }
    public YAxis getAxisRight() { return axisRight; }
    public void setDrawValueAboveBar(boolean enabled) { drawValueAboveBar = enabled; }
    public boolean isDrawValueAboveBarEnabled() { return drawValueAboveBar; }
    public void setScaleEnabled(boolean enabled) { scaleEnabled = enabled; }
    public boolean isScaleEnabled() { return scaleEnabled; }

    @Override
    protected void drawData(Canvas canvas, BarData data) {
        float max = data.getYMax();
        if (max <= 0f) max = 1f;
        IAxisValueFormatter axisFormatter = xAxis.getValueFormatter();
        boolean drawXLabels = xAxis.isEnabled() && xAxis.isDrawLabelsEnabled() && axisFormatter != null;
        float labelSpace = drawXLabels ? dp(xAxis.getTextSize()) + dp(4f) : 0f;
        float valueSpace = drawValueAboveBar ? dp(data.getDataSetByIndex(0).getValueTextSize()) + dp(4f) : 0f;
        float bottom = getHeight() - labelSpace;
        float plotHeight = Math.max(0f, bottom - valueSpace);
        float slot = getWidth() / (float) data.getEntryCount();
        float barWidth = slot * 0.85f;
        int k = 0;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            BarDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++, k++) {
                BarEntry e = set.getEntryForIndex(i);
                // Bars go by running index over all sets and ignore entry x, which the library
                // uses for placement.
                float left = k * slot + (slot - barWidth) / 2f;
                // Negative values give empty bars here; the library draws them downward from zero.
                float top = bottom - plotHeight * Math.max(0f, e.getY()) / max;
                fillPaint.setColor(set.getColor(i));
                canvas.drawRect(left, top, left + barWidth, bottom, fillPaint);
                float cx = left + barWidth / 2f;
                float valueSize = dp(set.getValueTextSize());
                textPaint.setTextSize(valueSize);
                canvas.drawText(formatValue(set, e, s), cx,
                        drawValueAboveBar ? top - dp(2f) : top + valueSize, textPaint);
                if (drawXLabels) {
                    textPaint.setTextSize(dp(xAxis.getTextSize()));
                    canvas.drawText(axisFormatter.getFormattedValue(e.getX(), xAxis), cx,
                            getHeight() - dp(2f), textPaint);
                }
            }
        }
    }
}
