/*
 * Ad listener that makes the note editor's ad label visible once an ad has loaded.
 * NoteEditActivity later checks that label's visibility to decide whether its interstitial ad may
 * be shown.
 */
package com.callarix.shiftworkcal.activity;

import android.view.View;
import android.widget.TextView;

import com.callarix.shiftworkcal.ViewIds;
import com.google.android.gms.ads.AdListener;

import kotlin.jvm.internal.Intrinsics;

public final class AdLoadedListener extends AdListener {
    final NoteEditActivity activity;

    AdLoadedListener(NoteEditActivity noteEditActivity) {
        this.activity = noteEditActivity;
    }

    @Override
    public void onAdLoaded() {
        TextView textView = (TextView) this.activity.findViewCached(ViewIds.adLabel);
        Intrinsics.checkNotNullExpressionValue(textView, "adLabel");
        textView.setVisibility(View.VISIBLE);
    }
}
