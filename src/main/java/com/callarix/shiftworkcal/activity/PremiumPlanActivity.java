package com.callarix.shiftworkcal.activity;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.callarix.shiftworkcal.fragment.PremiumPlanFragment;

public final class PremiumPlanActivity extends PlanStatusActivity {
    @Override // com.callarix.shiftworkcal.activity.PlanStatusActivity
    public Fragment createPlanFragment() {
        // Unlike the base class, this screen shows the subscription buttons.
        getPlanStatusBinding().premiumPlanView.getRoot().setVisibility(View.VISIBLE);
        return PremiumPlanFragment.Companion.create();
    }
}
