package com.callarix.shiftworkcal.activity

import android.os.Bundle

/** The launcher: the main screen, with the tutorial over it at first start. */
class MainActivity : MainBaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showTutorialIfNeeded()
    }
}
