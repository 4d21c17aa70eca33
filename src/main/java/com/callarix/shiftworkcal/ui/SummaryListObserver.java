/*
 * Observes the shift statistics list and passes each new list, with the fragment, to two static
 * DashboardFragment methods: first dispatchPieDataChanged, then dispatchShiftSummariesChanged.
 */
package com.callarix.shiftworkcal.ui;

import androidx.lifecycle.Observer;

import com.callarix.shiftworkcal.model.ShiftPatternStats;

import java.util.List;

final class SummaryListObserver<T> implements Observer<List<? extends ShiftPatternStats>> {
    final DashboardFragment fragment;

    SummaryListObserver(DashboardFragment receiver) {
        this.fragment = receiver;
    }

    public final void onChanged(List<? extends ShiftPatternStats> list) {
        DashboardFragment.dispatchPieDataChanged(this.fragment, list);
        DashboardFragment.dispatchShiftSummariesChanged(this.fragment, list);
    }
}
