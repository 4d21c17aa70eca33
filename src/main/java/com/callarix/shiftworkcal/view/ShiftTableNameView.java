/*
 * Draws the left column of the shift table: one row per user, a cell tall and a cell wide, holding
 * the user's name fitted into the row. Each row has a line under it, and a vertical divider runs
 * along the right edge. Its height comes from UserRowsLayout's default calculateHeight for the
 * user count. updateUsers swaps the list and replaces the layout params so the parent lays the
 * column out at the new height.
 */
package com.callarix.shiftworkcal.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.Log;
import android.widget.FrameLayout;

import com.callarix.shiftworkcal.holiday.TextRenderer;
import com.callarix.shiftworkcal.model.User;

import java.util.List;

public final class ShiftTableNameView extends CellGridView implements UserRowsLayout {
    private static final String TAG = "ShiftTableNameView";
    public static final Companion Companion = new Companion();
    private final RectF cellRect = new RectF(0.0f, 0.0f, 0.0f, 0.0f);
    private int minHeight;
    private Paint namePaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG);
    private List<? extends User> users;

    @Override
    protected void onDraw(Canvas canvas) {
        int calculateHeight = calculateHeight(getUsers().size(), getCellHeight());
        canvas.drawLine((float) getCellWidth(), 0.0f, (float) getCellWidth(), (float) calculateHeight, getVerticalLinePaint());
        int size = getUsers().size();
        for (int row = 0; row < size; row++) {
            User user = getUsers().get(row);
            int nextRow = row + 1;
            canvas.drawLine(0.0f, (float) (getCellHeight() * nextRow), (float) getWidth(), (float) (getCellHeight() * nextRow), getHorizontalLinePaint());
            // Row bounds: with a 60 px cell height, row 2 spans y = 120 to 180.
            this.cellRect.set(0.0f, (float) (getCellHeight() * row), (float) getCellWidth(), (float) (getCellHeight() * nextRow));
            TextRenderer.INSTANCE.drawFittedTextInRectF(canvas, user.name, this.namePaint, this.cellRect, 8.0f, 4.0f);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Log.d(TAG, "onMeasure");
        setMeasuredDimension(getCellWidth(), calculateHeight(getUsers().size(), getCellHeight()));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        Log.d(TAG, "onSizeChanged");
        // The name size, 40% of the cell height, is set here, so it takes effect from the first
        // size change before drawFittedTextInRectF draws with this paint.
        this.namePaint.setTextSize(((float) getCellHeight()) * 0.4f);
        super.onSizeChanged(w, h, oldw, oldh);
        invalidate();
    }

    public ShiftTableNameView(Context context, int cellWidthDp, int cellHeightDp, int minHeight, List<? extends User> users) {
        super(context, cellWidthDp, cellHeightDp);
        this.minHeight = minHeight;
        this.users = users;
    }

    @Override
    public void setUsers(List<? extends User> users) {
        this.users = users;
    }

    @Override
    public List<User> getUsers() {
        // The wildcard list is cast so callers get List<User>; it is the same list object, so
        // changes to it show up on the next draw.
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
        // The new layout params carry one cell's width and the height for the new user count, and
        // setting them makes the parent measure and lay this view out again.
        setLayoutParams(new FrameLayout.LayoutParams(getCellWidth(), calculateHeight(users.size(), getCellHeight())));
    }

    public static final class Companion {
        private Companion() {
        }
    }
}
