/*
 * Replaces the review prompt's text and plays a pop-in once the animation it is attached to
 * finishes. The start and repeat callbacks do nothing, so all the work happens at the end.
 */
package com.callarix.shiftworkcal.ui;

import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.playstore.R;

/**
 * アニメーション終了後、レビュー誘導の文言を差し替えてポップインさせる。
 */
public final class ReviewAnimationListener implements Animation.AnimationListener {
        final MainCalendarFragment fragment;
        final String message;

        ReviewAnimationListener(MainCalendarFragment fragment, String message) {
            this.fragment = fragment;
            this.message = message;
        }

        @Override
        public void onAnimationEnd(Animation animation) {

            TextView leadToReviewTextView =
                    (TextView) fragment.findViewById(ViewIds.leadToReviewTextView);
            // The text changes only after the earlier animation has ended, so the old wording
            // stays in place for its whole run.
            leadToReviewTextView.setText(message);

            Animation inAnimation = AnimationUtils.loadAnimation(
                    fragment.getActivity(), R.anim.pop_in);
            RelativeLayout leadToReviewLayout =
                    (RelativeLayout) fragment.findViewById(ViewIds.leadToReviewView);
            // The pop-in plays on the surrounding layout rather than the text view, so the whole
            // prompt reappears with the new text.
            leadToReviewLayout.startAnimation(inAnimation);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

}
