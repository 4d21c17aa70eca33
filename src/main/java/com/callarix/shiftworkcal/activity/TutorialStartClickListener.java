/*
 * Start button handler that ends the tutorial through TutorialActivity.finishTutorial, which
 * reports RESULT_OK.
 */
package com.callarix.shiftworkcal.activity;

import android.view.View;

final class TutorialStartClickListener implements View.OnClickListener {

    final TutorialActivity activity;

    TutorialStartClickListener(TutorialActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        TutorialActivity.finishTutorial(activity);
    }
}
