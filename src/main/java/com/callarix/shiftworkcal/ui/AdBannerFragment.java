/*
 * Shows an adaptive banner ad under the calendar unless the user has bought ad removal, and offers
 * a purchase button and a close icon. onCreate builds an UpdateReceiver. onResume registers it for
 * holiday and subscription broadcasts and rebuilds the banner through updateAdView. onPause pauses
 * the ad and unregisters the receiver. updateAdView tears down any previous AdView, then either
 * hides the container for purchasers or creates, sizes, attaches and loads a new one. View lookups
 * go through a per-id cache that lives until the view is destroyed.
 */
package com.callarix.shiftworkcal.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.billing.BillingManager;
import com.callarix.shiftworkcal.holiday.AdManager;
import com.callarix.shiftworkcal.holiday.SupportAnalytics;
import com.callarix.shiftworkcal.holiday.TextRenderer;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.material.button.MaterialButton;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Locale;

public final class AdBannerFragment extends MainCalendarFragment {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Callback that the host sets through setListener. PurchaseClickListener calls onPurchase when
     * the purchase button is tapped, and the tap does nothing if no listener is set.
     */
    public interface PurchaseListener {
        void onPurchase();
    }

    public static final Companion companion = new Companion(null);
    /**
     * The current banner, null until the first update for a non-purchaser. Each updateAdView call
     * replaces it, and the old one is destroyed before replacement and again in onDestroy.
     */
    private AdView adView;
    /**
     * Created in onCreate, registered in onResume and unregistered in onPause. If it is null at
     * either point, the uninitialized-property exception is thrown.
     */
    private BroadcastReceiver receiver;

    /**
     * Static entry point that lets UpdateReceiver rebuild the banner, since updateAdView is
     * private.
     */
    public static final void onAdStateChanged(AdBannerFragment receiver) {
        receiver.updateAdView();
    }

    /**
     * Static entry point that RemoveAdClickListener and HideAdRunnable use to flip the banner's
     * visibility.
     */
    public static final void onAdCloseToggled(AdBannerFragment receiver) {
        receiver.toggleAdVisibility();
    }

    /**
     * Computes an anchored adaptive banner size for the current orientation from the container
     * width. The width is converted to dp because the AdSize call expects dp. Example: a 1080 px
     * container at density 2.75 gives (int)(1080 / 2.75) = 392 dp.
     */
    private final AdSize createAdSize() {
        Activity activity = requireActivity();
        Intrinsics.checkExpressionValueIsNotNull(activity, "requireActivity()");
        WindowManager windowManager = activity.getWindowManager();
        Intrinsics.checkExpressionValueIsNotNull(windowManager, "requireActivity().windowManager");
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        ConstraintLayout adContainerView = (ConstraintLayout) findViewById(ViewIds.adContainerView);
        Intrinsics.checkExpressionValueIsNotNull(adContainerView, "adContainerView");
        float adWidthPixels = adContainerView.getWidth();
        // fall back to the screen width before the container has been laid out
        if (adWidthPixels == 0.0f) {
            adWidthPixels = (float) outMetrics.widthPixels;
        }
        AdSize adaptiveAdSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(requireContext(), (int) (adWidthPixels / density));
        Intrinsics.checkExpressionValueIsNotNull(adaptiveAdSize, "AdSize.getCurrentOrienta…equireContext(), adWidth)");
        return adaptiveAdSize;
    }

