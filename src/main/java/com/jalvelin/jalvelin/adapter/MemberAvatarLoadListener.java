/*
 * Image-loading callbacks for one member avatar request: the avatar is reset to the default photo
 * when loading starts, and again on completion if the view's tag no longer equals the URL this
 * listener was created for.
 */
package com.jalvelin.jalvelin.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class MemberAvatarLoadListener implements ImageLoadingListener {
    final String url;
    final MemberListAdapter adapter;

    MemberAvatarLoadListener(MemberListAdapter adapter, String str) {
        this.adapter = adapter;
        this.url = str;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        ((SYNCImageView) view).setImageResource(R.drawable.ui_default_m_photo);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // MemberListAdapter.loadAvatar tags the view with the URL before loading, so a mismatch
        // means the row was recycled for another member while this image loaded; the default photo
        // is then put back.
        if (!this.url.equals(view.getTag())) {
            ((SYNCImageView) view).setImageResource(R.drawable.ui_default_m_photo);
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
