/*
 * Wraps Firebase Analytics in a single shared INSTANCE with three logging calls. Two map app
 * actions onto the standard begin-checkout and select-content events. The third logs a custom
 * event whose name and values come from string resources. Each call fetches the FirebaseAnalytics
 * instance for the given context.
 */
package com.callarix.shiftworkcal.analytics;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/** Logs the app's events to Firebase Analytics. */
public final class AnalyticsLogger {
    /**
     * The private constructor keeps this the only instance.
     */
    public static final AnalyticsLogger INSTANCE = new AnalyticsLogger();

    private AnalyticsLogger() {
    }

    /** The user started buying the subscription sku. Nothing is logged without a context. */
    public void logBeginPurchase(Context context, String sku) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, sku);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.BEGIN_CHECKOUT, bundle);
    }

    /** The user opened or tapped contentType. Nothing is logged without a context. */
    public void logSelectContent(Context context, String contentType) {
        if (context == null) {
            return;
        }
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, contentType);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
    }

    /** An event named by string resources: the category is the event name, action and label its values. */
    public void sendEvent(Context context, int category, int action, int label) {
        // There is no null check here, so context must be non-null. Each int must be a string
        // resource id, otherwise getString throws Resources.NotFoundException.
        Bundle bundle = new Bundle();
        bundle.putString("action", context.getString(action));
        bundle.putString("label", context.getString(label));
        FirebaseAnalytics.getInstance(context).logEvent(context.getString(category), bundle);
    }
}
