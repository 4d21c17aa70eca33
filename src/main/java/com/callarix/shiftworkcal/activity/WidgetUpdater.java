/*
 * Holds one static helper that finds this package's widget providers through AppWidgetManager and
 * broadcasts an update carrying the ids of their placed widgets. The class cannot be instantiated.
 */
package com.callarix.shiftworkcal.activity;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** Asks this app's home-screen widgets to redraw, so they show the latest shifts. */
public final class WidgetUpdater {
    private WidgetUpdater() {
    }

    /**
     * Sends ACTION_APPWIDGET_UPDATE to each widget provider of this package that has widgets
     * placed. Nothing is sent where the device has no widget support or no widget is placed.
     */
    public static void update(Context context) {
        AppWidgetManager manager = AppWidgetManager.getInstance(context);
        if (manager == null) {
            return;
        }
        // The list covers providers of every installed app, so providers from other packages are
        // skipped.
        for (AppWidgetProviderInfo info : manager.getInstalledProviders()) {
            ComponentName provider = info.provider;
            if (provider == null || !context.getPackageName().equals(provider.getPackageName())) {
                continue;
            }
            int[] ids = manager.getAppWidgetIds(provider);
            if (ids == null || ids.length == 0) {
                continue;
            }
            // An explicit component sends the update only to this provider, with all of its ids in
            // one broadcast; for example, placed widgets 5 and 9 yield one intent carrying [5, 9].
            Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            intent.setComponent(provider);
            intent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids);
            context.sendBroadcast(intent);
        }
    }
}
