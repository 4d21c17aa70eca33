// Stand-in for the newer Play Billing BillingResult (not served in the version this app calls), written
// from this app's calls; the app only passes it along, so it carries just a response code.
package com.android.billingclient.api;

public class BillingResult {
    /**
     * The library's BillingResult also carries a debug message (getDebugMessage), which is absent
     * here.
     */
    private final int responseCode;

    public BillingResult(int responseCode) {
        this.responseCode = responseCode;
    }

    public int getResponseCode() {
        return responseCode;
    }
}