    /**
     * Rebuilds the banner from scratch. It does nothing when adBaseView cannot be found, for
     * example after onDestroyView. When the fragment has no activity, it only removes and destroys
     * the old ad. Removing the old AdView first keeps at most one banner attached, even though
     * onResume and every subscription broadcast call this again.
     */
    private final void updateAdView() {
        if (findViewById(ViewIds.adBaseView) != null) {
            ((ConstraintLayout) findViewById(ViewIds.adBaseView)).removeView(this.adView);
            AdView adView2 = this.adView;
            if (adView2 != null) {
                adView2.destroy();
            }
            FragmentActivity activity = getActivity();
            if (activity != null) {
                // Purchasers get no new AdView. The old one has already been removed and destroyed
                // above.
                if (SupportAnalytics.INSTANCE.hasPurchased(activity)) {
                    ConstraintLayout adContainerView = (ConstraintLayout) findViewById(ViewIds.adContainerView);
                    Intrinsics.checkExpressionValueIsNotNull(adContainerView, "adContainerView");
                    // GONE makes the container stop taking space.
                    adContainerView.setVisibility(View.GONE);
                    return;
                }
                ConstraintLayout adContainerView2 = (ConstraintLayout) findViewById(ViewIds.adContainerView);
                Intrinsics.checkExpressionValueIsNotNull(adContainerView2, "adContainerView");
                // VISIBLE undoes an earlier GONE, since purchase status can change
                // through the subscription broadcast.
                adContainerView2.setVisibility(View.VISIBLE);
                // A fresh AdView is built on every rebuild because an AdView's ad size and unit id
                // can each be set only once, and the previous view has just been destroyed.
                this.adView = new AdView(getActivity());
                AdView adView3 = this.adView;
                if (adView3 != null) {
                    adView3.setAdSize(createAdSize());
                }
                // debug builds use the test ad unit
                if (SupportAnalytics.INSTANCE.isDebugBuild()) {
                    AdView adView4 = this.adView;
                    if (adView4 != null) {
                        adView4.setAdUnitId("ca-app-pub-3940256099942544/6300978111");
                    }
                } else if (Intrinsics.areEqual(Locale.JAPAN, Locale.getDefault())) {
                    AdView adView5 = this.adView;
                    if (adView5 != null) {
                        adView5.setAdUnitId("ADMOB_BANNER_AD_UNIT_ID_JA");
                    }
                } else {
                    AdView adView6 = this.adView;
                    if (adView6 != null) {
                        adView6.setAdUnitId("ADMOB_BANNER_AD_UNIT_ID");
                    }
                }
                // The container height is the banner height plus 30 dp, converted to pixels by
                // TextRenderer.dpToPx. For example, a 50 dp banner gives 80 dp before conversion.
                // createAdSize is evaluated a second time here, from the same container width.
                int height = (int) TextRenderer.INSTANCE.dpToPx(((float) createAdSize().getHeight()) + 30.0f, activity);
                ConstraintLayout adContainerView3 = (ConstraintLayout) findViewById(ViewIds.adContainerView);
                Intrinsics.checkExpressionValueIsNotNull(adContainerView3, "adContainerView");
                // The container spans the full width.
                adContainerView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
                ((ConstraintLayout) findViewById(ViewIds.adBaseView)).addView(this.adView);
                // The request comes from AdManager and is loaded only after the view has been
                // sized and attached to adBaseView.
                AdView adView7 = this.adView;
                if (adView7 != null) {
                    adView7.loadAd(AdManager.INSTANCE.createAdRequest(activity));
                }
            }
        }
    }

    /**
     * Flips adBaseView and the close icon together between INVISIBLE and VISIBLE. INVISIBLE keeps
     * their space reserved, so the layout does not shift. Any state other than INVISIBLE,
     * including GONE, counts as shown and becomes INVISIBLE.
     */
    private final void toggleAdVisibility() {
        ConstraintLayout adBaseView = (ConstraintLayout) findViewById(ViewIds.adBaseView);
        Intrinsics.checkExpressionValueIsNotNull(adBaseView, "adBaseView");
        if (adBaseView.getVisibility() == View.INVISIBLE) {
            ConstraintLayout adBaseView2 = (ConstraintLayout) findViewById(ViewIds.adBaseView);
            Intrinsics.checkExpressionValueIsNotNull(adBaseView2, "adBaseView");
            adBaseView2.setVisibility(View.VISIBLE);
            ImageView adCloseIcon = (ImageView) findViewById(ViewIds.adCloseIcon);
            Intrinsics.checkExpressionValueIsNotNull(adCloseIcon, "adCloseIcon");
            adCloseIcon.setVisibility(View.VISIBLE);
            return;
        }
        ConstraintLayout adBaseView3 = (ConstraintLayout) findViewById(ViewIds.adBaseView);
        Intrinsics.checkExpressionValueIsNotNull(adBaseView3, "adBaseView");
        adBaseView3.setVisibility(View.INVISIBLE);
        ImageView adCloseIcon2 = (ImageView) findViewById(ViewIds.adCloseIcon);
        Intrinsics.checkExpressionValueIsNotNull(adCloseIcon2, "adCloseIcon");
        adCloseIcon2.setVisibility(View.INVISIBLE);
    }

