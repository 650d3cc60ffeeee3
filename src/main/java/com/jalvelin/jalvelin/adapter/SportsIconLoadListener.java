/*
 * Handles the outcome of a sport icon load requested by SportsFilterAdapter, using an expected url
 * fixed at construction. A failed load, or a completed load for a different uri, sets the default
 * photo.
 */
package com.jalvelin.jalvelin.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class SportsIconLoadListener implements ImageLoadingListener {
    final String url;
    final SportsFilterAdapter adapter;
    final SYNCImageView view;

    SportsIconLoadListener(SportsFilterAdapter adapter, SYNCImageView imageView, String url) {
        this.adapter = adapter;
        this.view = imageView;
        this.url = url;
    }

    public void onLoadingCancelled(String imageUri, View loadedView) {
    }

    public void onLoadingComplete(String imageUri, View loadedView, Bitmap bitmap) {
        // If the uri that finished differs from the url this listener was made for, the loaded
        // view gets the default photo instead.
        if (!imageUri.equals(this.url))
        {
            ((ImageView) loadedView).setImageResource(R.drawable.ui_default_m_photo);
        }

    }

    /**
     * On failure the default photo goes on the image view captured at construction, not on the
     * view the loader passes in.
     */
    public void onLoadingFailed(String imageUri, View loadedView, FailReason failReason) {
        this.view.setImageResource(R.drawable.ui_default_m_photo);
    }

    public void onLoadingStarted(String imageUri, View loadedView) {
    }
}
