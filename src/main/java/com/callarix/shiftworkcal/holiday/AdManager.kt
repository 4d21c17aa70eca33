/*
 * Chooses the interstitial ad unit id by build type and locale, and builds a default ad request.
 */
package com.callarix.shiftworkcal.holiday

import android.content.Context
import com.callarix.shiftworkcal.playstore.BuildConfig
import com.google.android.gms.ads.AdRequest
import java.util.Locale

/**
 * Ad unit and request for the interstitial ad; the banner sets up its own unit in
 * AdBannerFragment. Nothing is loaded here.
 */
object AdManager {

    /** Google's test unit in debug builds, else the unit for Japanese or for other locales. */
    fun getAdUnitIdLocalized(): String {
        return when {
            BuildConfig.DEBUG -> "ca-app-pub-3940256099942544/1033173712"
            // Kotlin == calls Locale.equals, so only a default of exactly ja_JP matches; Japanese
            // with no country or another country falls to the else branch.
            Locale.JAPAN == Locale.getDefault() -> "ADMOB_INTERSTITIAL_AD_UNIT_ID_JA"
            else -> "ADMOB_INTERSTITIAL_AD_UNIT_ID"
        }
    }

    @Suppress("UNUSED_PARAMETER")
    fun createAdRequest(context: Context?): AdRequest {
        // A plain request with default settings; no targeting or extras are added.
        return AdRequest.Builder().build()
    }
}
