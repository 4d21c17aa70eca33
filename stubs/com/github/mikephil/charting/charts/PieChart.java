// Stand-in for MPAndroidChart 3.0.3 (not served by any registry), written from this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;

/**
 * Draws one slice per entry, starting at the top and going clockwise, each sweep proportional to
 * the entry's value and filled with its data set's colour for that entry; the value text is drawn
 * half way out along the slice.
 */
public class PieChart extends Chart<PieData> {
    /**
     * Kept only; the library rotates the pie by drag when enabled.
     */
    private boolean rotationEnabled = true;
    private final RectF oval = new RectF();

    public PieChart(Context context) { super(context); }
    public PieChart(Context context, AttributeSet attrs) { super(context, attrs); }
    public PieChart(Context context, AttributeSet attrs, int defStyle) { super(context, attrs, defStyle); }
    public void setRotationEnabled(boolean enabled) { rotationEnabled = enabled; }
    public boolean isRotationEnabled() { return rotationEnabled; }

    @Override
    protected void drawData(Canvas canvas, PieData data) {
        PieDataSet set = data.getDataSet();
        float total = 0f;
        for (PieEntry e : set.getEntries()) total += Math.abs(e.getValue());
        if (total <= 0f) return;
        float radius = Math.max(0f, Math.min(getWidth(), getHeight()) / 2f - dp(4f));
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        textPaint.setTextSize(dp(set.getValueTextSize()));
        float start = 270f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry e = set.getEntryForIndex(i);
            float sweep = 360f * Math.abs(e.getValue()) / total;
            fillPaint.setColor(set.getColor(i));
            // Slices fill to the centre with no entry labels; the library by default leaves a
            // centre hole and draws each entry's label.
            canvas.drawArc(oval, start, sweep, true, fillPaint);
            double mid = Math.toRadians(start + sweep / 2f);
            canvas.drawText(formatValue(set, e, 0), cx + (float) Math.cos(mid) * radius / 2f,
                    cy + (float) Math.sin(mid) * radius / 2f, textPaint);
            start += sweep;
        }
    }
}
