/*
 * Copies the calendar fragment's selected date into the shift input fragment through selectDate,
 * the reverse of ControllerSyncRunnable.
 */
package com.callarix.shiftworkcal.activity;

final class ControllerUpdateRunnable implements Runnable {
    ControllerUpdateRunnable(MainBaseActivity controller) {
        this.controller = controller;
    }

    final MainBaseActivity controller;

    @Override
    public final void run() {
        MainBaseActivity.shiftInputFragmentOf(this.controller).selectDate(this.controller.getCalendarFragment().getSelectedDate());
    }
}
