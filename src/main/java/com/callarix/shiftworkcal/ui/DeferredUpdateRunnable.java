/*
 * Refreshes the calendar view when run later, but only if the fragment is still added, so a run
 * after removal does nothing.
 */
package com.callarix.shiftworkcal.ui;

final class DeferredUpdateRunnable implements Runnable {
    DeferredUpdateRunnable(MainCalendarFragment fragment) {
        this.fragment = fragment;
    }

    final MainCalendarFragment fragment;

    @Override
    public final void run() {
        if (this.fragment.isAdded()) {
            this.fragment.refreshCalendarView();
        }
    }
}
