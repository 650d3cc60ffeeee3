/*
 * Finishes avatar loads in a comment row. The listener keeps the URL it was created for. When a
 * load completes after the row has been rebound to a different comment, the loaded picture is
 * replaced with the default avatar.
 */
package com.jalvelin.jalvelin.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class DiscussCommentAvatarListener implements ImageLoadingListener {
    final CommentAdapter owner;
    final String url;

    DiscussCommentAvatarListener(CommentAdapter owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {}

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap bitmap) {
        // The view's tag holds the URL the row currently wants. If it differs from this listener's
        // URL, the bitmap belongs to an earlier comment and must not be shown.
        if (!this.url.equals(view.getTag())) {
            SYNCImageView avatar = (SYNCImageView) view;
            avatar.setImageResource(R.drawable.ui_default_m_photo);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }
}
