/*
 * Gives typed access to the three subscription buttons and the two per-month price labels of the
 * premium plan layout. inflate builds the layout, or bind takes an existing root and resolves
 * every view once; the plan status binding calls bind on the copy included in its screen. All
 * fields are final and non-null once construction succeeds.
 */
package com.callarix.shiftworkcal.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.callarix.shiftworkcal.playstore.R;
import com.google.android.material.button.MaterialButton;

/** View binding of res/layout/premium_plan_view.xml, as the binding generator writes it. */
public final class PremiumPlanViewBinding {
    @NonNull
    private final LinearLayout rootView;
    /**
     * The button fields are declared 1 month, 1 year, 6 months, which is also the order bind
     * checks them in.
     */
    @NonNull
    public final MaterialButton btSubscription1Month;
    @NonNull
    public final MaterialButton btSubscription1Year;
    @NonNull
    public final MaterialButton btSubscription6Months;
    /**
     * Per-month price labels exist only for the two longer plans; the 1-month plan has none here.
     */
    @NonNull
    public final TextView oneYearMonthlyPriceText;
    @NonNull
    public final TextView sixMonthsMonthlyPriceText;

    private PremiumPlanViewBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btSubscription1Month,
            @NonNull MaterialButton btSubscription1Year, @NonNull MaterialButton btSubscription6Months,
            @NonNull TextView oneYearMonthlyPriceText, @NonNull TextView sixMonthsMonthlyPriceText) {
        this.rootView = rootView;
        this.btSubscription1Month = btSubscription1Month;
        this.btSubscription1Year = btSubscription1Year;
        this.btSubscription6Months = btSubscription6Months;
        this.oneYearMonthlyPriceText = oneYearMonthlyPriceText;
        this.sixMonthsMonthlyPriceText = sixMonthsMonthlyPriceText;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PremiumPlanViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PremiumPlanViewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach stays false in the inflater call so the returned view is always the layout root;
        // a true attachToParent adds it by hand, and then parent must be non-null.
        View root = inflater.inflate(R.layout.premium_plan_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PremiumPlanViewBinding bind(@NonNull View rootView) {
        // On the first failed lookup, break leaves the labelled block with id still set to that
        // view's id, and its resource name goes into the exception.
        int id;
        missingId:
        {
            id = R.id.btSubscription1Month;
            MaterialButton btSubscription1Month = rootView.findViewById(id);
            if (btSubscription1Month == null) {
                break missingId;
            }
            id = R.id.btSubscription1Year;
            MaterialButton btSubscription1Year = rootView.findViewById(id);
            if (btSubscription1Year == null) {
                break missingId;
            }
            id = R.id.btSubscription6Months;
            MaterialButton btSubscription6Months = rootView.findViewById(id);
            if (btSubscription6Months == null) {
                break missingId;
            }
            id = R.id.oneYearMonthlyPriceText;
            TextView oneYearMonthlyPriceText = rootView.findViewById(id);
            if (oneYearMonthlyPriceText == null) {
                break missingId;
            }
            id = R.id.sixMonthsMonthlyPriceText;
            TextView sixMonthsMonthlyPriceText = rootView.findViewById(id);
            if (sixMonthsMonthlyPriceText == null) {
                break missingId;
            }
            // Reached only when all five lookups succeeded; the root must be a LinearLayout or the
            // cast throws.
            return new PremiumPlanViewBinding((LinearLayout) rootView, btSubscription1Month, btSubscription1Year,
                    btSubscription6Months, oneYearMonthlyPriceText, sixMonthsMonthlyPriceText);
        }
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }
}
