/*
 * Applies a shift alarm setting and then reports it. If the owner is attached to an activity, an
 * alarmEnabled of 0 turns notifications off; any other value turns them on with alarmTime. A
 * main-thread coroutine then shows a long Snackbar of timeLabel followed by the changed-time
 * message, provided the fragment still has a view.
 */
package com.callarix.shiftworkcal.ui

import com.callarix.shiftworkcal.model.ShiftEventManager
import com.callarix.shiftworkcal.playstore.R
import com.google.android.material.snackbar.Snackbar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class SetShiftAlarmTask(
        private val owner: SettingsFragment, private val alarmEnabled: Int,
        private val alarmTime: Int, private val timeLabel: String) {

    fun execute() {
        owner.activity?.let {
            val shiftEventManager = ShiftEventManager(it)
            if (alarmEnabled == 0)
                shiftEventManager.updateNotificationSettings(false, 0)
            else
                shiftEventManager.updateNotificationSettings(true, alarmTime)
        }

        GlobalScope.launch(Dispatchers.Main) {
            owner.view?.let {
                Snackbar.make(it, timeLabel + owner.getString(R.string.shift_alarm_time_changed),
                        Snackbar.LENGTH_LONG).show()
            }
        }
    }
}
