/*
 * Base view for the shift table's grids. At construction it converts the cell width, the cell
 * height and a 1 dp line stroke from dp to pixels. It holds the line and text paints that
 * subclasses reach through the protected accessors. Calling select stores a rectangle and redraws;
 * onDraw then fills that rectangle with the selected colour, so a subclass that calls super.onDraw
 * first gets the highlight under its own drawing.
 */
package com.callarix.shiftworkcal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.callarix.shiftworkcal.holiday.TextRenderer;
import com.callarix.shiftworkcal.playstore.R;

public class CellGridView extends View {
    private int cellHeight;
    private int cellWidth;
    private Paint horizontalLinePaint = new Paint();
    /**
     * Stays false until select is first called and nothing here clears it, so once set a highlight
     * is drawn on every later frame.
     */
    private boolean selected;
    private Rect selectedRect = new Rect();
    private final Paint selectionPaint = new Paint();
    private Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    private Paint verticalLinePaint = new Paint();

    protected final int getCellHeight() {
        return this.cellHeight;
    }

    protected final void setCellHeight(int cellHeight) {
        this.cellHeight = cellHeight;
    }

    protected final int getCellWidth() {
        return this.cellWidth;
    }

    protected final void setCellWidth(int cellWidth) {
        this.cellWidth = cellWidth;
    }

    protected final Paint getHorizontalLinePaint() {
        return this.horizontalLinePaint;
    }

    protected final void setHorizontalLinePaint(Paint paint) {
        this.horizontalLinePaint = paint;
    }

    protected final Paint getVerticalLinePaint() {
        return this.verticalLinePaint;
    }

    protected final void setVerticalLinePaint(Paint paint) {
        this.verticalLinePaint = paint;
    }

    protected final Paint getTextPaint() {
        return this.textPaint;
    }

    protected final void setTextPaint(Paint paint) {
        this.textPaint = paint;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (this.selected) {
            canvas.drawRect(this.selectedRect, this.selectionPaint);
        }
    }

    /**
     * Marks the view dirty, records the new highlight and marks it dirty again; the whole view is
     * redrawn, so the old highlight vanishes and the new one appears together.
     */
    public final void select(Rect rect) {
        invalidate();
        this.selected = true;
        this.selectedRect = rect;
        invalidate();
    }

    public CellGridView(Context context, int cellWidthDp, int cellHeightDp) {
        super(context);
        // The pixel value from dpToPx is cast to int, dropping any fraction, so cell sizes are
        // whole pixels.
        this.cellWidth = (int) TextRenderer.INSTANCE.dpToPx((float) cellWidthDp, context);
        this.cellHeight = (int) TextRenderer.INSTANCE.dpToPx((float) cellHeightDp, context);
        this.horizontalLinePaint.setStrokeWidth(TextRenderer.INSTANCE.dpToPx(1.0f, context));
        this.verticalLinePaint.setStrokeWidth(TextRenderer.INSTANCE.dpToPx(1.0f, context));
        this.selectionPaint.setColor(ContextCompat.getColor(context, R.color.calendar_selected));
    }
}
