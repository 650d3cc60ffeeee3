/*
 * Handles image loader callbacks for one leaderboard avatar, holding the gender, the target view
 * and the URL the load began with. A failed load shows the gender's default photo on the stored
 * view. On completion the callback view's tag is compared with that URL; if they differ because
 * the row was rebound, the view is reset to the female default photo. Start and cancel do nothing.
 */
package com.jalvelin.jalvelin.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class SportsDataAvatarListener implements ImageLoadingListener {
	
	SportsDataAdapter outer = null;
	SYNCImageView avatarView = null;
	String gender = null;
	String tag = null;
	
    SportsDataAvatarListener(SportsDataAdapter outer, String gender, SYNCImageView avatarView, String tag) {
    	this.outer = outer;
    	this.gender = gender;
    	this.avatarView = avatarView;
    	this.tag = tag;
    }
	
    @Override public void onLoadingStarted(String imageUri, View view) {
    }
    @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if ("f".equals(gender)) {
			avatarView.setImageResource(R.drawable.ui_default_f_photo);
		} else {
			avatarView.setImageResource(R.drawable.ui_default_m_photo);
		}   	
    }
    @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    	if (view != null && !tag.equals(view.getTag())) {
    		((SYNCImageView)view).setImageResource(R.drawable.ui_default_f_photo);
    	}
    }
    @Override public void onLoadingCancelled(String imageUri, View view) {
    }
}
