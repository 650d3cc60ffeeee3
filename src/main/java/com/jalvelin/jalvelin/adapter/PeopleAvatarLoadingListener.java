/*
 * Handles avatar loads for PeopleAdapter rows. Each load first shows the default photo when it
 * starts. On completion, if the view's tag no longer equals the URL this listener was made for,
 * the row was rebound to another person and the default is set again. Failure and cancellation
 * leave the view as it is.
 */
package com.jalvelin.jalvelin.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class PeopleAvatarLoadingListener implements ImageLoadingListener {
    final PeopleAdapter adapter;
    final String url;
    
    PeopleAvatarLoadingListener(PeopleAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The tag is read at completion, so it reflects the last URL that loadAvatar stored on
        // this recycled view.
        if (!url.equals(view.getTag())) {
            SYNCImageView avatar = (SYNCImageView) view;
            avatar.setImageResource(R.drawable.ui_default_m_photo);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        SYNCImageView avatar = (SYNCImageView) view;
        avatar.setImageResource(R.drawable.ui_default_m_photo);
    }
}
