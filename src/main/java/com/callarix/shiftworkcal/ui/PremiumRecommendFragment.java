/*
 * Shows the premium plans and lets the user buy one of three subscriptions. onViewCreated creates
 * a BillingManager, asks it for subscription details, loads a locale-chosen HTML page and wires
 * three buttons to purchase listeners. When the details arrive, SubscriptionQueryListener calls
 * refreshSubscriptions, which updates each button's label and enabled state and fills the
 * per-month price labels. View lookups go through a cache keyed by id, which onDestroyView clears
 * so views from an old layout aren't reused.
 */
package com.callarix.shiftworkcal.ui;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.android.billingclient.api.SkuDetails;
import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.analytics.AnalyticsLogger;
import com.callarix.shiftworkcal.billing.BillingManager;
import com.callarix.shiftworkcal.playstore.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.snackbar.Snackbar;

import java.util.HashMap;
import java.util.Locale;

public final class PremiumRecommendFragment extends Fragment {
    public static final Companion Companion = new Companion();
    /**
     * Created in onViewCreated only when an activity is attached, and released in onDestroy.
     */
    private BillingManager billingManager;
    /**
     * Maps a view id to its view; it is created on first use.
     */
    private HashMap viewCache;

    /**
     * Builds the button text only when the billing manager has details for the product; without
     * details the button is disabled. With details, the enabled state is set to whatever
     * isSubscribedTo returns for the product.
     */
    private final void updateButton(Button button, String str) {
        boolean enabled;
        SkuDetails skuDetails = this.billingManager.getSkuDetails(str);
        if (skuDetails != null) {
            Resources resources = getResources();
            Activity activity = getActivity();
            resources.getIdentifier(str, "string", activity != null ? activity.getPackageName() : null);
            StringBuilder stringBuilder = new StringBuilder();
            // Periods are ISO 8601 durations; any other value adds no period label, so the button
            // shows only the price.
            String period = skuDetails.getSubscriptionPeriod();
            if (period != null) {
                switch (period) {
                    case "P1M":
                        stringBuilder.append(getString(R.string.one_month));
                        break;
                    case "P6M":
                        stringBuilder.append(getString(R.string.six_months));
                        // Price per month: whole price units divided by the plan length
                        CharSequence stringBuilder3 = String.valueOf(skuDetails.getPriceAmountMicros() / 1000000 / 6) + getString(R.string.per_month_price);
                        TextView textView = (TextView) getCachedView(ViewIds.label6months);
                        textView.setText(stringBuilder3);
                        break;
                    case "P1Y":
                        stringBuilder.append(getString(R.string.one_year));
                        // Dividing longs truncates: 5,000,000,000 micros gives 5000 whole units,
                        // and 5000 / 12 gives 416 per month.
                        CharSequence stringBuilder5 = String.valueOf(skuDetails.getPriceAmountMicros() / 1000000 / 12) + getString(R.string.per_month_price);
                        TextView textView3 = (TextView) getCachedView(ViewIds.label1Year);
                        textView3.setText(stringBuilder5);
                        break;
                }
            }
            // The button shows two lines: the period label, then the price.
            StringBuilder stringBuilder6 = stringBuilder.append("\n").append(skuDetails.getPrice());
            // The button is null when the fragment has no view, for example after onDestroyView.
            if (button != null) {
                button.setText(stringBuilder6);
            }
            if (button == null) {
                return;
            }
            enabled = this.billingManager.isSubscribedTo(str);
        } else {
            if (button == null) {
                return;
            }
            enabled = false;
        }
        button.setEnabled(enabled);
    }

