/*
 * Close button handler for UpdateInfoActivity. It stores the installed version code under
 * "version_code" in default shared preferences, then finishes with RESULT_OK.
 */
package com.callarix.shiftworkcal.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;
import android.view.View;

final class UpdateInfoCloseClickListener implements View.OnClickListener {

    final UpdateInfoActivity activity;

    UpdateInfoCloseClickListener(UpdateInfoActivity activity) {
        this.activity = activity;
    }


    @Override
    public final void onClick(View view) {
        try {
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_ACTIVITIES);
            SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity.getBaseContext());
            // apply writes to disk in the background, so finishing below does not wait on it.
            sharedPreferences.edit().putInt("version_code", packageInfo.versionCode).apply();
        } catch (PackageManager.NameNotFoundException unused) {
        }

        // Also reached when the package lookup fails; in that case nothing was stored, but the
        // screen still closes with RESULT_OK.
        activity.setResult(Activity.RESULT_OK, null);
        activity.finish();
    }
}
