package com.jalvelin.jalvelin.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.MsgInfo;

/**
 * Load callbacks for a message avatar. A view tag that differs from msg.getHeadUrl() means the row
 * was rebound, and the system icon is set on the holder's avatar.
 */
class SystemMsgAvatarListener implements ImageLoadingListener {

	SystemMsgAdapter outer = null;
	MsgInfo msg = null;
	SystemMsgViewHolder holder = null;
	
	SystemMsgAvatarListener(SystemMsgAdapter outer, MsgInfo msg, SystemMsgViewHolder holder) {
		this.outer = outer;
		this.msg = msg;
		this.holder = holder;
	}

	@Override
	public void onLoadingStarted(String imageUri, View view) {
	}

	@Override
	public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
	}

	@Override
	public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
		// A view tag no longer equal to this message's head URL means the row now shows another
		// message, so the system icon is set on the holder's avatar.
		if (!msg.getHeadUrl().equals(view.getTag())) {
			holder.avatarView.setImageResource(R.drawable.icon_sysmsg);
		}	
	}

	@Override
	public void onLoadingCancelled(String imageUri, View view) {
	}
}
