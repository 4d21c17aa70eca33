/*
 * Shows the shift sending dialog only once the storage write permission is held; without it, the
 * call only starts the permission request.
 */
package com.callarix.shiftworkcal.holiday

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.callarix.shiftworkcal.ui.ShiftSendFragment
import java.util.Calendar

/**
 * Opens the shift sending dialog for a month once the storage permission is held; the dialog
 * writes the file to external storage.
 */
class ShiftSendController(private val activity: FragmentActivity) {

    /**
     * Without the permission it is requested with code 102, and the activity's
     * onRequestPermissionsResult starts the share again once it is granted. With it, the dialog
     * opens on the calendar's month and then onDone runs. Always true: the menu item is handled.
     */
    fun requestShiftSend(calendar: Calendar, onDone: () -> Any?): Boolean {
        val permission = Manifest.permission.WRITE_EXTERNAL_STORAGE
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives later in the activity with REQUEST_CODE; onDone does not run on
            // this path.
            ActivityCompat.requestPermissions(activity, arrayOf(permission), REQUEST_CODE)
            return true
        }
        val fragment = ShiftSendFragment()
        // Copies only the instant, so later changes to the caller's Calendar do not move the
        // dialog's month.
        fragment.calendar.timeInMillis = calendar.timeInMillis
        fragment.show(activity.supportFragmentManager, TAG)
        // show only queues the fragment transaction, so onDone runs before the dialog is on
        // screen, not after it closes.
        onDone()
        return true
    }

    private companion object {
        const val REQUEST_CODE = 102
        const val TAG = "ShiftSendFragment"
    }
}
