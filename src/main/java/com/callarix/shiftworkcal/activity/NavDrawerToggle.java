/*
 * Drawer toggle for the main screen's navigation drawer. Opening the drawer calls the main
 * activity's onSetupHook, while closing it only checks that the view is non-null. The two
 * description resource ids go straight to ActionBarDrawerToggle, which uses them for accessibility
 * announcements.
 */
package com.callarix.shiftworkcal.activity;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.drawerlayout.widget.DrawerLayout;

import kotlin.jvm.internal.Intrinsics;

public final class NavDrawerToggle extends ActionBarDrawerToggle {
    final MainBaseActivity mainActivity;

    NavDrawerToggle(MainBaseActivity mainActivity, Activity activity, DrawerLayout drawerLayout, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, openDrawerContentDescRes, closeDrawerContentDescRes);
        this.mainActivity = mainActivity;
    }

    @Override
    public void onDrawerClosed(View view) {
        Intrinsics.checkNotNullParameter(view, "view");
    }

    @Override
    public void onDrawerOpened(View view) {
        Intrinsics.checkNotNullParameter(view, "drawerView");
        this.mainActivity.onSetupHook();
    }
}
