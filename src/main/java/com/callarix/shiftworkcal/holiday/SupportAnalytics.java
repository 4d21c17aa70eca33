package com.callarix.shiftworkcal.holiday;

import android.content.Context;

import com.callarix.shiftworkcal.billing.BillingManager;

/**
 * The plan checks that gate paid functions and ads, read from the subscription state that
 * BillingManager stores.
 */
public final class SupportAnalytics {
    public static final SupportAnalytics INSTANCE = new SupportAnalytics();

    private SupportAnalytics() {
    }

    /** A paid subscription (premium or standard plan) is active. */
    public static boolean hasAdFreePlan(Context context) {
        return BillingManager.Companion.isPremiumSubscribed(context) || BillingManager.Companion.isStandardSubscribed(context);
    }

    /** Ads are off: a paid plan or a running reward period. */
    public static boolean hasPurchased(Context context) {
        return BillingManager.Companion.hasActivePlan(context);
    }
}