    /**
     * Stores the callback that PurchaseClickListener reads at click time, so it may be set before
     * or after the view exists.
     */
    public final void setListener(PurchaseListener purchaseListener) {
        this.listener = purchaseListener;
    }

    /**
     * Lazily created map from id to View that serves findViewById. It is cleared in onDestroyView
     * so views from a destroyed hierarchy are never returned.
     */
    private HashMap viewCache;

    private PurchaseListener listener;

    /**
     * Checks the cache first, then searches getView(). It returns null without caching when the
     * fragment has no view. A search that finds nothing stores null, which the next call treats as
     * a miss and searches again.
     */
    @Override
    public View findViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap<>();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View view2 = getView();
            if (view2 == null) {
                return null;
            }
            view = view2.findViewById(id);
            viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void clearViews() {
        HashMap hashMap = this.viewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    public final PurchaseListener getListener() {
        return this.listener;
    }

    /**
     * The receiver is made once per fragment instance, before any onResume can register it.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.receiver = new UpdateReceiver(this);
    }

    /**
     * Destroys the banner along with the fragment. The view hierarchy may already be gone by this
     * point.
     */
    @Override
    public void onDestroy() {
        AdView adView2 = this.adView;
        if (adView2 != null) {
            adView2.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        clearViews();
    }

    /**
     * Mirrors onResume: pauses the banner and unregisters the receiver from the activity's
     * LocalBroadcastManager before the superclass pause.
     */
    @Override
    public void onPause() {
        AdView adView2 = this.adView;
        if (adView2 != null) {
            adView2.pause();
        }
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(fragmentActivity);
            BroadcastReceiver broadcastReceiver = this.receiver;
            if (broadcastReceiver != null) {
                instance.unregisterReceiver(broadcastReceiver);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("receiver");
                throw null;
            }
        }
        super.onPause();
    }

    /**
     * Registers for holiday and subscription broadcasts, then rebuilds the banner so that a
     * purchase made while the fragment was paused takes effect on return.
     */
    @Override
    public void onResume() {
        super.onResume();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.callarix.shiftworkcalendar.HOLIDAY_UPDATED");
        intentFilter.addAction("com.callarix.shiftworkcalendar.SUBSCRIPTION_UPDATED");
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            LocalBroadcastManager instance = LocalBroadcastManager.getInstance(fragmentActivity);
            BroadcastReceiver broadcastReceiver = this.receiver;
            if (broadcastReceiver != null) {
                instance.registerReceiver(broadcastReceiver, intentFilter);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("receiver");
                throw null;
            }
        }
        updateAdView();
    }

    /**
     * Starts a one-off subscription query on a BillingManager of its own, and PriceLoadListener
     * disconnects it when the response arrives. The close icon and purchase button get listeners
     * only if the layout contains them.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Intrinsics.checkParameterIsNotNull(view, "view");
        super.onViewCreated(view, bundle);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            final BillingManager billingManager = new BillingManager(activity);
            billingManager.querySubscriptionDetails(new PriceLoadListener(billingManager, this));
        }
        ImageView imageView = (ImageView) findViewById(ViewIds.adCloseIcon);
        if (imageView != null) {
            imageView.setOnClickListener(new RemoveAdClickListener(this));
        }
        MaterialButton materialButton = (MaterialButton) findViewById(ViewIds.purchaseButton);
        if (materialButton != null) {
            materialButton.setOnClickListener(new PurchaseClickListener(this));
        }
    }
}
