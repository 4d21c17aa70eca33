/*
 * Fills a shift schedule through ShiftEventManager from the fragment's dates, adapter patterns and
 * user, wrapped by two main-dispatcher launches queued before and after the fill.
 */
package com.callarix.shiftworkcal.ui

import com.callarix.shiftworkcal.model.ShiftEventManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class CreateShiftPlanCoroutine(
    private val fragment: ShiftPlanFragment
) {
    fun run() {
        // Without an attached activity nothing is launched or filled.
        val activity = fragment.activity ?: return

        GlobalScope.launch(Dispatchers.Main) {
            ShiftPlanProgressCoroutine()
        }

        val eventManager = ShiftEventManager(activity)
        // fillSchedule runs on the calling thread, not inside either launch.
        eventManager.fillSchedule(
            fragment.startDate,
            fragment.endDate,
            fragment.shiftPlanCellAdapter.getPatterns(),
            fragment.user
        )

        GlobalScope.launch(Dispatchers.Main) {
            ShiftPlanCreatedCoroutine(activity)
        }
    }
}
