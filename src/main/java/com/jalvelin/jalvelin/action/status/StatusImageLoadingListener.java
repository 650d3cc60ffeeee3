/*
 * Drives the progress bar of a StatusImageFragment from the image loader's callbacks. It also
 * stores the finished bitmap as the image view's tag, where the long-click listener looks for it
 * before saving.
 */
package com.jalvelin.jalvelin.action.status;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Shows the progress bar while the photo loads and keeps the loaded bitmap for saving.
 */
class StatusImageLoadingListener implements ImageLoadingListener {
	final StatusImageFragment fragment;

	StatusImageLoadingListener(StatusImageFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
		fragment.progressBar.setVisibility(View.VISIBLE);
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// A failed or cancelled load leaves no Bitmap tag, so a long press on that photo offers
		// nothing to save.
		fragment.progressBar.setVisibility(View.GONE);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		fragment.progressBar.setVisibility(View.GONE);
		// This tag is the only place that holds the decoded bitmap for saving.
		fragment.imageView.setTag(loadedImage);
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
		fragment.progressBar.setVisibility(View.GONE);
	}
}
