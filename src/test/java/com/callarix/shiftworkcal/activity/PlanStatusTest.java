/*
 * Robolectric tests of the premium-plan screens, the plan-status screen and the update-info page.
 * Plan prices and purchases are supplied through the static `BillingClient.TestStore`, which each
 * test fills before acting and `tearDown` resets. `start` builds an activity with an explicit
 * intent, and `text` reads a TextView's current string. The `sku` and `purchase` helpers turn a
 * product id into the JSON that the billing `SkuDetails` and `Purchase` constructors parse.
 */
package com.callarix.shiftworkcal.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.callarix.shiftworkcal.fragment.PremiumPlanFragment;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.util.PremiumUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PlanStatusTest {
    private final Context app = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        // TestStore holds static state, so its SKU list and purchases would otherwise carry into
        // the next test.
        BillingClient.TestStore.reset();
    }

    @Test
    public void premiumPlanScreenSellsThePlansOfTheStore() throws Exception {
        // The periods are ISO 8601 durations (P1M, P6M, P1Y). The last argument is the whole-unit
        // price that `sku` scales to micros.
        BillingClient.TestStore.setSkuDetails(Arrays.asList(sku("subscription_premium_1_month", "P1M", "¥480", 480),
                sku("subscription_premium_6_months", "P6M", "¥2,400", 2400), sku("subscription_premium_1_year", "P1Y", "¥3,600", 3600)));
        PremiumPlanActivity activity = start(PremiumPlanActivity.class);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.premiumPlanView).getVisibility());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragmentContainer) instanceof PremiumPlanFragment);
        Button oneMonth = activity.findViewById(R.id.btSubscription1Month);
        Button sixMonths = activity.findViewById(R.id.btSubscription6Months);
        Button oneYear = activity.findViewById(R.id.btSubscription1Year);
        assertEquals("1 month\n¥480", oneMonth.getText().toString());
        assertEquals("6 months\n¥2,400", sixMonths.getText().toString());
        // The per-month figures come from the amounts in micros, not the display strings: 2400 / 6
        // = 400 and 3600 / 12 = 300. They are shown without a currency sign.
        assertEquals("400 / month", text(activity, R.id.sixMonthsMonthlyPriceText));
        assertEquals("300 / month", text(activity, R.id.oneYearMonthlyPriceText));
        assertTrue(oneMonth.isEnabled() && sixMonths.isEnabled() && oneYear.isEnabled());

        // Buying 6 months: premium from then on, upgrading to 1 year stays open, 1 month does not.
        BillingClient.TestStore.setPurchases(Collections.singletonList(purchase("subscription_premium_6_months")));
        // The click starts a purchase against TestStore, which returns the purchase set just
        // above; idling delivers that result to the fragment.
        sixMonths.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PremiumUtils.instance.isPremium(app));
        // An active 6-month plan disables itself and the shorter plan, and leaves only the longer
        // plan buyable.
        assertFalse(oneMonth.isEnabled());
        assertFalse(sixMonths.isEnabled());
        assertTrue(oneYear.isEnabled());
    }

    @Test
    public void planStatusScreenShowsTheCurrentPlanAfterRefresh() throws Exception {
        PlanStatusActivity activity = start(PlanStatusActivity.class);
        // The status screen hides the plan buttons' panel. With no purchases in TestStore it
        // reports the free plan, and the 1-year button starts disabled.
        assertEquals(View.GONE, activity.findViewById(R.id.premiumPlanView).getVisibility());
        assertEquals("Current plan: Free", text(activity, R.id.planStatusText));
        assertFalse(activity.findViewById(R.id.btSubscription1Year).isEnabled());

        BillingClient.TestStore.setPurchases(Collections.singletonList(purchase("subscription_premium_1_year")));
        // Refresh queries TestStore again, so the purchase added after start-up only shows once
        // this menu action has run.
        shadowOf(activity).clickMenuItem(R.id.action_refresh_purchase);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Current plan: Premium (1 year)", text(activity, R.id.planStatusText));

        // Managing the subscription leaves the app through an ACTION_VIEW intent to the Play Store
        // host.
        shadowOf(activity).clickMenuItem(R.id.action_manage_subscription);
        Intent manage = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, manage.getAction());
        assertEquals("play.google.com", manage.getData().getHost());
    }

    @Test
    public void updateInfoShowsThePageOfTheLocaleAndCloseStoresTheVersion() throws Exception {
        // Locale.setDefault changes the whole JVM, so the previous locale is restored in finally
        // to keep other tests unaffected even when an assertion fails.
        Locale saved = Locale.getDefault();
        try {
            Locale.setDefault(Locale.JAPAN);
            UpdateInfoActivity activity = start(UpdateInfoActivity.class);
            WebView web = activity.findViewById(R.id.webView);
            // The Japanese locale picks the "_jp" asset page; any other locale, such as US below,
            // gets the "_en" page.
            assertEquals("file:///android_asset/update_info_jp.html", shadowOf(web).getLastLoadedUrl());
            // Returning true means the client takes the link, so the WebView does not navigate to
            // another page itself.
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "file:///android_asset/update_info_en.html"));
            activity.findViewById(R.id.closeButton).performClick();
            // Closing stores version code 1, which MainActivity later compares against so the page
            // is not shown again, then returns RESULT_OK.
            assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("version_code", 0));
            assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
            assertTrue(activity.isFinishing());

            Locale.setDefault(Locale.US);
            web = start(UpdateInfoActivity.class).findViewById(R.id.webView);
            assertEquals("file:///android_asset/update_info_en.html", shadowOf(web).getLastLoadedUrl());
            // Both asset pages must exist and be complete HTML. open throws if an asset is
            // missing, which fails the test.
            for (String page : new String[]{"update_info_jp.html", "update_info_en.html"}) {
                assertTrue(new String(app.getAssets().open(page).readAllBytes(), "UTF-8").contains("</html>"));
            }
        } finally {
            Locale.setDefault(saved);
        }
    }

    private <T extends Activity> T start(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(app, type)).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Multiplies whole units by 1,000,000 into price_amount_micros, e.g. 480 becomes 480000000.
     * Units is a long, so the product cannot overflow int.
     */
    private static SkuDetails sku(String sku, String period, String price, long units) throws Exception {
        return new SkuDetails("{\"productId\":\"" + sku + "\",\"subscriptionPeriod\":\"" + period + "\",\"price\":\"" + price
                + "\",\"price_amount_micros\":" + units * 1000000 + "}");
    }

    private static Purchase purchase(String sku) throws Exception {
        // Builds a minimal auto-renewing purchase JSON for the given product id; the signature is
        // an arbitrary fixed string.
        return new Purchase("{\"productId\":\"" + sku + "\",\"autoRenewing\":true}", "signature");
    }
}
