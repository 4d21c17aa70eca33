package com.callarix.shiftworkcal.activity;

import androidx.fragment.app.Fragment;

import com.callarix.shiftworkcal.fragment.PremiumPlanFragment;

public final class PremiumPlanActivity extends PlanStatusActivity {
    @Override // com.callarix.shiftworkcal.activity.PlanStatusActivity
    public Fragment createPlanFragment() {
        // 0 is View.VISIBLE. Unlike the base class, this screen shows the subscription buttons.
        getPlanStatusBinding().premiumPlanView.getRoot().setVisibility(0);
        return PremiumPlanFragment.Companion.create();
    }
}
