/*
 * Provides one shared media scan completion callback that ignores the result, so a scan can be
 * started without handling its outcome.
 */
package com.callarix.shiftworkcal.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

/**
 * スキャン完了時は何もしない。
 */
final class EmptyScanCompletedListener implements MediaScannerConnection.OnScanCompletedListener {
        public static final EmptyScanCompletedListener INSTANCE = new EmptyScanCompletedListener();

        @Override
        public final void onScanCompleted(String path, Uri uri) {

        }
}
