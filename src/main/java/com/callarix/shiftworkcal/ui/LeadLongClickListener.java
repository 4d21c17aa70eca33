/*
 * Long click handler that shows the lead-to-review prompt with its "like" text, but only while the
 * fragment has a context.
 */
package com.callarix.shiftworkcal.ui;

import android.content.Context;
import android.view.View;

import com.callarix.shiftworkcal.playstore.R;

import kotlin.jvm.internal.Intrinsics;

final class LeadLongClickListener implements View.OnLongClickListener {
    LeadLongClickListener(MainCalendarFragment fragment) {
        this.fragment = fragment;
    }

    final MainCalendarFragment fragment;

    @Override
    public final boolean onLongClick(View view) {
        Context context = fragment.getContext();
        if (context != null) {
            Intrinsics.checkExpressionValueIsNotNull(context, "it");
            fragment.showLeadToReview(context.getString(R.string.lead_to_review_like));
        }
        // Returning true consumes the long click, even when nothing was shown.
        return true;
    }
}
