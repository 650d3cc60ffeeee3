/*
 * Receives the media scanner's completion notice for CardAction; the path and Uri it gets are not
 * used.
 */
package com.jalvelin.jalvelin.action;

import android.media.MediaScannerConnection;
import android.net.Uri;

class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    final CardAction activity;

    MediaScanListener(CardAction activity)
    {
        this.activity = activity;
    }

    @Override
    public void onScanCompleted(String path, Uri uri)
    {
    }
}
