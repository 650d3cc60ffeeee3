/*
 * Receives image-loading callbacks for one notice avatar and acts only on completion, when it
 * compares the loaded URI with the URL last written to the avatar's tag.
 */
package com.jalvelin.jalvelin.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class NoticeAvatarListener implements ImageLoadingListener {
    final NoticeAdapter owner;
    final SYNCImageView avatar;

    NoticeAvatarListener(NoticeAdapter owner, SYNCImageView avatar) {
        this.owner = owner;
        this.avatar = avatar;
    }

    /**
     * Cancel, failure and start leave the view as it is, so a failed load keeps whatever image the
     * row already showed.
     */
    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The view was recycled for another row: fall back to the default photo
        if (!imageUri.equals(avatar.getTag())) {
            avatar.setImageResource(R.drawable.ui_default_m_photo);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason fail) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
