/*
 * Draws the header row of the shift table: one cell per day of the month held by the MonthView
 * base, each showing the day number and the short weekday name. Sundays are coloured red,
 * Saturdays blue and other days black, and today's cell is filled in the today colour. onMeasure
 * sizes the view to computeTotalWidth wide and one cell tall. The constructor scales the text from
 * the cell width: 40% for the date number and 20% for the weekday name.
 */
package com.callarix.shiftworkcal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.callarix.shiftworkcal.holiday.TextRenderer;
import com.callarix.shiftworkcal.playstore.R;

import java.text.DateFormatSymbols;
import java.util.Calendar;

public final class ShiftTableDateView extends MonthView {
    private static final String TAG = "ShiftTableDateView";
    public static final Companion Companion = new Companion();
    /**
     * getShortWeekdays returns an array indexed by the Calendar constants SUNDAY (1) to SATURDAY
     * (7), with index 0 unused, so dayOfWeek indexes it directly.
     */
    private String[] weekdayNames;
    private Paint weekdayPaint;
    private final Paint todayPaint = new Paint();
    /**
     * Captured once when the view is built, so the highlighted day does not move if the view
     * outlives that day.
     */
    private final Calendar today = Calendar.getInstance();
    private final Point textPoint = new Point(0, 0);

    private final boolean isToday(int year, int month, int day) {
        // MONTH is zero-based, so callers must pass a zero-based month.
        return year == this.today.get(Calendar.YEAR) && month == this.today.get(Calendar.MONTH) && day == this.today.get(Calendar.DAY_OF_MONTH);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // DAY_OF_WEEK runs from 1 = Sunday to 7 = Saturday. The loop treats it as the weekday
        // of day 1 and advances it one step per cell.
        int dayOfWeek = getCalendar().get(Calendar.DAY_OF_WEEK);
        int lastDate = getLastDate();
        // Draws days 1 through lastDate inclusive; when lastDate is below 1 nothing is drawn.
        if (1 <= lastDate) {
            int day = 1;
            while (true) {
                // Horizontal centre of the day's cell: with 100 px cells, day 3 gives 100 * 2 + 50
                // = 250.
                int centerX = getCellWidth() * (day - 1) + (getCellWidth() / 2);
                Paint textPaint;
                int textColor;
                // Sundays are drawn red, Saturdays blue, other days black
                if (dayOfWeek != Calendar.SUNDAY) {
                    if (dayOfWeek != Calendar.SATURDAY) {
                        textPaint = getTextPaint();
                        textColor = Color.BLACK;
                    } else {
                        textPaint = getTextPaint();
                        textColor = Color.BLUE;
                    }
                } else {
                    textPaint = getTextPaint();
                    textColor = Color.RED;
                }
                textPaint.setColor(textColor);
                this.weekdayPaint.setColor(textColor);
                if (isToday(getCalendar().get(Calendar.YEAR), getCalendar().get(Calendar.MONTH), day)) {
                    // Today's fill is drawn before the text so the number and name stay visible on
                    // top of it.
                    canvas.drawRect(new Rect(getCellWidth() * (day - 1), 0, getCellWidth() * day, getCellHeight()), this.todayPaint);
                }
                String dayText = String.valueOf(day);
                // The day number sits at half the cell height, and the weekday name below it at
                // 80%.
                this.textPoint.set(centerX, (int) (((float) getCellHeight()) * 0.5f));
                TextRenderer.INSTANCE.drawCenteredText(canvas, dayText, getTextPaint(), this.textPoint);
                String weekdayName = this.weekdayNames[dayOfWeek];
                this.textPoint.set(centerX, (int) (((float) getCellHeight()) * 0.8f));
                TextRenderer.INSTANCE.drawCenteredText(canvas, weekdayName, this.weekdayPaint, this.textPoint);
                // Wraps Saturday (7) back to Sunday (1): if day 1 is a Friday (6), day 2 is
                // Saturday and drawn blue, and day 3 is Sunday and drawn red.
                if (dayOfWeek == Calendar.SATURDAY) {
                    dayOfWeek = Calendar.SUNDAY;
                } else {
                    dayOfWeek++;
                }
                if (day == lastDate) {
                    break;
                }
                day++;
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, "onMeasure");
        // The measure specs are ignored; the size comes only from the month width and one cell
        // height.
        setMeasuredDimension(computeTotalWidth(), getCellHeight());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d(TAG, "onSizeChanged");
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }

    public ShiftTableDateView(Context context, int cellWidthDp, int cellHeightDp) {
        super(context, cellWidthDp, cellHeightDp);
        String[] shortWeekdays = new DateFormatSymbols().getShortWeekdays();
        this.weekdayNames = shortWeekdays;
        this.weekdayPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
        getTextPaint().setTextSize(((float) getCellWidth()) * 0.4f);
        this.weekdayPaint.setTextSize(((float) getCellWidth()) * 0.2f);
        this.todayPaint.setColor(ContextCompat.getColor(context, R.color.calendar_today));
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
