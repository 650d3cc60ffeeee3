/*
 * Completion listener for a media scan started for ShareAction; it takes no action when the scan
 * reports the path and URI.
 */
package com.jalvelin.jalvelin.action;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ShareMediaScanListener implements MediaScannerConnection.OnScanCompletedListener {
    final ShareAction shareAction;

    ShareMediaScanListener(final ShareAction shareAction) {
        this.shareAction = shareAction;
    }

    @Override
    public void onScanCompleted(String path, Uri uri) {
    }
}
