/*
 * When the dialog in AlertDialogActivity is dismissed, stops the shared media player if it is
 * still playing and then closes the activity.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;

final class AlertDialogDismissListener implements DialogInterface.OnDismissListener {

    final AlertDialogActivity activity;

    AlertDialogDismissListener(AlertDialogActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        if (AlertDialogActivity.getMediaPlayer(activity).isPlaying()) {
            AlertDialogActivity.getMediaPlayer(activity).stop();
        }

        // Runs in every case, so closing the dialog by any route ends the screen.
        activity.finish();
    }
}
