/*
 * A fragment that only inflates its fixed layout; it keeps no state and reads no arguments.
 */
package com.callarix.shiftworkcal.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.callarix.shiftworkcal.playstore.R;

/** Describes the premium plan above the subscription buttons. */
public final class PremiumPlanFragment extends Fragment {
    public static final Companion Companion = new Companion();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attach false: the fragment manager adds the view to the container itself.
        return inflater.inflate(R.layout.fragment_premium_plan, container, false);
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Uses the default constructor and sets no arguments, so a fragment the manager recreates
         * matches this one.
         */
        public final PremiumPlanFragment create() {
            return new PremiumPlanFragment();
        }
    }
}
