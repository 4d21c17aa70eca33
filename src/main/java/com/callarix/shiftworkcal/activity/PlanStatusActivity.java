/*
 * Shows the subscription plan status in a fragment and, in the PremiumPlanActivity subclass, three
 * subscription purchase buttons. Both are backed by a BillingManager that is created in onCreate
 * and disconnected in onDestroy. Each onResume asks the manager for subscription SKU details; the
 * answer runs refreshPlanButtons, which takes each button's label, monthly price, enabled state
 * and click action from the manager's cached details. A click saves the chosen SKU through
 * PremiumUtils and then starts the purchase flow. Billing changes arrive through onBillingUpdated,
 * which on the UI thread swaps in a fresh fragment from the createPlanFragment hook and rebinds
 * the buttons.
 */
package com.callarix.shiftworkcal.activity;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.SkuDetails;
import com.callarix.shiftworkcal.billing.BillingManager;
import com.callarix.shiftworkcal.billing.PurchaseListener;
import com.callarix.shiftworkcal.databinding.ActivityPlanStatusBinding;
import com.callarix.shiftworkcal.fragment.PlanStatusFragment;
import com.callarix.shiftworkcal.playstore.R;
import com.callarix.shiftworkcal.util.PremiumUtils;
import com.google.android.material.snackbar.Snackbar;

import kotlin.jvm.internal.Intrinsics;

import java.util.List;

public class PlanStatusActivity extends AppCompatActivity implements PurchaseListener {
    /**
     * Created in onCreate. Every method that uses it throws an uninitialized-property exception if
     * onCreate has not run yet.
     */
    private BillingManager billingManager;
    protected ActivityPlanStatusBinding planStatusBinding;

    /**
     * Returns the fragment that currently occupies fragmentContainer, or null if there is none.
     */
    private final Fragment getCurrentFragment() {
        return getSupportFragmentManager().findFragmentById(R.id.fragmentContainer);
    }

