/*
 * Handles the image loader's callbacks for one avatar load. It keeps the gender, the target view
 * and the URL the load was started with. A failed load puts the gender's default photo on the
 * stored view. A finished load compares the callback view's tag with the stored URL. Start and
 * cancel callbacks do nothing.
 */
package com.jalvelin.jalvelin.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class AvatarLoadingListener implements ImageLoadingListener {
	
	CoachListAdapter outer = null;
	SYNCImageView avatarView = null;
	String gender = null;
	String tag = null;
	
    AvatarLoadingListener(CoachListAdapter outer, String gender, SYNCImageView avatarView, String tag) {
    	this.outer = outer;
    	this.gender = gender;
    	this.avatarView = avatarView;
    	this.tag = tag;
    }
	
    @Override public void onLoadingStarted(String imageUri, View view) {
    }
    /**
     * Uses the view given at construction, not the callback's view. Gender "f" picks the female
     * photo; any other value, null included, picks the male one.
     */
    @Override public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
		if ("f".equals(gender)) {
			avatarView.setImageResource(R.drawable.ui_default_f_photo);
		} else {
			avatarView.setImageResource(R.drawable.ui_default_m_photo);
		}   	
    }
    @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
    	// A view whose tag is no longer this load's URL was rebound, so it is reset to the female
    	// default photo, whatever the gender.
    	if (view != null && !tag.equals(view.getTag())) {
    		((SYNCImageView)view).setImageResource(R.drawable.ui_default_f_photo);
    	}
    }
    @Override public void onLoadingCancelled(String imageUri, View view) {
    }
}
