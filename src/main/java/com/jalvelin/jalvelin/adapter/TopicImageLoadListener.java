/*
 * Finishes a topic poster avatar load by cropping the bitmap to a circle with
 * BitmapUtils.toCircleBitmap and setting it on the view, but only while the view's tag still
 * equals the loaded URI.
 */
package com.jalvelin.jalvelin.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.utils.BitmapUtils;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class TopicImageLoadListener implements ImageLoadingListener {
    final TopicListAdapter adapter;

    TopicImageLoadListener(TopicListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // TopicListAdapter tags the avatar with its URL before loading, so a differing tag means
        // the recycled view now shows another topic and the bitmap is dropped; a null tag also
        // fails equals.
        if (view != null && imageUri.equals(view.getTag())) {
            ((SYNCImageView) view).setImageBitmap(BitmapUtils.toCircleBitmap(loadedImage));
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
