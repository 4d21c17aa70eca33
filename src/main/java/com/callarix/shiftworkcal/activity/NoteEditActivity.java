/*
 * Note editor that may show an interstitial ad when it closes. For non-purchasers, onCreate starts
 * loading an ad on about one opening in three. AdLoadedListener makes the ad label visible once
 * the ad loads, and finish() shows the ad only if that label is visible. Purchasers never load or
 * see an ad.
 */
package com.callarix.shiftworkcal.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.holiday.AdManager;
import com.callarix.shiftworkcal.holiday.SupportAnalytics;
import com.google.android.gms.ads.InterstitialAd;

import java.util.HashMap;
import java.util.Random;

import kotlin.jvm.internal.Intrinsics;

public final class NoteEditActivity extends NoteEditBaseActivity {
    /**
     * Stays null unless this opening won the one-in-three draw, and is set only in
     * loadInterstitialAd.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created lazily by findViewCached and shared with AdLoadedListener through that method.
     */
    private HashMap viewCache;

    private final void loadInterstitialAd() {
        if (SupportAnalytics.INSTANCE.hasPurchased(this)) {
            return;
        }
        // Only load an ad about one time in three
        if (new Random().nextInt(3) != 0) {
            return;
        }
        this.interstitialAd = new InterstitialAd(this);
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd != null) {
            interstitialAd.setAdUnitId(AdManager.INSTANCE.getAdUnitIdLocalized());
            interstitialAd.loadAd(AdManager.INSTANCE.createAdRequest(this));
            interstitialAd.setAdListener(new AdLoadedListener(this));
        }
    }

    private final void showInterstitialAd() {
        if (SupportAnalytics.INSTANCE.hasPurchased(this)) {
            return;
        }
        InterstitialAd interstitialAd = this.interstitialAd;
        if (interstitialAd == null) {
            return;
        }
        TextView textView = (TextView) findViewCached(ViewIds.adLabel);
        Intrinsics.checkNotNullExpressionValue(textView, "adLabel");
        // The label becomes visible only in AdLoadedListener, so an unloaded ad is never shown.
        if (textView.getVisibility() != View.VISIBLE) {
            return;
        }
        interstitialAd.show();
    }

    /**
     * Returns the cached view for the id and calls findViewById on a miss. A null lookup is stored
     * but retried on the next call.
     */
    public View findViewCached(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        if (view == null) {
            View findViewById = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), findViewById);
            return findViewById;
        }
        return view;
    }

    @Override
    public void finish() {
        // The ad is shown before the activity finishes, while the activity is still in the
        // foreground.
        showInterstitialAd();
        super.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        loadInterstitialAd();
    }
}
