// Stand-in for MPAndroidChart 3.0.3 (not served by any registry), written from this app's calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.utils.ViewPortHandler;

/**
 * Plain view that keeps its data and options and draws the data simply. When there is no data
 * (null, or no entries) it draws the no-data text instead.
 */
public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {
    /**
     * No touch is handled, so taps give no highlight and drags do nothing, unlike the library's
     * charts.
     */
    private T data;
    private String noDataText = "No chart data available.";
    /**
     * Description and legend are kept but never drawn, unlike the library, which draws both by
     * default.
     */
    private final Description description = new Description();
    private final Legend legend = new Legend();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private int animationDurationY;
    private Easing.EasingOption animationEasingY;
    protected final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public Chart(Context context) { this(context, null); }
    public Chart(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public Chart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.BLACK);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    /** Replaces the data; the caller invalidates. Null clears it. */
    public void setData(T data) { this.data = data; }
    public T getData() { return data; }
    public void setNoDataText(String text) { noDataText = text; }
    public String getNoDataText() { return noDataText; }
    public Description getDescription() { return description; }
    public Legend getLegend() { return legend; }
    public ViewPortHandler getViewPortHandler() { return viewPortHandler; }

    /** Records the animation request; the stand-in draws the final state straight away. */
    public void animateY(int durationMillis, Easing.EasingOption easing) {
        animationDurationY = durationMillis;
        animationEasingY = easing;
        invalidate();
    }

    public int getAnimationDurationY() { return animationDurationY; }
    public Easing.EasingOption getAnimationEasingY() { return animationEasingY; }
    protected float dp(float value) { return value * getResources().getDisplayMetrics().density; }

    /** Text for an entry's value: the data set's formatter, or the plain number. */
    protected String formatValue(DataSet<?> set, Entry entry, int dataSetIndex) {
        IValueFormatter formatter = set.getValueFormatter();
        return formatter != null
                ? formatter.getFormattedValue(entry.getY(), entry, dataSetIndex, viewPortHandler)
                : String.valueOf(entry.getY());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewPortHandler.setChartDimens(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || data.getEntryCount() == 0) {
            if (noDataText != null && noDataText.length() > 0) {
                textPaint.setTextSize(dp(12f));
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, textPaint);
            }
            return;
        }
        drawData(canvas, data);
    }

    /** Draws non-empty data. */
    protected abstract void drawData(Canvas canvas, T data);
}
