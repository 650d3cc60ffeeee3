/*
 * Reacts to a banner image load for its BannerAdView. A finished load shows the close button and a
 * failed one removes the banner, while start and cancellation do nothing.
 */
package com.jalvelin.jalvelin.widget;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class ImageLoadCallback implements ImageLoadingListener {

    final BannerAdView owner;

    ImageLoadCallback(BannerAdView parent) {
        owner = parent;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The close button appears only once the image has loaded.
        owner.mCloseButton.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        owner.removeSelf();
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
