/*
 * Handles avatar loads for MsgSourceAdapter and falls back to the default photo whenever the
 * result cannot be used. Any failure sets the default on the callback's view. On completion the
 * default is also set when no avatar was captured, or when the loaded URI no longer equals the
 * captured avatar's tag. A mismatch happens after bindAvatar has cleared or replaced the tag for
 * another source. Start and cancellation do nothing.
 */
package com.jalvelin.jalvelin.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class MsgSourceAvatarLoadingListener implements ImageLoadingListener {
    final MsgSourceAdapter adapter;
    final SYNCImageView avatar;

    MsgSourceAvatarLoadingListener(MsgSourceAdapter adapter, SYNCImageView avatar) {
        this.adapter = adapter;
        this.avatar = avatar;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // With no captured view, there is no tag to compare against, so the callback's own view
        // gets the default.
        if (this.avatar == null) {
            SYNCImageView target = (SYNCImageView) view;
            target.setImageResource(R.drawable.ui_default_m_photo);
        } else {
            // we must check the request url equals to the cached url.
            if (!imageUri.equals(this.avatar.getTag())) {
                SYNCImageView target = (SYNCImageView) view;
                target.setImageResource(R.drawable.ui_default_m_photo);
            }
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        // an error occurred, let's use default avatar image.
        SYNCImageView target = (SYNCImageView) view;
        // The view from the callback is cast to SYNCImageView, so this listener must only be given
        // SYNCImageView targets.
        target.setImageResource(R.drawable.ui_default_m_photo);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        
    }

}
