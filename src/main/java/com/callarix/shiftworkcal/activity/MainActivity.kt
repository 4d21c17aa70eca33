/*
 * Extends MainBaseActivity: after the base setup it routes the calendar fragment's purchase
 * callback to the premium screen, then asks for the tutorial.
 */
package com.callarix.shiftworkcal.activity

import android.content.Intent
import android.os.Bundle
import com.callarix.shiftworkcal.ui.AdBannerFragment

/** The launcher: the main screen, with the tutorial over it at first start. */
class MainActivity : MainBaseActivity(), AdBannerFragment.PurchaseListener {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The banner's purchase button leads to the premium screen.
        calendarFragment.setListener(this)
        showTutorialIfNeeded()
    }

    override fun onPurchase() {
        // Each purchase tap starts a new premium screen on top of this one.
        startActivity(Intent(this, PremiumRecommendActivity::class.java))
    }
}
