/*
 * Image-loading callbacks that TeamListAdapter.loadHeadImage attaches to each team avatar request;
 * it keeps the requested URL for comparison with the view's tag, and none of its callbacks changes
 * the view.
 */
package com.jalvelin.jalvelin.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

class TeamAvatarLoadListener implements ImageLoadingListener {
    final String url;
    final TeamListAdapter adapter;

    TeamAvatarLoadListener(TeamListAdapter adapter, String str) {
        this.adapter = adapter;
        this.url = str;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason reason) {
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        // The view's tag is the URL that loadHeadImage set just before starting this load.
        if (!view.getTag().equals(this.url)) {
        }
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
