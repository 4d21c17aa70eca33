/*
 * Treats taps on the review prompt as two steps. While the "like" text is shown, a tap animates
 * the prompt out and passes the report text as the next message. With any other text, including
 * the report text, the tap hides the prompt.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;
import android.widget.TextView;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.playstore.R;

/**
 * レビュー誘導の表示をタップに応じて切り替える。
 * 「いいね」の文言を表示中なら報告の文言へ切り替え、それ以外なら閉じる。
 */
final class ReviewClickListener implements View.OnClickListener {
        final MainCalendarFragment fragment;

        ReviewClickListener(MainCalendarFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public final void onClick(View view) {

            TextView leadToReviewTextView =
                    (TextView) fragment.findViewById(ViewIds.leadToReviewTextView);
            // The step is chosen by comparing the shown text with the resource string, so it
            // depends on the exact wording displayed.
            if (leadToReviewTextView.getText().toString()
                    .equals(fragment.getString(R.string.lead_to_review_like))) {
                fragment.animateLeadToReviewOut(
                        fragment.getString(R.string.lead_to_review_report));
            } else {
                fragment.hideLeadToReview();
            }
        }
}