    /**
     * Runs on the UI thread after a billing update. It rebuilds the plan fragment through the
     * overridable hook, rebinds the buttons, and confirms with a snackbar.
     */
    private static final void onPlanStatusUpdated(PlanStatusActivity planStatusActivity) {
        Intrinsics.checkNotNullParameter(planStatusActivity, "this$0");
        planStatusActivity.replaceFragment(planStatusActivity.createPlanFragment());
        planStatusActivity.refreshPlanButtons();
        Snackbar.make(planStatusActivity.getPlanStatusBinding().mainContent, R.string.plan_status_updated, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Runs when the SKU details query answers. The billing result and list are ignored, and the
     * buttons are rebuilt from the manager's own state.
     */
    private static final void onPurchasesUpdated(PlanStatusActivity planStatusActivity, BillingResult billingResult, List list) {
        Intrinsics.checkNotNullParameter(planStatusActivity, "this$0");
        Intrinsics.checkNotNullParameter(billingResult, "$noName_0");
        planStatusActivity.refreshPlanButtons();
    }

    /**
     * The chosen SKU is saved through PremiumUtils before the flow starts, under the "subs"
     * purchase type, so it is already stored when the purchase result comes in.
     */
    private final void launchPurchase(SkuDetails skuDetails) {
        PremiumUtils premiumUtils = PremiumUtils.instance;
        String sku = skuDetails.getSku();
        Intrinsics.checkNotNullExpressionValue(sku, "skuDetails.sku");
        premiumUtils.saveSelectedSku(this, sku);
        BillingManager billingManager = this.billingManager;
        if (billingManager != null) {
            billingManager.launchPurchaseFlow(sku, "subs");
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("billingManager");
            throw null;
        }
    }

    /**
     * The transaction is skipped only when this very instance is already shown. The fragment's tag
     * is its simple class name.
     */
    private final void replaceFragment(Fragment fragment) {
        if (getCurrentFragment() == fragment) {
            return;
        }
        String simpleName = fragment.getClass().getSimpleName();
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        Intrinsics.checkNotNullExpressionValue(beginTransaction, "supportFragmentManager.beginTransaction()");
        beginTransaction.replace(R.id.fragmentContainer, fragment, simpleName);
        beginTransaction.commit();
    }

    /**
     * Binds one subscription button to one SKU. Without cached details for that SKU (not loaded
     * yet, or unknown), the button is only disabled. The label is a period name, a line break,
     * then the store's formatted price; a period other than the three known ones leaves only the
     * line break and the price.
     */
    private final void bindPlanButton(Button button, String str) {
        BillingManager billingManager = this.billingManager;
        if (billingManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("billingManager");
            throw null;
        }
        SkuDetails skuDetails = billingManager.getSkuDetails(str);
        if (skuDetails != null) {
            StringBuilder sb = new StringBuilder();
            String period = skuDetails.getSubscriptionPeriod();
            // The hash picks the branch, and equals then confirms the exact string, so another
            // string with the same hash does not match.
            int hashCode = period.hashCode();
            // 78476 = "P1M", 78488 = "P1Y", 78631 = "P6M"
            if (hashCode != 78476) {
                if (hashCode != 78488) {
                    if (hashCode == 78631 && period.equals("P6M")) {
                        sb.append(getString(R.string.six_months));
                        // Long division turns micros into whole currency units and then into a
                        // monthly figure, dropping fractions. Example: 6,000,000,000 micros gives
                        // 6000, and 6000 / 6 gives 1000 per month; 5,000,000,000 micros gives 5000
                        // / 6 = 833.
                        getPlanStatusBinding().premiumPlanView.sixMonthsMonthlyPriceText.setText(skuDetails.getPriceAmountMicros() / 1000000 / 6 + getString(R.string.per_month_price));
                    }
                } else if (period.equals("P1Y")) {
                    sb.append(getString(R.string.one_year));
                    getPlanStatusBinding().premiumPlanView.oneYearMonthlyPriceText.setText(skuDetails.getPriceAmountMicros() / 1000000 / 12 + getString(R.string.per_month_price));
                }
            } else if (period.equals("P1M")) {
                sb.append(getString(R.string.one_month));
            }
            sb.append("\n").append(skuDetails.getPrice());
            if (button != null) {
                button.setText(sb);
            }
            if (button != null) {
                BillingManager billingManager2 = this.billingManager;
                if (billingManager2 != null) {
                    // Enabled only when the manager allows buying the SKU now (upgrade rules).
                    button.setEnabled(billingManager2.isSubscribedTo(str));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("billingManager");
                    throw null;
                }
            }
            if (button != null) {
                // The listener captures this call's SkuDetails; a later rebind replaces it with
                // the newer details.
                button.setOnClickListener(view -> onPlanButtonClick(this, skuDetails, view));
                return;
            }
            return;
        }
        if (button != null) {
            button.setEnabled(false);
        }
    }

    private static final void onPlanButtonClick(PlanStatusActivity planStatusActivity, SkuDetails skuDetails, View view) {
        Intrinsics.checkNotNullParameter(planStatusActivity, "this$0");
        planStatusActivity.launchPurchase(skuDetails);
    }

    /**
     * Binds all three buttons first. If subscriptions are not supported, all three are then
     * disabled. That step has to come after the binding, because bindPlanButton would otherwise
     * enable them again.
     */
    private final void refreshPlanButtons() {
        Button button = getPlanStatusBinding().premiumPlanView.btSubscription1Month;
        bindPlanButton(button, "subscription_premium_1_month");
        Button button2 = getPlanStatusBinding().premiumPlanView.btSubscription6Months;
        bindPlanButton(button2, "subscription_premium_6_months");
        Button button3 = getPlanStatusBinding().premiumPlanView.btSubscription1Year;
        bindPlanButton(button3, "subscription_premium_1_year");
        BillingManager billingManager = this.billingManager;
        if (billingManager != null) {
            if (!billingManager.isSubscriptionSupported()) {
                getPlanStatusBinding().premiumPlanView.btSubscription1Month.setEnabled(false);
                getPlanStatusBinding().premiumPlanView.btSubscription1Year.setEnabled(false);
                getPlanStatusBinding().premiumPlanView.btSubscription6Months.setEnabled(false);
                Snackbar.make(getPlanStatusBinding().getRoot(), R.string.subscription_is_not_supported, Snackbar.LENGTH_LONG).show();
                return;
            }
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("billingManager");
        throw null;
    }

    /**
     * Billing errors are ignored on this screen.
     */
    @Override // com.callarix.shiftworkcal.billing.PurchaseListener
    public void onBillingError() {
    }

    @Override // com.callarix.shiftworkcal.billing.PurchaseListener
    public void onBillingUpdated() {
        // Posted to the UI thread so that the fragment transaction and view updates run there,
        // whichever thread reports the billing change.
        runOnUiThread(() -> onPlanStatusUpdated(this));
    }

    protected final ActivityPlanStatusBinding getPlanStatusBinding() {
        ActivityPlanStatusBinding activityPlanStatusBinding = this.planStatusBinding;
        if (activityPlanStatusBinding != null) {
            return activityPlanStatusBinding;
        }
        Intrinsics.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        // Order matters here: the binding and content view are set first, then the billing manager
        // and its listener, and only then is the plan fragment added. The first add uses add, not
        // replace, because the container starts empty.
        super.onCreate(bundle);
        ActivityPlanStatusBinding binding = ActivityPlanStatusBinding.inflate(getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(binding, "inflate(layoutInflater)");
        setPlanStatusBinding(binding);
        setContentView(getPlanStatusBinding().getRoot());
        setSupportActionBar(getPlanStatusBinding().toolbarLayout.toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        ActionBar supportActionBar2 = getSupportActionBar();
        if (supportActionBar2 != null) {
            supportActionBar2.setDisplayShowHomeEnabled(true);
        }
        // Records this screen under the name "premium_plan" through PremiumUtils.
        PremiumUtils.instance.setCurrentScreen(this, "premium_plan");
        this.billingManager = new BillingManager(this);
        BillingManager billingManager = this.billingManager;
        if (billingManager != null) {
            billingManager.setPurchaseListener(this);
            Fragment createPlanFragment = createPlanFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragmentContainer, createPlanFragment).commit();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("billingManager");
        throw null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        getMenuInflater().inflate(R.menu.plan_status_menu, menu);
        return true;
    }

    @Override
    protected void onDestroy() {
        BillingManager billingManager = this.billingManager;
        if (billingManager != null) {
            // The billing connection is closed before the superclass tears the activity down.
            billingManager.disconnect();
            super.onDestroy();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("billingManager");
        throw null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        Intrinsics.checkNotNullParameter(menuItem, "item");
        int itemId = menuItem.getItemId();
        boolean handled = true;
        if (itemId != android.R.id.home) {
            if (itemId != R.id.action_manage_subscription) {
                if (itemId != R.id.action_refresh_purchase) {
                    handled = super.onOptionsItemSelected(menuItem);
                } else {
                    BillingManager billingManager = this.billingManager;
                    if (billingManager != null) {
                        billingManager.queryPurchases("subs");
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("billingManager");
                        throw null;
                    }
                }
            } else {
                BillingManager billingManager2 = this.billingManager;
                if (billingManager2 != null) {
                    billingManager2.showSubscriptionManagement(this);
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("billingManager");
                    throw null;
                }
            }
        } else {
            finish();
        }
        return handled;
    }

    @Override
    protected void onResume() {
        super.onResume();
        BillingManager billingManager = this.billingManager;
        if (billingManager != null) {
            // The SKU details are queried again on every resume; the answer rebuilds the buttons.
            billingManager.querySubscriptionDetails((responseCode, list) -> onPurchasesUpdated(this, new BillingResult(responseCode), list));
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("billingManager");
            throw null;
        }
    }

    /**
     * Overridden by PremiumPlanActivity. This version hides the premium plan view, and with it the
     * three subscription buttons.
     */
    public Fragment createPlanFragment() {
        getPlanStatusBinding().premiumPlanView.getRoot().setVisibility(View.GONE);
        return PlanStatusFragment.Companion.create("subscription_premium_1_month", "subscription_premium_6_months", "subscription_premium_1_year");
    }

    /**
     * Used by onCreate. Subclasses go through getPlanStatusBinding, which throws until this has
     * been called.
     */
    protected final void setPlanStatusBinding(ActivityPlanStatusBinding activityPlanStatusBinding) {
        Intrinsics.checkNotNullParameter(activityPlanStatusBinding, "<set-?>");
        this.planStatusBinding = activityPlanStatusBinding;
    }
}
