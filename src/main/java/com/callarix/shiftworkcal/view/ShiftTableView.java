/*
 * Draws the body of the shift table: one row per user and one column per day of the month held by
 * the MonthView base. Each shift event is written as its pattern's name in the matching cell. The
 * constructor builds one text paint per ShiftPattern, keyed by uuid and coloured with the
 * pattern's font colour, and onSizeChanged resizes them to the cell width. Touches go through
 * ShiftTableTouchListener into a GestureDetector that reports to this view; a single tap on a
 * user's row highlights the cell and reports that user to the UserClickListener.
 */
package com.callarix.shiftworkcal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import com.callarix.shiftworkcal.holiday.TextRenderer;
import com.callarix.shiftworkcal.model.Company;
import com.callarix.shiftworkcal.model.Event;
import com.callarix.shiftworkcal.model.ShiftPattern;
import com.callarix.shiftworkcal.model.User;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class ShiftTableView extends MonthView implements GestureDetector.OnGestureListener, UserRowsLayout {
    private static final String TAG = "ShiftTableView";
    public static final Companion Companion = new Companion();
    private final Rect cellRect = new Rect(0, 0, 0, 0);
    private UserClickListener clickListener;
    private final GestureDetector gestureDetector;
    private int minHeight;
    /**
     * One dp in pixels, kept on each side of a pattern name when fitting it to the cell width.
     */
    private final float padding;
    /**
     * Holds only the patterns present when the view was built; events of a pattern with no entry
     * here are skipped in onDraw, and such patterns are skipped when resizing.
     */
    private final Map<String, Paint> patternPaints = new LinkedHashMap<>();
    private List<? extends User> users;

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Each paint is reset to 40% of the cell width, then passed to fitTextSize with the cell width
     * minus both paddings as the limit and 8 dp as the lower bound. With 100 px cells and 2 px
     * padding, the limit is 96 px and the starting size 40 px.
     */
    private final void updatePaintSizes() {
        float minSize = TextRenderer.INSTANCE.dpToPx(8.0f, getContext());
        float maxWidth = getCellWidth() - this.padding * 2;
        for (ShiftPattern shiftPattern : ShiftPattern.getAll()) {
            Paint paint = this.patternPaints.get(shiftPattern.uuid);
            if (paint != null) {
                paint.setTextSize(((float) getCellWidth()) * 0.4f);
                TextRenderer.INSTANCE.fitTextSize(shiftPattern.name, paint, maxWidth, minSize, 0.0f);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int computeTotalWidth = computeTotalWidth();
        int size = getUsers().size();
        for (int row = 0; row < size; row++) {
            User user = getUsers().get(row);
            int nextRow = row + 1;
            // Line under each user row, across the whole month width.
            canvas.drawLine(0.0f, (float) (getCellHeight() * nextRow), (float) computeTotalWidth, (float) (getCellHeight() * nextRow), getHorizontalLinePaint());
            Company company = user.defaultCompany;
            Date fromDate = getFromCal().getTime();
            long fromTime = fromDate.getTime();
            Date toDate = getToCal().getTime();
            // Events are fetched per user for the user's default company between the fromCal and
            // toCal times; a null result draws nothing for that row.
            List<Event> listShiftsBetweenFor = Event.listShiftsBetweenFor(company, user, fromTime, toDate.getTime());
            if (listShiftsBetweenFor != null) {
                for (Event event : listShiftsBetweenFor) {
                    // event.month minus one is compared with the zero-based Calendar.MONTH, so a
                    // March event (3) matches MONTH 2; events from other months in the range are
                    // not drawn.
                    if (event.month - 1 == getCalendar().get(Calendar.MONTH)) {
                        ShiftPattern shiftPattern = event.shiftPattern;
                        // Cell for the event's day in this user's row: with 100 px cells and 60 px
                        // rows, day 5 in row 1 spans x 400 to 500 and y 60 to 120.
                        this.cellRect.set(getCellWidth() * (event.day - 1), getCellHeight() * row, getCellWidth() * event.day, getCellHeight() * nextRow);
                        if (shiftPattern.name != null) {
                            Paint paint = this.patternPaints.get(shiftPattern.uuid);
                            if (paint != null) {
                                TextRenderer.INSTANCE.drawTextInRect(canvas, shiftPattern.name, paint, this.cellRect);
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, "onMeasure");
        setMeasuredDimension(computeTotalWidth(), calculateHeight(getUsers().size(), getCellHeight()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d(TAG, "onSizeChanged");
        // Paint sizes are refreshed before super so the redraw requested below uses the new sizes.
        updatePaintSizes();
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }

    public ShiftTableView(Context context, int cellWidthDp, int cellHeightDp, int minHeight, List<? extends User> users, UserClickListener clickListener) {
        super(context, cellWidthDp, cellHeightDp);
        this.minHeight = minHeight;
        this.users = users;
        this.clickListener = clickListener;
        this.padding = TextRenderer.INSTANCE.dpToPx(1.0f, context);
        this.gestureDetector = new GestureDetector(context, this);
        getTextPaint().setTextSize(((float) getCellWidth()) * 0.4f);
        setOnTouchListener(new ShiftTableTouchListener(this));
        for (ShiftPattern shiftPattern : ShiftPattern.getAll()) {
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
            paint.setColor(shiftPattern.fontColor);
            this.patternPaints.put(shiftPattern.uuid, paint);
        }
    }

    @Override
    public void setUsers(List<? extends User> users) {
        this.users = users;
    }

    @Override
    public List<User> getUsers() {
        return (List<User>) this.users;
    }

    @Override
    public int getMinHeight() {
        return this.minHeight;
    }

    @Override
    public void setMinHeight(int minHeight) {
        this.minHeight = minHeight;
    }

    @Override
    public int calculateHeight(int userCount, int cellHeight) {
        return UserRowsLayout.DefaultImpls.calculateHeight(this, userCount, cellHeight);
    }

    @Override
    public void updateUsers(List<? extends User> users) {
        UserRowsLayout.DefaultImpls.updateUsers(this, users);
        // The width stays the month width while the height follows the new user count; setting the
        // params makes the parent lay the view out again.
        setLayoutParams(new FrameLayout.LayoutParams(computeTotalWidth(), calculateHeight(users.size(), getCellHeight())));
    }

    @Override
    public Rect getCellRect(MotionEvent event, int height, int width) {
        return UserRowsLayout.DefaultImpls.getCellRect(this, event, height, width);
    }

    @Override
    public User getUserAt(MotionEvent event, int height) {
        return UserRowsLayout.DefaultImpls.getUserAt(this, event, height);
    }

    /**
     * Does nothing when there is no event or no user under the tap. Otherwise it highlights the
     * tapped cell, then notifies the listener if one is set. It returns true either way.
     */
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        User userAt;
        if (!(e == null || (userAt = getUserAt(e, getCellHeight())) == null)) {
            select(getCellRect(e, getCellHeight(), computeTotalWidth()));
            UserClickListener userClickListener = this.clickListener;
            if (userClickListener != null) {
                userClickListener.onUserClick(userAt);
            }
        }
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Returning true reports the down event as consumed, so the view keeps receiving the rest of
     * the gesture that onSingleTapUp depends on.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    /**
     * Static accessor for the private detector, used by ShiftTableTouchListener.
     */
    public static final GestureDetector getGestureDetector(ShiftTableView shiftTableView) {
        return shiftTableView.gestureDetector;
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
