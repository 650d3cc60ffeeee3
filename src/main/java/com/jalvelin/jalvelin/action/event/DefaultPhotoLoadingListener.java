/*
 * Falls back to a gender-specific default photo when an avatar fails to load into the given image
 * view. Start, completion and cancel leave the view as the loader set it.
 */
package com.jalvelin.jalvelin.action.event;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class DefaultPhotoLoadingListener implements ImageLoadingListener {

    final EventsInfoAction activity;
    final String gender;
    final SYNCImageView imageView;

    DefaultPhotoLoadingListener(EventsInfoAction activity, String gender, SYNCImageView imageView) {
        this.activity = activity;
        this.gender = gender;
        this.imageView = imageView;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // Only "f" selects the female picture and every other value shows the male one; gender
        // must not be null.
        if (gender.equals("f")) {
            imageView.setImageResource(R.drawable.ui_default_f_photo);
        } else
            imageView.setImageResource(R.drawable.ui_default_m_photo);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
