/*
 * Image-loader callback for one contact avatar. It sets the default photo resource when a load
 * fails, or when the finished load no longer belongs to the row. FriendListAdapter tags each
 * avatar view with the URL it requested, and this listener compares that tag with its own URL.
 */
package com.jalvelin.jalvelin.action.profile;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.SYNCImageView;

/** ImageLoader listener to manage the avatar image display. **/
class AvatarLoadingListener implements ImageLoadingListener {
    final FriendListAdapter adapter;
    /**
     * The URL this load was started for, compared against the view's current tag.
     */
    final String url;

    AvatarLoadingListener(FriendListAdapter adapter, String url) {
        this.adapter = adapter;
        this.url = url;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {

    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        SYNCImageView avatar = (SYNCImageView) view;
        avatar.setImageResource(R.drawable.ui_default_m_photo);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // List rows are recycled, so by the time the load completes the view may have been
        // re-tagged for another contact. In that case the default photo is set.
        if (!url.equals(view.getTag())) {
            SYNCImageView avatar = (SYNCImageView) view;
            avatar.setImageResource(R.drawable.ui_default_m_photo);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {

    }
}
