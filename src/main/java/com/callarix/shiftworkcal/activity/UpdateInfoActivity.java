/*
 * Shows the update notes from a bundled HTML asset in a WebView, choosing the Japanese or English
 * file from the device locale. UpdateInfoWebViewClient decides which links the page may follow.
 * The close button, through UpdateInfoCloseClickListener, stores the current version code and
 * closes the screen with RESULT_OK.
 */
package com.callarix.shiftworkcal.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.callarix.shiftworkcal.ViewIds;
import com.callarix.shiftworkcal.playstore.R;
import com.google.android.material.button.MaterialButton;

import java.util.HashMap;
import java.util.Locale;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class UpdateInfoActivity extends AppCompatActivity {

    private HashMap viewCache;
    public static final UpdateInfoActivity.Companion companion = new UpdateInfoActivity.Companion((DefaultConstructorMarker)null);


	/**
	 * Looks a view up once and serves later calls from the map. A null result is stored but still
	 * misses, so findViewById runs again next time.
	 */
	public View findCachedViewById(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap();
		}
		View view = (View)this.viewCache.get(id);
		if (view == null) {
			view = findViewById(id);
			this.viewCache.put(id, view);
		}
		return view;
	}


    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_update_info);

        UpdateInfoWebViewClient updateInfoWebViewClient = new UpdateInfoWebViewClient(this);
        WebView webView = (WebView)findCachedViewById(ViewIds.webView);
        Intrinsics.checkExpressionValueIsNotNull(webView, "webView");
        // Set before any page loads, so every link tapped in the notes goes through the custom
        // client.
        webView.setWebViewClient(updateInfoWebViewClient);

        WebView webView2 = (WebView)findCachedViewById(ViewIds.webView);
        Intrinsics.checkExpressionValueIsNotNull(webView2, "webView");
        WebSettings settings = webView2.getSettings();
        Intrinsics.checkExpressionValueIsNotNull(settings, "webView.settings");
        // Scripts inside the note pages do not run.
        settings.setJavaScriptEnabled(false);

        // Locale equality compares the whole locale, so only ja_JP picks the Japanese file. A
        // device set to plain "ja", or to Japanese with another region, gets the English one.
        if (Intrinsics.areEqual(Locale.JAPAN, Locale.getDefault())) {
            ((WebView)findCachedViewById(ViewIds.webView)).loadUrl("file:///android_asset/update_info_jp.html");
        } else {
            ((WebView)findCachedViewById(ViewIds.webView)).loadUrl("file:///android_asset/update_info_en.html");
        }

        MaterialButton materialButton = (MaterialButton)findCachedViewById(ViewIds.closeButton);
        materialButton.setOnClickListener(new UpdateInfoCloseClickListener(this));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public static final class Companion {

        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

    }
}
