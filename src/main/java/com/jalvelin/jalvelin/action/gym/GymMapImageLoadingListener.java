/*
 * Handles the end of a gym icon load started by GymMapAdapter. It puts the default venue icon into
 * the row's view when the load fails or when the row has since been given another URL.
 */
package com.jalvelin.jalvelin.action.gym;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class GymMapImageLoadingListener implements ImageLoadingListener {
	final GymMapAdapter adapter;
	final SYNCImageView icon;
	
	GymMapImageLoadingListener(GymMapAdapter adapter, SYNCImageView icon) {
		this.adapter = adapter;
		this.icon = icon;
	}
	
	@Override
	public void onLoadingCancelled(String imageUri, View view) {}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// The adapter tags the view with the URL it last asked for; a finished load for any other
		// URL belongs to an earlier gym, so the placeholder is set instead.
		if(!imageUri.equals(icon.getTag())) {
			icon.setImageResource(R.drawable.ui_venue_icon);
		}
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		icon.setImageResource(R.drawable.ui_venue_icon);
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {}
}
