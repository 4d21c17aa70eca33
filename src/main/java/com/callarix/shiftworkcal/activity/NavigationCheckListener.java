/*
 * Keeps the navigation drawer's checked item in step with the fragment on top after each back
 * stack change. For example, pressing back shows a screen and highlights its entry. The current
 * fragment is compared, with Kotlin's null-aware equals, against six fragments held by the
 * controller. The first match decides which menu position gets checked.
 */
package com.callarix.shiftworkcal.activity;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.navigation.NavigationView;

import com.callarix.shiftworkcal.ViewIds;

import kotlin.jvm.internal.Intrinsics;

final class NavigationCheckListener implements FragmentManager.OnBackStackChangedListener {
    NavigationCheckListener(MainBaseActivity controller) {
        this.controller = controller;
    }

    final MainBaseActivity controller;

    @Override
    public final void onBackStackChanged() {
        // Exactly one branch sets item and str; str is only the message for the null check below.
        MenuItem item;
        String str;
        Fragment currentFragmentOf = MainBaseActivity.currentFragmentOf(this.controller);
        // Menu positions are fixed here: calendar 0, shift input 1, shift pattern list 2, shift
        // table 3, dashboard 4, settings 5. Reordering the drawer menu, or inserting an entry
        // before these, means changing these indices, or the wrong item gets checked. For example,
        // after popping back to the shift table fragment, item 3 is checked.
        if (Intrinsics.areEqual(currentFragmentOf, this.controller.getCalendarFragment())) {
            NavigationView navigationView = (NavigationView) this.controller.findViewCached(ViewIds.navigationView);
            // Each branch throws right away if the navigation view is not found in the activity.
            Intrinsics.checkExpressionValueIsNotNull(navigationView, "navigationView");
            item = navigationView.getMenu().getItem(0);
            str = "navigationView.menu.getItem(0)";
        } else if (Intrinsics.areEqual(currentFragmentOf, MainBaseActivity.shiftInputFragmentOf(this.controller))) {
            NavigationView navigationView2 = (NavigationView) this.controller.findViewCached(ViewIds.navigationView);
            Intrinsics.checkExpressionValueIsNotNull(navigationView2, "navigationView");
            item = navigationView2.getMenu().getItem(1);
            str = "navigationView.menu.getItem(1)";
        } else if (Intrinsics.areEqual(currentFragmentOf, MainBaseActivity.shiftPatternListFragmentOf(this.controller))) {
            NavigationView navigationView3 = (NavigationView) this.controller.findViewCached(ViewIds.navigationView);
            Intrinsics.checkExpressionValueIsNotNull(navigationView3, "navigationView");
            item = navigationView3.getMenu().getItem(2);
            str = "navigationView.menu.getItem(2)";
        } else if (Intrinsics.areEqual(currentFragmentOf, MainBaseActivity.shiftTableFragmentOf(this.controller))) {
            NavigationView navigationView4 = (NavigationView) this.controller.findViewCached(ViewIds.navigationView);
            Intrinsics.checkExpressionValueIsNotNull(navigationView4, "navigationView");
            item = navigationView4.getMenu().getItem(3);
            str = "navigationView.menu.getItem(3)";
        } else if (Intrinsics.areEqual(currentFragmentOf, MainBaseActivity.dashboardFragmentOf(this.controller))) {
            NavigationView navigationView5 = (NavigationView) this.controller.findViewCached(ViewIds.navigationView);
            Intrinsics.checkExpressionValueIsNotNull(navigationView5, "navigationView");
            item = navigationView5.getMenu().getItem(4);
            str = "navigationView.menu.getItem(4)";
        } else if (Intrinsics.areEqual(currentFragmentOf, MainBaseActivity.settingsFragmentOf(this.controller))) {
            NavigationView navigationView6 = (NavigationView) this.controller.findViewCached(ViewIds.navigationView);
            Intrinsics.checkExpressionValueIsNotNull(navigationView6, "navigationView");
            item = navigationView6.getMenu().getItem(5);
            str = "navigationView.menu.getItem(5)";
        } else {
            // Any other fragment, or no fragment at all, leaves the currently checked item
            // unchanged.
            return;
        }
        Intrinsics.checkExpressionValueIsNotNull(item, str);
        item.setChecked(true);
    }
}
