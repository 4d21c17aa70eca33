/*
 * Advances the lead-to-review prompt based on the text it currently shows. The like text animates
 * out to the review text. The review text hides the prompt and marks it reviewed. The report text
 * hides the prompt and sends feedback.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;
import android.widget.TextView;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.holiday.SupportAnalytics;
import com.callarix.shiftworkcal.playstore.R;

import kotlin.jvm.internal.Intrinsics;

final class LeadToReviewClickListener implements View.OnClickListener {
    LeadToReviewClickListener(MainCalendarFragment mainCalendarFragment) {
        this.fragment = mainCalendarFragment;
    }

    final MainCalendarFragment fragment;

    @Override
    public final void onClick(View view) {
        // The text view is looked up again before each comparison; the Kotlin check throws if it
        // is missing.
        TextView textView = (TextView) this.fragment.findViewById(ViewIds.leadToReviewTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView, "leadToReviewTextView");
        // States are told apart only by comparing the shown text with localized string resources,
        // so these three strings must stay distinct. Text matching none of them makes the click do
        // nothing.
        if (Intrinsics.areEqual(textView.getText().toString(),
                this.fragment.getString(R.string.lead_to_review_like))) {
            MainCalendarFragment mainCalendarFragment = this.fragment;
            String string = mainCalendarFragment.getString(R.string.lead_to_review_review);
            Intrinsics.checkExpressionValueIsNotNull(string, "getString(R.string.lead_to_review_review)");
            mainCalendarFragment.animateLeadToReviewOut(string);
            // Returning here keeps the newly set review text from being handled by the next check
            // in the same click.
            return;
        }
        TextView textView2 = (TextView) this.fragment.findViewById(ViewIds.leadToReviewTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView2, "leadToReviewTextView");
        if (Intrinsics.areEqual(textView2.getText().toString(),
                this.fragment.getString(R.string.lead_to_review_review))) {
            this.fragment.hideLeadToReview();
            this.fragment.markReviewed();
            return;
        }
        TextView textView3 = (TextView) this.fragment.findViewById(ViewIds.leadToReviewTextView);
        Intrinsics.checkExpressionValueIsNotNull(textView3, "leadToReviewTextView");
        if (Intrinsics.areEqual(textView3.getText().toString(),
                this.fragment.getString(R.string.lead_to_review_report))) {
            this.fragment.hideLeadToReview();
            SupportAnalytics.INSTANCE.sendFeedback(this.fragment.getActivity());
        }
    }

}
