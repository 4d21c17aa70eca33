/*
 * Dialog button handler that opens the calendar app through an explicit component. When the
 * activity's check reports that the intent cannot be resolved, it shows a snackbar message
 * instead.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.FrameLayout;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.playstore.R;
import com.google.android.material.snackbar.Snackbar;

final class CalendarLaunchClickListener implements DialogInterface.OnClickListener {

    final GoogleCalendarSelectActivity activity;

    CalendarLaunchClickListener(GoogleCalendarSelectActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // The package and class names pin one launcher activity, so no chooser appears and no
        // other calendar app can take the intent.
        intent.setClassName("com.google.android.calendar", "com.android.calendar.LaunchActivity");

        // Starting an explicit intent that nothing resolves would throw, so the check comes first.
        if (GoogleCalendarSelectActivity.isIntentResolvableFor(activity, activity, intent)) {
            activity.startActivity(intent);
        } else {
            // The snackbar is anchored to the fragment container, which is looked up through the
            // activity's view cache.
            Snackbar.make((FrameLayout) activity.findCachedViewById(ViewIds.fragmentContainer), R.string.no_calendar_app, Snackbar.LENGTH_LONG).show();
        }
    }
}
