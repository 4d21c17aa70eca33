/*
 * Receives the result of EmojiCompat initialization. On success it logs and loads emoji groups
 * into the shared IconManager using the stored context. On failure it only logs the error.
 */
package com.callarix.shiftworkcal.model;

import android.content.Context;
import android.util.Log;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiInitCallback extends EmojiCompat.InitCallback {
    final Context context;

    EmojiInitCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onInitialized() {
        Log.i("setupEmoji", "EmojiCompat initialized");
        IconManager iconManager = IconManager.INSTANCE;
        iconManager.setEmojiGroups(iconManager.loadEmojiGroups(this.context));
    }

    @Override
    public void onFailed(Throwable throwable) {
        Log.e("setupEmoji", "EmojiCompat initialization failed", throwable);
    }
}
