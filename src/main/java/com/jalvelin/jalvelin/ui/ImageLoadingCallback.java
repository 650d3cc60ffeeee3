/*
 * Ties the image page's progress bar to the image loader: it becomes visible when loading starts
 * and is hidden when loading completes.
 */
package com.jalvelin.jalvelin.ui;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadingCallback implements ImageLoadingListener {
    final ImagePageFragment fragment;

    ImageLoadingCallback(ImagePageFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Cancelled and failed loads leave the progress bar as it was, so after a failure it stays
     * visible.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        this.fragment.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        this.fragment.progressBar.setVisibility(View.VISIBLE);
    }
}
