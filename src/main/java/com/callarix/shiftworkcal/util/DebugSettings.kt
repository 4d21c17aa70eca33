/*
 * Exposes the flavor's BuildConfig.DEBUG flag, which is false in this build, through a
 * companion-object call.
 */
package com.callarix.shiftworkcal.util

import com.callarix.shiftworkcal.playstore.BuildConfig

class DebugSettings {
    companion object {
        /** Debug builds shorten timed features such as the reward period. */
        fun isDebugMode(): Boolean = BuildConfig.DEBUG
    }
}
