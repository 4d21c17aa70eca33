/*
 * Shared, stateless MediaScannerConnection callback that ignores the scanned path and its content
 * URI when a scan completes.
 */
package com.callarix.shiftworkcal.ui;

import android.media.MediaScannerConnection;
import android.net.Uri;

final class NoopMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    public static final NoopMediaScanListener INSTANCE = new NoopMediaScanListener();

    @Override
    public final void onScanCompleted(String path, Uri uri) {
    }
}
