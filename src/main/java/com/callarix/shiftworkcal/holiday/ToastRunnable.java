/*
 * Wraps one toast in a Runnable so a background thread can hand it to the main thread, where
 * toasts must be shown.
 */
package com.callarix.shiftworkcal.holiday;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows the text as a short toast when run; posted to the main looper by HolidayUtil.
 */
public final class ToastRunnable implements Runnable {
    private final Context context;
    private final String text;

    public ToastRunnable(Context context, String text) {
        this.context = context;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
