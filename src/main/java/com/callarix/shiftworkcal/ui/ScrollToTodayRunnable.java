/*
 * Scrolls the shift table horizontally so that today's column sits at the left edge. The offset
 * counts 45 dp per day, starting from day 1 of the current month.
 */
package com.callarix.shiftworkcal.ui;

import android.content.Context;
import android.util.DisplayMetrics;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.holiday.TextRenderer;
import com.callarix.shiftworkcal.view.ObservableHorizontalScrollView;

import java.util.Calendar;

import kotlin.jvm.internal.Intrinsics;

final class ScrollToTodayRunnable implements Runnable {
    ScrollToTodayRunnable(Context context, ShiftTableFragment fragment, DisplayMetrics metrics) {
        this.context = context;
        this.fragment = fragment;
        this.metrics = metrics;
    }

    final Context context;
    final ShiftTableFragment fragment;
    final DisplayMetrics metrics;

    @Override
    public final void run() {
        Calendar calendar = Calendar.getInstance();
        // Day 1 gives offset 0. On the 11th the offset is 10 * 45 = 450 dp, which dpToPx turns
        // into pixels for the device.
        float offsetDp = (float) ((calendar.get(Calendar.DAY_OF_MONTH) - 1) * 45);
        // Throws right away if no context was passed in.
        Intrinsics.checkExpressionValueIsNotNull(context, "it");
        int dpToPx = (int) TextRenderer.INSTANCE.dpToPx(offsetDp, context);
        // When the fragment has no view yet, or the scroll view is not in it, nothing is scrolled.
        ObservableHorizontalScrollView observableHorizontalScrollView = (ObservableHorizontalScrollView) (this.fragment.getView() == null ? null : this.fragment.getView().findViewById(ViewIds.mainHorizontalScrollView));
        if (observableHorizontalScrollView != null) {
            observableHorizontalScrollView.scrollTo(dpToPx, 0);
            return;
        }
    }
}
