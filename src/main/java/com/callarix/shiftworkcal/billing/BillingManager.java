/*
 * Wraps the Play Billing client for subscription plans and stores which plan the user holds as
 * boolean flags in the default shared preferences, next to a time-limited reward. Client work is
 * wrapped in Runnable tasks that runWhenConnected runs at once, or after a connection has been set
 * up; the tasks reach this class's private state through the static ...Of accessors. Purchase
 * results, whether from the purchase-flow callback or from a query, all pass through
 * saveSubscriptionState. It clears every flag, sets the flags matching the owned SKUs and sends a
 * local SUBSCRIPTION_UPDATED broadcast. The Companion reads these flags and the reward expiry
 * without needing an instance.
 */
package com.callarix.shiftworkcal.billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.callarix.shiftworkcal.util.DebugSettings;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public final class BillingManager implements PurchasesUpdatedListener {
    public static final Companion Companion;
    /**
     * Maps a SKU type to the product IDs queried for it. Only "subs" is filled, by the static
     * block, so getSkuList returns null for any other type.
     */
    private static final HashMap<String, List<String>> subscriptionSkus;
    /**
     * Read by BillingSetupListener, which calls it on every setup result and on every disconnect.
     */
    private BillingCallback callback;
    private PurchaseListener purchaseListener;
    private final Activity activity;
    private final BillingClient billingClient;
    /**
     * Cache filled by SkuDetailsResponseHandler after a successful details query; entries are
     * added or overwritten, never removed here.
     */
    private HashMap<String, SkuDetails> skuDetailsMap;

    /**
     * Returns null until a details query has succeeded for this SKU.
     */
    public final SkuDetails getSkuDetails(String sku) {
        return this.skuDetailsMap.get(sku);
    }

    public final BillingCallback getCallback() {
        return this.callback;
    }

    /** Told after a purchase or a purchase query has updated the stored plan, or a purchase failed. */
    public final void setPurchaseListener(PurchaseListener purchaseListener) {
        this.purchaseListener = purchaseListener;
    }

    /**
     * Both callers run this only after saveSubscriptionState, so the listener reads the
     * already-updated flags.
     */
    private final void notifyBillingUpdated() {
        if (this.purchaseListener != null) {
            this.purchaseListener.onBillingUpdated();
        }
    }

    /** Opens the store's page where the user manages (or cancels) the subscriptions. */
    public final void showSubscriptionManagement(Activity activity) {
        // Uses the activity passed in, not the one held by the manager, to start the view intent.
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                "https://play.google.com/store/account/subscriptions?package=" + activity.getPackageName())));
    }

    /**
     * Registers itself as the purchases listener, so purchase-flow results arrive in
     * onPurchasesUpdated. The connection is not opened here; it opens on first use through
     * runWhenConnected.
     */
    public BillingManager(Activity activity) {
        this.activity = activity;
        BillingClient.Builder builder = BillingClient.newBuilder(this.activity);
        builder.setListener(this);
        this.billingClient = builder.build();
        this.skuDetailsMap = new HashMap<>();
    }

    public final boolean isSubscriptionSupported() {
        // Only response code 0 counts as supported, and isSubscribedTo returns false whenever this
        // does.
        return this.billingClient.isFeatureSupported("subscriptions") == 0;
    }

    /**
     * Ends the connection only when the client is ready; a later task reconnects through
     * runWhenConnected.
     */
    public final void disconnect() {
        if (this.billingClient.isReady()) {
            this.billingClient.endConnection();
        }
    }

    /**
     * Depending on the connection state the query runs now or after setup, and its result replaces
     * the stored flags.
     */
    public final void queryPurchases(String itemType) {
        runWhenConnected(new PurchaseQueryTask(this, itemType));
    }

    /**
     * The static table always supplies the four plan SKUs here. The listener is handed to
     * SkuDetailsResponseHandler, which fills skuDetailsMap before forwarding the reply.
     */
    public final void querySubscriptionDetails(SkuDetailsResponseListener listener) {
        List<String> skuList = getSkuList("subs");
        if (skuList != null) {
            querySkuDetails("subs", skuList, listener);
        }
    }

    public final void launchPurchaseFlow(String skuId, String billingType) {
        runWhenConnected(new LaunchPurchaseTask(this, billingType, skuId));
    }

    /**
     * If the client is ready, the task runs synchronously on the calling thread. Otherwise a
     * connection is started, and BillingSetupListener runs the task only when setup returns 0, so
     * a failed setup drops the task. A null task only opens the connection.
     */
    private final void runWhenConnected(Runnable runnable) {
        if (this.billingClient.isReady()) {
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        this.billingClient.startConnection(new BillingSetupListener(this, runnable));
    }

    private final void querySkuDetails(String skuType, List<String> list, SkuDetailsResponseListener listener) {
        runWhenConnected(new SkuDetailsQueryTask(this, list, skuType, listener));
    }

    private final List<String> getSkuList(String skuType) {
        return subscriptionSkus.get(skuType);
    }

    @Override
    public void onPurchasesUpdated(int responseCode, List<Purchase> list) {
        // Any code other than 0, or a null list, reports an error and leaves the flags untouched.
        // On success each auto-renewing purchase is logged as a "subscription" analytics event
        // with its SKU.
        if (responseCode == 0 && list != null) {
            for (Purchase purchase : list) {
                if (purchase.isAutoRenewing()) {
                    FirebaseAnalytics instance = FirebaseAnalytics.getInstance(this.activity);
                    Bundle bundle = new Bundle();
                    bundle.putString("sku", purchase.getSku());
                    instance.logEvent("subscription", bundle);
                }
            }
            // Only a completed purchase changes the plan: a cancelled or failed flow keeps the
            // flags as they are.
            saveSubscriptionState(list);
            notifyBillingUpdated();
        } else if (this.purchaseListener != null) {
            this.purchaseListener.onBillingError();
        }
    }

    /**
     * All four plan flags are cleared first, so a plan missing from the list, or a null list, ends
     * up false. Each SKU is then matched to its flag, and unknown SKUs are ignored. For a list
     * holding only subscription_premium_1_year, premium_1_year_available ends true and the other
     * three false. The broadcast is sent in every case.
     */
    private final void saveSubscriptionState(List<? extends Purchase> list) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this.activity);
        prefs.edit().putBoolean("premium_1_month_available", false).apply();
        prefs.edit().putBoolean("premium_6_months_available", false).apply();
        prefs.edit().putBoolean("premium_1_year_available", false).apply();
        prefs.edit().putBoolean("standard_available", false).apply();
        if (list != null) {
            for (Purchase purchase : list) {
                SharedPreferences.Editor editor = null;
                String sku = purchase.getSku();
                if (sku != null) {
                    // The switch narrows by hashCode and equals confirms the exact SKU, so a
                    // string with a matching hash but different text sets no flag.
                    switch (sku.hashCode()) {
                        case -1432958783:
                            if (sku.equals("subscription_standard_plan_1_year")) {
                                editor = prefs.edit().putBoolean("standard_available", true);
                                break;
                            }
                            break;
                        case 23977960:
                            if (sku.equals("subscription_premium_1_month")) {
                                editor = prefs.edit().putBoolean("premium_1_month_available", true);
                                break;
                            }
                            break;
                        case 832404949:
                            if (sku.equals("subscription_premium_1_year")) {
                                editor = prefs.edit().putBoolean("premium_1_year_available", true);
                                break;
                            }
                            break;
                        case 867433958:
                            if (sku.equals("subscription_premium_6_months")) {
                                editor = prefs.edit().putBoolean("premium_6_months_available", true);
                                break;
                            }
                            break;
                        default:
                            break;
                    }
                    if (editor != null) {
                        editor.apply();
                    }
                }
            }
        }
        Intent intent = new Intent();
        intent.setAction("com.callarix.shiftworkcalendar.SUBSCRIPTION_UPDATED");
        LocalBroadcastManager.getInstance(this.activity).sendBroadcast(intent);
    }

    /**
     * Only a successful, non-empty result rewrites the flags. An empty or failed result leaves
     * them as they were and returns null. With several purchases, all are saved but only the first
     * is returned.
     */
    public final Purchase queryActivePurchase() {
        Purchase.PurchasesResult purchasesResult = this.billingClient.queryPurchases("subs");
        if (purchasesResult.getResponseCode() == 0 && purchasesResult.getPurchasesList().size() > 0) {
            saveSubscriptionState(purchasesResult.getPurchasesList());
            return purchasesResult.getPurchasesList().get(0);
        }
        return null;
    }

    /**
     * Returns false when subscriptions are unsupported and true when no active purchase is found.
     * Otherwise it returns whether skuId is an upgrade from the current plan: for example, a
     * current subscription_premium_6_months with skuId subscription_premium_1_year gives true.
     * Finding the current plan goes through queryActivePurchase, so this call also rewrites the
     * stored flags.
     */
    public final boolean isSubscribedTo(String skuId) {
        if (!isSubscriptionSupported()) {
            return false;
        }
        String currentSku = getCurrentSku();
        if (currentSku == null) {
            return true;
        }
        return isSkuUpgrade(skuId, currentSku);
    }

    // Whether moving from currentSku to sku is an allowed upgrade.
    private final boolean isSkuUpgrade(String sku, String currentSku) {
        // Allowed moves are standard 1 year to premium 1 year, premium 1 month to premium 6 months
        // or 1 year, and premium 6 months to premium 1 year. Every other pair gives false,
        // including the same SKU or a current premium 1 year.
        switch (currentSku.hashCode()) {
            case -1432958783:
                if (currentSku.equals("subscription_standard_plan_1_year")) {
                    switch (sku.hashCode()) {
                        case 832404949:
                            if (sku.equals("subscription_premium_1_year")) {
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 23977960:
                if (currentSku.equals("subscription_premium_1_month")) {
                    switch (sku.hashCode()) {
                        case 832404949:
                            if (sku.equals("subscription_premium_1_year")) {
                                return true;
                            }
                            break;
                        case 867433958:
                            if (sku.equals("subscription_premium_6_months")) {
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            case 867433958:
                if (currentSku.equals("subscription_premium_6_months")) {
                    switch (sku.hashCode()) {
                        case 832404949:
                            if (sku.equals("subscription_premium_1_year")) {
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                break;
            default:
                break;
        }
        return false;
    }

    /**
     * Null unless a purchase query succeeds with a non-empty list; it carries the flag-saving side
     * effect of queryActivePurchase.
     */
    private final String getCurrentSku() {
        Purchase queryActivePurchase = queryActivePurchase();
        return queryActivePurchase != null ? queryActivePurchase.getSku() : null;
    }

    /**
     * These static accessors let the package-private task classes reach the private state of a
     * given manager.
     */
    public static final Activity activityOf(BillingManager billingManager) {
        return billingManager.activity;
    }

    /**
     * Saves first and notifies second, so the purchase listener sees the updated flags; a null
     * list clears all plan flags.
     */
    public static final void saveSubscriptionStateFor(BillingManager billingManager, List list) {
        billingManager.saveSubscriptionState(list);
        billingManager.notifyBillingUpdated();
    }

    public static final BillingClient billingClientOf(BillingManager billingManager) {
        return billingManager.billingClient;
    }

    public static final String currentSkuOf(BillingManager billingManager) {
        return billingManager.getCurrentSku();
    }

    public static final HashMap<String, SkuDetails> skuDetailsMapOf(BillingManager billingManager) {
        return billingManager.skuDetailsMap;
    }

    /**
     * Only considered when the user has no premium plan and no running reward but a stored reward
     * expiry, meaning a reward ran and ended. On the first such check the shown date is still 0,
     * so now is recorded and the result is true, because 0 is below any stored expiry. After that
     * the result is true only while the recorded shown date predates the expiry: with expiry at
     * 10:00, a shown date of 09:00 gives true and 11:00 gives false.
     */
    public final boolean shouldShowRewardExtensionAlert(Context context) {
        boolean premium = Companion.isPremiumSubscribed(context);
        boolean result = false;
        if (!premium && !Companion.isRewardActive(context)) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            long expireDate = prefs.getLong("reward_expire_date", 0L);
            if (expireDate == 0L) {
                return false;
            }
            long shownDate = prefs.getLong("reward_Extension_Alert_Shown_Date", 0L);
            if (shownDate == 0L) {
                prefs.edit().putLong("reward_Extension_Alert_Shown_Date", System.currentTimeMillis()).apply();
            }
            if (shownDate < expireDate) {
                result = true;
            }
        }
        return result;
    }

    static {
        // Only the "subs" type is registered, listing the four plan SKUs whose details are
        // queried.
        Companion = new Companion();
        subscriptionSkus = new HashMap<>();
        HashMap<String, List<String>> hashMap = subscriptionSkus;
        List<String> asList = Arrays.asList(new String[]{"subscription_premium_1_month", "subscription_premium_6_months", "subscription_premium_1_year", "subscription_standard_plan_1_year"});
        hashMap.put("subs", asList);
    }

    /**
     * Stateless helpers over the default shared preferences, usable from any Context without a
     * BillingManager.
     */
    public static final class Companion {
        private Companion() {
        }

        public final void extendRewardPeriod(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            long expireDate = prefs.getLong("reward_expire_date", 0L);
            // Reward lasts one minute in debug mode, eight hours otherwise.
            int duration;
            if (DebugSettings.Companion.isDebugMode()) {
                duration = 60000;
            } else {
                duration = 28800000;
            }
            // A reward that is still running is extended, otherwise it starts now.
            long newExpireDate = expireDate != 0L && expireDate >= System.currentTimeMillis() ? expireDate + duration : duration + System.currentTimeMillis();
            // For example, in non-debug mode an expiry one hour ahead becomes nine hours ahead. A
            // missing or past expiry becomes eight hours from now.
            prefs.edit().putLong("reward_expire_date", newExpireDate).apply();
            // The same broadcast as a plan change, so its receivers refresh after a reward too.
            Intent intent = new Intent();
            intent.setAction("com.callarix.shiftworkcalendar.SUBSCRIPTION_UPDATED");
            LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        }

        /**
         * True if any of the three sources grants access.
         */
        public final boolean hasActivePlan(Context context) {
            return isPremiumSubscribed(context) || isRewardActive(context) || isStandardSubscribed(context);
        }

        public final boolean isPremiumSubscribed(Context context) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
            return prefs.getBoolean("premium_1_month_available", false)
                    || prefs.getBoolean("premium_6_months_available", false)
                    || prefs.getBoolean("premium_1_year_available", false);
        }

        /**
         * An unset expiry reads as 0, the epoch, so it counts as inactive. The check is strictly
         * before, so a reward ends at its expiry millisecond.
         */
        public final boolean isRewardActive(Context context) {
            long expireDate = PreferenceManager.getDefaultSharedPreferences(context).getLong("reward_expire_date", 0L);
            return new Date().before(new Date(expireDate));
        }

        public final boolean isStandardSubscribed(Context context) {
            return PreferenceManager.getDefaultSharedPreferences(context).getBoolean("standard_available", false);
        }

        /**
         * Returns the epoch when no reward was ever stored.
         */
        public final Date getRewardExpireDate(Context context) {
            long expireDate = PreferenceManager.getDefaultSharedPreferences(context).getLong("reward_expire_date", 0L);
            return new Date(expireDate);
        }

        /**
         * Recording now makes shouldShowRewardExtensionAlert return false until a later reward
         * expires after this moment.
         */
        public final void markRewardExtensionAlertShown(Context context) {
            PreferenceManager.getDefaultSharedPreferences(context).edit()
                    .putLong("reward_Extension_Alert_Shown_Date", System.currentTimeMillis()).apply();
        }
    }
}
