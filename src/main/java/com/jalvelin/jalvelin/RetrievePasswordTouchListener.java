/*
 * Touch handler for the retrieve-password link on the login screen: pressing dims the text to half
 * opacity, and releasing restores it and opens the password recovery screen.
 */
package com.jalvelin.jalvelin;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.jalvelin.jalvelin.action.retrievepassword.RetrievePasswordAction;

class RetrievePasswordTouchListener implements View.OnTouchListener {
	final LoginAction action;
	
	RetrievePasswordTouchListener(LoginAction action) {
		this.action = action;
	}
	
	public boolean onTouch(View arg0, MotionEvent arg1) {
		if (arg1.getAction() == MotionEvent.ACTION_DOWN) {
			action.retrieveText.setAlpha(0.5f);
		} else if (arg1.getAction() == MotionEvent.ACTION_UP) {
			action.retrieveText.setAlpha(1f);
			Intent intent = new Intent();
			intent.setClass(action.activity,
					RetrievePasswordAction.class);
			action.startActivity(intent);
		}
		// Returning true consumes every event, so the view goes on to receive the UP that follows
		// a DOWN.
		return true;
	}
}
