/*
 * Notified whenever a billing connection attempt finishes or the billing service disconnects.
 */
package com.callarix.shiftworkcal.billing;

public interface BillingCallback {
    void onBillingStateChanged();
}
