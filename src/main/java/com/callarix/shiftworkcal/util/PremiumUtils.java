/*
 * A singleton of small helpers. The premium check is delegated to BillingManager, the chosen SKU
 * is written to the default shared preferences, and screen names are sent to Firebase Analytics.
 */
package com.callarix.shiftworkcal.util;

import android.app.Activity;
import android.content.Context;
import android.preference.PreferenceManager;

import com.callarix.shiftworkcal.billing.BillingManager;
import com.google.firebase.analytics.FirebaseAnalytics;

/** The premium-plan check and records of the plan and backup screens. */
public final class PremiumUtils {
    /**
     * Holds no state; every method works through the context or activity it is given.
     */
    public static final PremiumUtils instance = new PremiumUtils();

    private PremiumUtils() {
    }

    /** A premium subscription (1 month, 6 months or 1 year) is stored as active. */
    public boolean isPremium(Context context) {
        return BillingManager.Companion.isPremiumSubscribed(context);
    }

    /** Keeps the SKU the user last chose to buy. */
    public void saveSelectedSku(Context context, String sku) {
        // apply() updates the in-memory preferences at once and writes to disk in the background.
        // Each call overwrites the SKU stored before.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("selected_sku", sku).apply();
    }

    public void setCurrentScreen(Activity activity, String screenName) {
        // A null screen class override lets Firebase Analytics record the activity's own class
        // name.
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, screenName, null);
    }
}
