/*
 * Reads display and theme sizes in pixels for layout code.
 */
package com.callarix.shiftworkcal.holiday

import android.app.Activity
import android.content.Context
import android.util.TypedValue

object ScreenUtils {

    /** Width of the display in pixels. */
    fun getScreenWidth(context: Context): Int {
        // widthPixels follows the current orientation, so rotating the device swaps it with the
        // height.
        return context.resources.displayMetrics.widthPixels
    }

    /**
     * Action bar height in pixels from the activity's theme; 0 without an activity or when the
     * theme sets none.
     */
    fun getActionBarHeight(activity: Activity?): Int {
        if (activity == null) return 0
        val value = TypedValue()
        if (!activity.theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) return 0
        // Scales by density, e.g. 56dp at density 2.0 gives 112 px; a non-zero size never rounds
        // down to 0.
        return TypedValue.complexToDimensionPixelSize(value.data, activity.resources.displayMetrics)
    }
}
