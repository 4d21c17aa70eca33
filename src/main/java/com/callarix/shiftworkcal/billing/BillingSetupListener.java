/*
 * Receives the result of a connection attempt started by BillingManager.runWhenConnected, and runs
 * the task waiting on it once setup succeeds. The manager's callback is told about setup results
 * and disconnects before anything else happens.
 */
package com.callarix.shiftworkcal.billing;

import android.util.Log;

import com.android.billingclient.api.BillingClientStateListener;

public final class BillingSetupListener implements BillingClientStateListener {
    final Runnable onSetupFinished;
    final BillingManager billingManager;

    BillingSetupListener(BillingManager billingManager, Runnable runnable) {
        this.billingManager = billingManager;
        this.onSetupFinished = runnable;
    }

    @Override
    public void onBillingSetupFinished(int responseCode) {
        BillingCallback callback = this.billingManager.getCallback();
        if (callback != null) {
            callback.onBillingStateChanged();
        }
        // Only code 0 runs the pending task. Any other code drops the task and logs a warning,
        // with no retry here.
        if (responseCode == 0) {
            Runnable runnable = this.onSetupFinished;
            if (runnable != null) {
                runnable.run();
                return;
            }
            return;
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("onBillingSetupFinished() error code: ");
        stringBuilder.append(responseCode);
        Log.w("BillingManager", stringBuilder.toString());
    }

    @Override
    public void onBillingServiceDisconnected() {
        BillingCallback callback = this.billingManager.getCallback();
        if (callback != null) {
            callback.onBillingStateChanged();
        }
        Log.w("BillingManager", "onBillingServiceDisconnected()");
    }
}
