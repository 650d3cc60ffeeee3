/*
 * Click handler for the resend button: it locks and dims the button, starts a fresh one-second
 * countdown, then asks the server for another code.
 */
package com.jalvelin.jalvelin.action.retrievepassword;

import android.view.View;

import java.util.Timer;

class ResendCodeListener implements View.OnClickListener {
	final RetrievePasswordWithMobile owner;
	
	ResendCodeListener(RetrievePasswordWithMobile owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View v) {
		owner.resendButton.setClickable(false);
		owner.resendButton.setAlpha(0.5f);
		// A new task is needed because a Java TimerTask can be scheduled only once.
		owner.createTimerTask();
		owner.timer = new Timer();
		owner.timer.schedule(owner.timerTask, 1000, 1000);
		
		owner.sendCodeRequest(owner.mobile);
	}

}
