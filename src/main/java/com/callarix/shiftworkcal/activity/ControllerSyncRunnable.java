/*
 * Copies the shift input fragment's current date into the calendar fragment's selected date, so
 * both screens point at the same day.
 */
package com.callarix.shiftworkcal.activity;

final class ControllerSyncRunnable implements Runnable {
    ControllerSyncRunnable(MainBaseActivity controller) {
        this.controller = controller;
    }

    final MainBaseActivity controller;

    @Override
    public final void run() {
        this.controller.getCalendarFragment().setSelectedDate(MainBaseActivity.shiftInputFragmentOf(this.controller).getCurrentDate());
    }
}
