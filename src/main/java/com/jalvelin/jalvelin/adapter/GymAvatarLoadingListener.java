/*
 * Handles avatar loads for GymAdapter rows and reacts only to completion. If the view's tag no
 * longer equals the URL this listener was made for, the row has been rebound to another gym. The
 * view then gets the default gym icon rather than the image for the old URL.
 */
package com.jalvelin.jalvelin.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class GymAvatarLoadingListener implements ImageLoadingListener {
    final GymAdapter adapter;
    final String url;

    GymAvatarLoadingListener(GymAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The tag is read at completion time, so it reflects whatever getView last bound to this
        // recycled view.
        if (!url.equals(view.getTag())) {
            SYNCImageView avatar = (SYNCImageView) view;
            avatar.setImageResource(R.drawable.ui_gym_icon);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
