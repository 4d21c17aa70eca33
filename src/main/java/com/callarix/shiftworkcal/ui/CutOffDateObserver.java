/*
 * Reacts to a changed cut-off preference string by parsing it as a day number, storing it in the
 * dashboard's view model and then redrawing the date label.
 */
package com.callarix.shiftworkcal.ui;

import androidx.lifecycle.Observer;

final class CutOffDateObserver<T> implements Observer<String> {
    final DashboardFragment fragment;

    CutOffDateObserver(DashboardFragment dashboardFragment) {
        this.fragment = dashboardFragment;
    }

    public final void onChanged(String it) {
        // A value that is not a whole number makes parseInt throw a NumberFormatException.
        DashboardFragment.viewModelOf(this.fragment).setCutOffDay(Integer.parseInt(it));
        // Re-dispatching the current date makes the label switch between month and range form
        // without waiting for the date itself to change.
        DashboardFragment.dispatchDateChanged(this.fragment, DashboardFragment.viewModelOf(this.fragment).getCurrentDate().getValue());
    }
}