    /**
     * The unsupported check runs after the three updates, so it overrides any enabled state that
     * updateButton set.
     */
    private final void updateButtonStates() {
        updateButton((MaterialButton) getCachedView(ViewIds.premium1MonthButton), "subscription_premium_1_month");
        updateButton((MaterialButton) getCachedView(ViewIds.premium6MonthsButton), "subscription_premium_6_months");
        updateButton((MaterialButton) getCachedView(ViewIds.premium1YearButton), "subscription_premium_1_year");
        if (!this.billingManager.isSubscriptionSupported()) {
            Button button = (MaterialButton) getCachedView(ViewIds.premium1MonthButton);
            if (button != null) {
                button.setEnabled(false);
            }
            Button button2 = (MaterialButton) getCachedView(ViewIds.premium1YearButton);
            if (button2 != null) {
                button2.setEnabled(false);
            }
            Button button3 = (MaterialButton) getCachedView(ViewIds.premium6MonthsButton);
            if (button3 != null) {
                button3.setEnabled(false);
            }
            // A duration of 0 is Snackbar.LENGTH_LONG.
            Snackbar.make((ConstraintLayout) getCachedView(ViewIds.rootView), R.string.subscription_is_not_supported, 0).show();
        }
    }

    /**
     * The begin-purchase event is logged before the flow starts; "subs" marks the product as a
     * subscription and not a one-time purchase.
     */
    private final void launchPurchase(String str) {
        AnalyticsLogger.INSTANCE.logBeginPurchase(getActivity(), str);
        this.billingManager.launchPurchaseFlow(str, "subs");
    }

    /**
     * Static bridges that let the listener classes in this package reach the private methods.
     */
    public static final void refreshSubscriptions(PremiumRecommendFragment premiumRecommendFragment) {
        premiumRecommendFragment.updateButtonStates();
    }

    public static final void startPurchase(PremiumRecommendFragment premiumRecommendFragment, String str) {
        premiumRecommendFragment.launchPurchase(str);
    }

    /**
     * Returns null while the fragment has no view. A null lookup result is still stored, but it
     * reads as a miss next time, so the lookup is tried again.
     */
    public View getCachedView(int i) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(i));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(i);
            this.viewCache.put(Integer.valueOf(i), view);
        }
        return view;
    }

    /**
     * Without this, a view recreated after onDestroyView would be served stale views from the old
     * layout.
     */
    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        // attachToRoot is false because the fragment manager adds the returned view itself.
        return layoutInflater.inflate(R.layout.fragment_premium_recommend, viewGroup, false);
    }

    @Override
    public void onDestroy() {
        // The billing manager lives for the whole fragment, not just its view, so it is released
        // here. It is missing if the view was never created.
        if (this.billingManager != null) {
            this.billingManager.disconnect();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared after the view is gone, so later lookups return null until a new view exists.
        clearViewCache();
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        String string;
        super.onViewCreated(view, bundle);
        // Without an activity, billingManager stays null, the details query never runs, and the
        // buttons keep their layout defaults.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            AnalyticsLogger.INSTANCE.logSelectContent(getActivity(), "premium_plan");
            this.billingManager = new BillingManager(activity);
            // The response arrives later; the listener checks isAdded before touching the views.
            this.billingManager.querySubscriptionDetails(new SubscriptionQueryListener(this));
        }
        // Only the exact Japanese-in-Japan locale gets the Japanese page; other locales, including
        // plain Japanese, get the English one.
        if (Locale.JAPAN.equals(Locale.getDefault())) {
            string = "file:///android_asset/premium_addon_recommend_jp.html";
        } else {
            string = "file:///android_asset/premium_addon_recommend_en.html";
        }
        ((WebView) getCachedView(ViewIds.webView)).loadUrl(string);
        ((MaterialButton) getCachedView(ViewIds.premium1MonthButton)).setOnClickListener(new PremiumOneMonthClickListener(this));
        ((MaterialButton) getCachedView(ViewIds.premium6MonthsButton)).setOnClickListener(new PremiumSixMonthsClickListener(this));
        ((MaterialButton) getCachedView(ViewIds.premium1YearButton)).setOnClickListener(new PremiumClickListener(this));
    }

    public static final class Companion {
        private Companion() {
        }

        /**
         * Creates the fragment with no arguments, since nothing is passed through a bundle.
         */
        public final PremiumRecommendFragment newInstance() {
            return new PremiumRecommendFragment();
        }
    }
}
