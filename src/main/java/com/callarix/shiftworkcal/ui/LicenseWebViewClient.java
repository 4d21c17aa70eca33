/*
 * Decides link handling for the license WebView. Returning true for URLs that start with the
 * license page address tells the WebView not to load them itself. Any other URL is loaded by the
 * WebView.
 */
package com.callarix.shiftworkcal.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class LicenseWebViewClient extends WebViewClient {
    LicenseWebViewClient(LicenseFragment fragment) {
        this.fragment = fragment;
    }

    final LicenseFragment fragment;

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        return url.startsWith(LicenseFragment.licenseUrl);
    }
}
