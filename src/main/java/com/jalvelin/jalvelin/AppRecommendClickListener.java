/*
 * Opens the app recommendation screen on click, building an explicit intent from the home screen's
 * activity and starting it through that screen.
 */
package com.jalvelin.jalvelin;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.AppRecommend;

class AppRecommendClickListener implements View.OnClickListener {
	final HomeAction action;
	
	AppRecommendClickListener(HomeAction a) {
		this.action = a;
	}
	
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(action.activity, AppRecommend.class);
		action.startActivity(intent);
	}
}
