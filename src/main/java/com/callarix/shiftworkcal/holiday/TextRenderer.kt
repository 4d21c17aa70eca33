/*
 * Helpers for drawing labels on a Canvas: convert dp, centre text on a point or in a rectangle,
 * and shrink a paint's text size to fit. drawFittedTextInRectF chains fitTextSize and
 * drawTextInRectF and then restores the size, because fitting changes the shared paint in place.
 */
package com.callarix.shiftworkcal.holiday

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF
import android.util.TypedValue

/**
 * Size conversion and text drawing shared by the calendar views. Text is centred by measuring it,
 * so the paints are expected to keep the default left alignment.
 */
object TextRenderer {

    fun dpToPx(dp: Float, context: Context): Float {
        // Scales by display density, e.g. 10 dp at density 3.0 is 30 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.resources.displayMetrics)
    }

    /**
     * Draws the text with its centre, horizontally and vertically, on the point.
     */
    fun drawCenteredText(canvas: Canvas, text: String?, paint: Paint, point: Point) {
        if (text == null) return
        // Half the measured width goes left of the point: a 40 px wide text centred at x 100
        // starts at 80.
        val x = point.x - paint.measureText(text) / 2
        // ascent is negative and descent positive, so their half-sum moves the baseline down to
        // centre the glyph box; with ascent -30 and descent 8, the baseline sits 11 px below the
        // point.
        val y = point.y - (paint.ascent() + paint.descent()) / 2
        canvas.drawText(text, x, y, paint)
    }

    /**
     * Draws the text centred in the rectangle; whatever does not fit is clipped at its edges.
     */
    fun drawTextInRectF(canvas: Canvas, text: String?, paint: Paint, rect: RectF) {
        if (text == null) return
        // save and restore bracket the clip so it does not carry over to later drawing on the same
        // canvas.
        canvas.save()
        canvas.clipRect(rect)
        val x = rect.centerX() - paint.measureText(text) / 2
        val y = rect.centerY() - (paint.ascent() + paint.descent()) / 2
        canvas.drawText(text, x, y, paint)
        canvas.restore()
    }

    fun drawTextInRect(canvas: Canvas, text: String?, paint: Paint, rect: Rect) {
        drawTextInRectF(canvas, text, paint, RectF(rect))
    }

    /**
     * Shrinks the paint's text size until the text fits maxWidth less the padding on both sides,
     * but not below minSize. A text that already fits keeps the size.
     */
    fun fitTextSize(text: String?, paint: Paint, maxWidth: Float, minSize: Float, padding: Float) {
        if (text == null) return
        val available = maxWidth - padding * 2
        val width = paint.measureText(text)
        if (width <= available) return
        // The width of a text grows in proportion to its size.
        val fitted = if (available > 0) paint.textSize * available / width else minSize
        paint.textSize = maxOf(minSize, fitted)
    }

    /**
     * Fits the text to the rectangle's width, draws it centred, and gives the paint its size back,
     * so each call starts from the same size.
     */
    fun drawFittedTextInRectF(canvas: Canvas, text: String?, paint: Paint, rect: RectF, minSize: Float, padding: Float) {
        if (text == null) return
        val size = paint.textSize
        fitTextSize(text, paint, rect.width(), minSize, padding)
        drawTextInRectF(canvas, text, paint, rect)
        paint.textSize = size
    }
}
