/*
 * Checks the subscription flow against BillingClient.TestStore, whose SKU details and purchases
 * each test sets before building the activity or BillingManager. Results are read through the plan
 * flags that BillingManager writes to default shared preferences, one boolean per plan, and
 * through the SupportAnalytics and BillingManager companion queries built on them. The tests cover
 * price display, purchase updates, which plans isSubscribedTo reports for each owned plan, the
 * eight-hour reward window and the licence page.
 */
package com.callarix.shiftworkcal.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.callarix.shiftworkcal.activity.LicenseInfoActivity;
import com.callarix.shiftworkcal.activity.PremiumRecommendActivity;
import com.callarix.shiftworkcal.billing.BillingManager;
import com.callarix.shiftworkcal.holiday.SupportAnalytics;
import com.callarix.shiftworkcal.playstore.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
    /**
     * Store product ids; flags() reads each plan's preference flag in this same order.
     */
    private static final String ONE_MONTH = "subscription_premium_1_month";
    private static final String SIX_MONTHS = "subscription_premium_6_months";
    private static final String ONE_YEAR = "subscription_premium_1_year";
    private static final String STANDARD = "subscription_standard_plan_1_year";
    /**
     * 8 × 3600 × 1000 = 28,800,000 ms; the trailing L makes the product a long.
     */
    private static final long HOURS_8 = 8 * 3600 * 1000L;

    @After
    public void emptyStore() {
        // The store is static, so without this reset one test's SKUs and purchases would carry
        // into the next.
        BillingClient.TestStore.reset();
    }

    /**
     * Builds Purchase objects from JSON holding only the product id and an auto-renewing flag.
     */
    static List<Purchase> owned(String... skus) throws JSONException {
        List<Purchase> list = new ArrayList<>();
        for (String sku : skus) {
            list.add(new Purchase("{\"productId\":\"" + sku + "\",\"autoRenewing\":true}", "signature"));
        }
        return list;
    }

    /**
     * price_amount_micros is the price times one million, so ¥3,600 becomes 3_600_000_000; the
     * period uses ISO 8601 durations such as P1M and P1Y.
     */
    private static SkuDetails sku(String id, String period, String price, long micros) throws JSONException {
        return new SkuDetails("{\"productId\":\"" + id + "\",\"subscriptionPeriod\":\"" + period
                + "\",\"price\":\"" + price + "\",\"price_amount_micros\":" + micros + "}");
    }

    /**
     * Order is one month, six months, one year, standard; a key that was never written reads as
     * false.
     */
    private static boolean[] flags(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return new boolean[]{prefs.getBoolean("premium_1_month_available", false), prefs.getBoolean("premium_6_months_available", false),
                prefs.getBoolean("premium_1_year_available", false), prefs.getBoolean("standard_available", false)};
    }

    @Test
    public void premiumScreenShowsPricesAndAPurchaseStoresThePlan() throws JSONException, IOException {
        BillingClient.TestStore.setSkuDetails(Arrays.asList(sku(ONE_MONTH, "P1M", "¥480", 480_000_000L),
                sku(SIX_MONTHS, "P6M", "¥2,400", 2_400_000_000L), sku(ONE_YEAR, "P1Y", "¥3,600", 3_600_000_000L)));
        BillingClient.TestStore.setPurchases(owned(ONE_MONTH));
        Activity activity = Robolectric.buildActivity(PremiumRecommendActivity.class).setup().get();
        // Opening the asset first fails the test with IOException if the English page is missing,
        // before the WebView URL is checked.
        activity.getAssets().open("premium_addon_recommend_en.html").close();
        assertEquals("file:///android_asset/premium_addon_recommend_en.html",
                shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl());
        Button oneYear = activity.findViewById(R.id.premium1YearButton);
        assertEquals("1 year\n¥3,600", oneYear.getText().toString());
        // The monthly label matches the yearly price spread over 12 months: 3,600 / 12 = 300.
        assertEquals("300 / month", ((TextView) activity.findViewById(R.id.label1Year)).getText().toString());
        // The owned one-month plan can't be bought again, while the longer plans stay enabled.
        assertFalse(activity.findViewById(R.id.premium1MonthButton).isEnabled());
        assertTrue(oneYear.isEnabled() && activity.findViewById(R.id.premium6MonthsButton).isEnabled());

        // A one-element array lets the anonymous receiver count broadcasts, since it can only
        // capture effectively final locals.
        int[] updates = {0};
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates[0]++;
            }
        }, new IntentFilter("com.callarix.shiftworkcalendar.SUBSCRIPTION_UPDATED"));
        // The store now also holds the 1-year plan, which it reports as bought: it replaces 1 month.
        BillingClient.TestStore.setPurchases(owned(ONE_MONTH, ONE_YEAR));
        oneYear.performClick();
        // Draining the main looper lets the purchase callback and the local broadcast run before
        // the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the one-year flag ends up set; the one-month flag is cleared although the store
        // still lists that purchase.
        assertArrayEquals(new boolean[]{false, false, true, false}, flags(activity));
        assertTrue(SupportAnalytics.hasAdFreePlan(activity));
        assertTrue(updates[0] > 0);
    }

    @Test
    public void upgradeTableAllowsOnlyLongerPremiumPlans() throws JSONException {
        // Created but not set up, since the activity is only needed as a Context for
        // BillingManager.
        Activity activity = Robolectric.buildActivity(PremiumRecommendActivity.class).get();
        String[] skus = {ONE_MONTH, SIX_MONTHS, ONE_YEAR, STANDARD};
        boolean[][] allowed = {
                {true, true, true, true},     // nothing owned
                {false, true, true, false},   // 1 month
                {false, false, true, false},  // 6 months
                {false, false, false, false}, // 1 year
                {false, false, true, false},  // standard
        };
        for (int row = 0; row < allowed.length; row++) {
            // Row 0 owns nothing and row n owns skus[n - 1]; a new BillingManager is built after
            // each change to the store.
            BillingClient.TestStore.setPurchases(row == 0 ? Collections.emptyList() : owned(skus[row - 1]));
            BillingManager billing = new BillingManager(activity);
            for (int col = 0; col < skus.length; col++) {
                // The message names the cell, for example "2 -> subscription_premium_1_year", so a
                // failure points at one entry of the table.
                assertEquals(row + " -> " + skus[col], allowed[row][col], billing.isSubscribedTo(skus[col]));
            }
        }
    }

    @Test
    public void purchaseUpdatesSetOnlyTheBoughtPlanAndFailuresKeepIt() throws JSONException {
        Activity activity = Robolectric.buildActivity(PremiumRecommendActivity.class).get();
        BillingManager billing = new BillingManager(activity);
        // Each OK update sets the bought plan's flag and clears the others, as the one-month step
        // followed by the one-year step shows.
        billing.onPurchasesUpdated(BillingClient.BillingResponse.OK, owned(ONE_MONTH));
        assertArrayEquals(new boolean[]{true, false, false, false}, flags(activity));
        billing.onPurchasesUpdated(BillingClient.BillingResponse.OK, owned(ONE_YEAR));
        assertArrayEquals(new boolean[]{false, false, true, false}, flags(activity));
        // A cancelled update with a null list leaves the stored flags unchanged.
        billing.onPurchasesUpdated(BillingClient.BillingResponse.USER_CANCELED, null);
        assertArrayEquals(new boolean[]{false, false, true, false}, flags(activity));
        billing.onPurchasesUpdated(BillingClient.BillingResponse.OK, owned(STANDARD));
        // The standard plan removes ads but does not count as premium.
        assertTrue(SupportAnalytics.hasAdFreePlan(activity));
        assertFalse(BillingManager.Companion.isPremiumSubscribed(activity));
    }

    @Test
    public void rewardWindowHidesAdsForEightHoursButGivesNoPaidPlan() {
        Context context = Robolectric.buildActivity(PremiumRecommendActivity.class).get();
        // The expiry must be 8 hours after some moment between start and the check, so the two
        // bounds bracket the call.
        long start = System.currentTimeMillis();
        BillingManager.Companion.extendRewardPeriod(context);
        long first = BillingManager.Companion.getRewardExpireDate(context).getTime();
        assertTrue(first >= start + HOURS_8 && first <= System.currentTimeMillis() + HOURS_8);
        // During the window hasPurchased is true while hasAdFreePlan stays false.
        assertTrue(SupportAnalytics.hasPurchased(context));
        assertFalse(SupportAnalytics.hasAdFreePlan(context));
        BillingManager.Companion.extendRewardPeriod(context);
        // Extending while the window is open adds exactly 8 hours to the current expiry, not to
        // the current time.
        assertEquals(first + HOURS_8, BillingManager.Companion.getRewardExpireDate(context).getTime());

        // Moving the expiry to just before start makes the window lapsed.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("reward_expire_date", start - 1).apply();
        assertFalse(SupportAnalytics.hasPurchased(context));
        BillingManager.Companion.extendRewardPeriod(context);
        // A lapsed window restarts from now: adding 8 hours to start - 1 would fall short of this
        // bound.
        assertTrue(BillingManager.Companion.getRewardExpireDate(context).getTime() >= start + HOURS_8);
    }

    @Test
    public void licencePageShowsTheBundledLicences() throws IOException {
        Activity activity = Robolectric.buildActivity(LicenseInfoActivity.class).setup().get();
        // Opening the asset confirms that license.html is bundled before its URL is checked.
        activity.getAssets().open("license.html").close();
        assertEquals("file:///android_asset/license.html",
                shadowOf((WebView) activity.findViewById(R.id.license_info_webView)).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.license), activity.getTitle().toString());
    }
}
