/*
 * Both callbacks take no arguments, so implementers learn only that an error or an update
 * happened.
 */
package com.callarix.shiftworkcal.billing;

/** Told by BillingManager when the stored subscription state changes or a purchase fails. */
public interface PurchaseListener {
    void onBillingError();

    void onBillingUpdated();
}
