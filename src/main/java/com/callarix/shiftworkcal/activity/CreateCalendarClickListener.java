/*
 * When its dialog button is pressed, opens the web page for creating a new calendar.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class CreateCalendarClickListener implements DialogInterface.OnClickListener {

    final GoogleCalendarSelectActivity activity;

    CreateCalendarClickListener(GoogleCalendarSelectActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://calendar.google.com/calendar/r/settings/createcalendar"));

        // The page is started for a result with request code 1000. That code comes back to
        // GoogleCalendarSelectActivity's onActivityResult when the user returns.
        activity.startActivityForResult(intent, 1000);
    }
}
