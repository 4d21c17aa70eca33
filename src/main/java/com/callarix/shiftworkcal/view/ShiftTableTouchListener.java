/*
 * Passes every touch on the table view to that view's GestureDetector and reports whether the
 * detector consumed it, so the table's OnGestureListener callbacks run.
 */
package com.callarix.shiftworkcal.view;

import android.view.MotionEvent;
import android.view.View;

final class ShiftTableTouchListener implements View.OnTouchListener {
    final ShiftTableView table;

    ShiftTableTouchListener(ShiftTableView shiftTableView) {
        this.table = shiftTableView;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        return ShiftTableView.getGestureDetector(this.table).onTouchEvent(event);
    }
}
