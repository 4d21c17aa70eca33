package com.callarix.shiftworkcal.activity;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import kotlin.text.StringsKt;

public final class UpdateInfoWebViewClient extends WebViewClient {

    final UpdateInfoActivity activity;

    UpdateInfoWebViewClient(UpdateInfoActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url != null) {

            // Returning true cancels the load, so the page cannot move to another update-note
            // asset. The prefix match is case-sensitive.
            if (StringsKt.startsWith(url, "file:///android_asset/update_info", false)) {
                return true;
            }
            if (StringsKt.startsWith(url, "market://", false)) {
                if (webView != null) {
                    webView.stopLoading();
                }
                // The link is handed to whatever app handles ACTION_VIEW for it, and the WebView
                // stays on the notes.
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        // Returning false for a null URL leaves the load to the WebView itself.
        return false;
    }
}
