/*
 * Dialog button handler that opens PremiumRecommendActivity on top of MainActivity, whichever
 * button index is passed in.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class PremiumRecommendClickListener implements DialogInterface.OnClickListener {

    final MainActivity activity;

    PremiumRecommendClickListener(MainActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(activity, PremiumRecommendActivity.class));
    }
}
