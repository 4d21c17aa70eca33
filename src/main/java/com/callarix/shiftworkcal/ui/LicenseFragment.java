/*
 * Shows the bundled license page from the app's assets in a WebView with JavaScript turned off.
 * While the view is created, it also sets the activity title to the license string.
 */
package com.callarix.shiftworkcal.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.callarix.shiftworkcal.playstore.R;

public class LicenseFragment extends Fragment {
    /**
     * Shared with LicenseWebViewClient, which compares each requested URL against this prefix.
     */
    static String licenseUrl = "file:///android_asset/license.html";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_license_info, container, false);
        WebView webView = (WebView) view.findViewById(R.id.license_info_webView);
        // The client is set before loadUrl, so it is in place for navigations from the loaded
        // page.
        webView.setWebViewClient(new LicenseWebViewClient(this));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        webView.loadUrl(licenseUrl);
        Activity activity = getActivity();
        activity.setTitle(R.string.license);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

}
