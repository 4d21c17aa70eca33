/*
 * Shows one line naming the user's current premium period, read from flags in the default shared
 * preferences. create stores the three SKUs in the arguments in a fixed order; onViewCreated turns
 * each SKU into a preference key and maps its position to the matching entry of PERIODS. When no
 * flag is set, the no-plan text stays.
 */
package com.callarix.shiftworkcal.fragment;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.callarix.shiftworkcal.playstore.R;

/** Shows which of the three premium plans is the user's current plan, if any. */
public final class PlanStatusFragment extends Fragment {
    public static final Companion Companion = new Companion();
    /**
     * Indexed by a SKU's position in the arguments, so the SKUs must come in this order and count:
     * index 0 one month, 1 six months, 2 one year.
     */
    private static final int[] PERIODS = {R.string.one_month, R.string.six_months, R.string.one_year};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_plan_status, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        String[] skus = requireArguments().getStringArray("skus");
        String status = getString(R.string.no_premium_plan);
        // Every match overwrites status, so with several flags set the later SKU wins; with the
        // 1-month and 1-year flags both true, the 1-year text is shown.
        for (int i = 0; i < skus.length; i++) {
            // BillingManager stores "subscription_premium_1_year" as "premium_1_year_available".
            if (prefs.getBoolean(skus[i].replace("subscription_", "") + "_available", false)) {
                status = getString(R.string.current_premium_plan, getString(PERIODS[i]));
            }
        }
        ((TextView) view.findViewById(R.id.planStatusText)).setText(status);
    }

    public static final class Companion {
        private Companion() {
        }

        /** The 1-month, 6-month and 1-year premium SKUs, in that order. */
        public final PlanStatusFragment create(String oneMonthSku, String sixMonthsSku, String oneYearSku) {
            Bundle args = new Bundle();
            // The SKUs live in the arguments Bundle, so they come back with the fragment when it
            // is recreated.
            args.putStringArray("skus", new String[]{oneMonthSku, sixMonthsSku, oneYearSku});
            PlanStatusFragment fragment = new PlanStatusFragment();
            fragment.setArguments(args);
            return fragment;
        }
    }
}
