/*
 * Dialog button handler that starts PremiumRecommendActivity from the controller activity with an
 * explicit intent. It ignores the dialog and the button index.
 */
package com.callarix.shiftworkcal.activity;

import android.content.DialogInterface;
import android.content.Intent;

final class PremiumRecommendListener implements DialogInterface.OnClickListener {
    PremiumRecommendListener(MainBaseActivity controller) {
        this.controller = controller;
    }

    final MainBaseActivity controller;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.controller.startActivity(new Intent(this.controller, PremiumRecommendActivity.class));
    }

}
