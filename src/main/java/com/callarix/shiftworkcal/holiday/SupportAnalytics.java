/*
 * Static helpers that read plan state from BillingManager, send Firebase Analytics events and open
 * the mail and Play Store screens. Every event goes through logEvent, which drops it when the
 * context is null; the launch helpers likewise do nothing for a null activity.
 */
package com.callarix.shiftworkcal.holiday;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.callarix.shiftworkcal.analytics.AnalyticsLogger;
import com.callarix.shiftworkcal.billing.BillingManager;
import com.callarix.shiftworkcal.playstore.BuildConfig;
import com.callarix.shiftworkcal.playstore.R;
import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * The plan checks that gate paid functions and ads, read from the subscription state that
 * BillingManager stores, plus usage logging and the support and store links.
 */
public final class SupportAnalytics {
    public static final SupportAnalytics INSTANCE = new SupportAnalytics();

    private SupportAnalytics() {
    }

    /** A paid subscription (premium or standard plan) is active. */
    public static boolean hasAdFreePlan(Context context) {
        // Counts only the two subscriptions; isRewardActive is not consulted here.
        return BillingManager.Companion.isPremiumSubscribed(context) || BillingManager.Companion.isStandardSubscribed(context);
    }

    /** Ads are off: a paid plan or a running reward period. */
    public static boolean hasPurchased(Context context) {
        return BillingManager.Companion.hasActivePlan(context);
    }

    /** This is a debug build (test ad units are used then). */
    public static boolean isDebugBuild() {
        // BuildConfig.DEBUG is fixed when the app is built, so this value never changes while it
        // runs.
        return BuildConfig.DEBUG;
    }

    /** The user opened or tapped contentType. */
    public static void logSelectContent(Context context, String contentType) {
        AnalyticsLogger.INSTANCE.logSelectContent(context, contentType);
    }

    /** The user (or the app on its own) did action; the action is the event name. */
    public static void logAction(Context context, String action) {
        // An empty Bundle is sent, so the event carries no parameters besides those Firebase adds
        // itself.
        logEvent(context, action, new Bundle());
    }

    /** The user shared contentType. */
    public static void logShare(Context context, String contentType) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        // Uses Firebase's predefined share event name and content_type parameter rather than
        // custom names.
        logEvent(context, FirebaseAnalytics.Event.SHARE, bundle);
    }

    /** Logs which plan is active: premium, standard, reward or free. */
    public static void logSubscriptionStatus(Context context) {
        // Returns before BillingManager is asked, since its checks need a context; logEvent's own
        // null check comes too late for them.
        if (context == null) {
            return;
        }
        String status;
        // Checked from the highest plan down, so a user with both subscriptions is logged as
        // premium, and a reward counts only when neither subscription is active.
        if (BillingManager.Companion.isPremiumSubscribed(context)) {
            status = "premium";
        } else if (BillingManager.Companion.isStandardSubscribed(context)) {
            status = "standard";
        } else if (BillingManager.Companion.isRewardActive(context)) {
            status = "reward";
        } else {
            status = "free";
        }
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        logEvent(context, "subscription_status", bundle);
    }

    /** Opens a mail to the support address. Nothing happens when no mail app is installed. */
    public static void sendFeedback(Activity activity) {
        if (activity == null) {
            return;
        }
        // A mailto URI with ACTION_SENDTO offers only mail apps, not every app that can share
        // text.
        Uri uri = Uri.parse("mailto:" + activity.getString(R.string.support_mail_address));
        try {
            activity.startActivity(new Intent(Intent.ACTION_SENDTO, uri));
        } catch (ActivityNotFoundException ignored) {
        }
    }

    /** Opens this app's Play Store page: the store app, else the web page. */
    public static void openPlayStore(Activity activity) {
        if (activity == null) {
            return;
        }
        String packageName = activity.getPackageName();
        try {
            // The same package name goes into both URIs, so the store app and the web page show
            // the same listing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * The single path to Firebase; getInstance returns the app's shared analytics instance.
     */
    private static void logEvent(Context context, String name, Bundle bundle) {
        if (context == null) {
            return;
        }
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle);
    }
}
