package com.callarix.shiftworkcal.ui;

import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Returning true stops the WebView from loading any URL that begins with licenseUrl. Other links
 * load inside the WebView.
 */
class LicenseWebViewClient extends WebViewClient {
    LicenseWebViewClient(LicenseFragment licenseFragment2) {
        fragment = licenseFragment2;
    }

    final LicenseFragment fragment;

    @Override // android.webkit.WebViewClient
    public boolean shouldOverrideUrlLoading(WebView webView, String str) {
        return str.startsWith(LicenseFragment.licenseUrl);
    }
}
