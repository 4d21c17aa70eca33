/*
 * Forwards a purchase-button tap to the fragment's PurchaseListener. The listener is read at click
 * time, so one set later still receives the tap, and with none set the tap does nothing.
 */
package com.callarix.shiftworkcal.ui;

import android.view.View;

final class PurchaseClickListener implements View.OnClickListener {
    final AdBannerFragment fragment;

    PurchaseClickListener(AdBannerFragment adBannerFragment) {
        this.fragment = adBannerFragment;
    }

    @Override
    public final void onClick(View view) {
        AdBannerFragment.PurchaseListener listener = this.fragment.getListener();
        if (listener != null) {
            listener.onPurchase();
        }
    }
}
