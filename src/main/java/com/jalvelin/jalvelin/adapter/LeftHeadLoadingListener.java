/*
 * Image-loader callback tied to one chat row's holder and the message it was set up for. It acts
 * only on failure, or on a completion that fails the URI check. In both cases it writes the
 * ui_default_m_photo drawable into holder.leftImage, the holder's view rather than the view
 * argument.
 */
package com.jalvelin.jalvelin.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.MsgInfo;

/**
 * Load callback for the left-hand (sender's) avatar. A failed load shows the default photo.
 */
class LeftHeadLoadingListener implements ImageLoadingListener {
	final ChatListAdapter adapter;
	final MessageViewHolder holder;
	final MsgInfo info;

	LeftHeadLoadingListener(ChatListAdapter adapter, MessageViewHolder holder, MsgInfo info) {
		this.adapter = adapter;
		this.holder = holder;
		this.info = info;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {	}

	@Override
	public void onLoadingFailed(String imageUri, View view,
			FailReason failReason) {
		holder.leftImage.setImageResource(R.drawable.ui_default_m_photo);
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A load that completes for a URI other than this message's head URL does not stay on
		// screen; the default photo replaces it.
		if (!imageUri.equals(info.getHeadUrl())) {
			holder.leftImage.setImageResource(R.drawable.ui_default_m_photo);
		}
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {}
}
