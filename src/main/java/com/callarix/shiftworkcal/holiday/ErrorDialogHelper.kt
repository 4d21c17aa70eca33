/*
 * Shows an error message in a simple AppCompat alert dialog.
 */
package com.callarix.shiftworkcal.holiday

import android.content.Context
import androidx.appcompat.app.AlertDialog
import com.callarix.shiftworkcal.playstore.R

object ErrorDialogHelper {

    /** Shows the message in a dialog with a single OK button that closes it. */
    fun showErrorDialog(context: Context, message: String) {
        // A null listener is enough, since the dialog closes itself when a button is pressed.
        AlertDialog.Builder(context)
            .setMessage(message)
            .setPositiveButton(R.string.ok, null)
            .show()
    }
}
