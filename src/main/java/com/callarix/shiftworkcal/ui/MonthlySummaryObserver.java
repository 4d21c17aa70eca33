/*
 * Observes the work summary and shows its work-day count, off-day count and work time in three
 * dashboard text views, each found through the fragment's findCachedView. It expects a non-null
 * summary and views that are present when it is notified.
 */
package com.callarix.shiftworkcal.ui;

import android.widget.TextView;

import androidx.lifecycle.Observer;

import com.callarix.shiftworkcal.model.WorkSummary;
import com.callarix.shiftworkcal.playstore.R;

final class MonthlySummaryObserver<T> implements Observer<WorkSummary> {
    final DashboardFragment fragment;

    MonthlySummaryObserver(DashboardFragment receiver) {
        this.fragment = receiver;
    }

    public final void onChanged(WorkSummary summary) {
        TextView textView = (TextView) fragment.findCachedView(R.id.workDayTextView);
        textView.setText(String.valueOf(summary.getWorkDays()));
        textView = (TextView) fragment.findCachedView(R.id.dayOffTextView);
        textView.setText(String.valueOf(summary.getOffDays()));
        textView = (TextView) fragment.findCachedView(R.id.workTimeTextView);
        textView.setText(summary.getWorkTime());
    }
}
