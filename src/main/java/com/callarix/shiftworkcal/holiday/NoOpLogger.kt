/*
 * Keeps the carrier log calls compiling with a method that ignores all its arguments.
 */
package com.callarix.shiftworkcal.holiday

import android.content.Context

/**
 * Access log of the carrier flavours (au, docomo, SoftBank). This build has no carrier log
 * service, so a call records nothing.
 */
object NoOpLogger {

    @JvmStatic
    @Suppress("UNUSED_PARAMETER")
    fun log(context: Context, flavor: String, event: String, params: String?) {
    }
}
