/*
 * Watches an image load started by TopicPostAdapter. It puts a default photo into the target
 * SYNCImageView when the load fails, or when the load completes for a view whose tag no longer
 * equals the tag given at construction. Cancel and start events are ignored.
 */
package com.jalvelin.jalvelin.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class ImageLoadCallback implements ImageLoadingListener {
    final String tag;
    final String imageUrl;
    final TopicPostAdapter host;

    ImageLoadCallback(TopicPostAdapter adapter, String imageUrl, String tag) {
        this.host = adapter;
        this.imageUrl = imageUrl;
        this.tag = tag;
    }

    public void onLoadingCancelled(String uri, View view) {
    }

    public void onLoadingComplete(String uri, View view, Bitmap bitmap) {
        // The view now belongs to another item, so fall back to the default photo.
        if (!this.tag.equals(view.getTag()))
            Tools.setDefaultPhoto((SYNCImageView) view, this.imageUrl);
    }

    /**
     * A failure always falls back to the default photo, and imageUrl is passed along to
     * Tools.setDefaultPhoto.
     */
    public void onLoadingFailed(String uri, View view, FailReason failReason) {
        Tools.setDefaultPhoto((SYNCImageView) view, this.imageUrl);
    }

    public void onLoadingStarted(String uri, View view) {
    }
}
