/*
 * Watches an avatar load for the invite list. A failure shows a gender-specific default photo, and
 * a finished load is checked against the tag expected for this load.
 */
package com.jalvelin.jalvelin.action.event;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class InviteImageLoadingListener implements ImageLoadingListener {

    final InviteActivity activity;
    final String gender;
    final SYNCImageView imageView;
    final String expectedTag;

    InviteImageLoadingListener(InviteActivity activity, String gender, SYNCImageView imageView, String expectedTag) {
        this.activity = activity;
        this.gender = gender;
        this.imageView = imageView;
        this.expectedTag = expectedTag;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        if ("f".equals(gender)) {
            imageView.setImageResource(R.drawable.ui_default_f_photo);
        } else {
            imageView.setImageResource(R.drawable.ui_default_m_photo);
        }
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (view != null) {
            // When the view's tag differs from expectedTag, the loaded picture is replaced with
            // the female default photo. The view must be a SYNCImageView and expectedTag must not
            // be null.
            if (!expectedTag.equals(view.getTag())) {
                ((SYNCImageView) view).setImageResource(R.drawable.ui_default_f_photo);
            }
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
