/*
 * Saves the cut-off day chosen in a list dialog. The tapped position indexes the
 * cut_off_date_values string array, so it must lie within that array. The chosen string is stored
 * under the cut_off_date key of the default shared preferences, and apply() writes it
 * asynchronously.
 */
package com.callarix.shiftworkcal.ui;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.callarix.shiftworkcal.playstore.R;

final class CutOffDateClickListener implements DialogInterface.OnClickListener {
    final DashboardFragment fragment;

    CutOffDateClickListener(DashboardFragment receiver) {
        this.fragment = receiver;
    }

    public final void onClick(DialogInterface dialog, int which) {
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this.fragment.getActivity());
        String[] values = this.fragment.getResources().getStringArray(R.array.cut_off_date_values);
        sharedPreferences.edit().putString("cut_off_date", values[which]).apply();
    }
}
