/*
 * Handles avatar loads for one MemberAdapter row and keeps that row's view, gender and requested
 * URL. A failed load restores the gender-based default through Tools.setDefaultPhoto. On
 * completion, if the reported uri differs from the URL this listener was created for, the male
 * default photo is set. Cancellation and start do nothing.
 */
package com.jalvelin.jalvelin.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class MemberAvatarLoadingListener implements ImageLoadingListener {
    final MemberAdapter adapter;
    final SYNCImageView avatar;
    final String gender;
    final String url;

    MemberAvatarLoadingListener(MemberAdapter adapter, SYNCImageView avatar, String gender, String url) {
        this.adapter = adapter;
        this.avatar = avatar;
        this.gender = gender;
        this.url = url;
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
        
    }

    @Override
    public void onLoadingComplete(String uri, View view, Bitmap loadedImage) {
        // The reported uri is compared with the captured URL; the view's tag is not consulted
        // here.
        if (!uri.equals(this.url)) {
            avatar.setImageResource(R.drawable.ui_default_m_photo);
        }
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        Tools.setDefaultPhoto(avatar, gender);
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        
    }

}
