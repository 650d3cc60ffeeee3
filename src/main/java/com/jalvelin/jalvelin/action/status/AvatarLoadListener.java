/*
 * Image-loader callback for a status poster's avatar. Only a failed load does anything: it swaps
 * in Tools' default photo for the stored gender. Start, completion and cancellation leave the view
 * as the loader set it.
 */
package com.jalvelin.jalvelin.action.status;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

/**
 * Loads the poster's avatar in the status header. A failed load shows the default photo for the
 * poster's gender.
 */
class AvatarLoadListener implements ImageLoadingListener {
	final StatusDetailAction action;
	final String gender;
	final SYNCImageView avatarView;
	final String url;

	AvatarLoadListener(StatusDetailAction action, String gender, SYNCImageView avatarView, String url) {
		this.action = action;
		this.gender = gender;
		this.avatarView = avatarView;
		this.url = url;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		// Writes to avatarView, the view captured at construction, not the view argument the
		// loader passes in.
		Tools.setDefaultPhoto(avatarView, gender);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
