/*
 * Runs on the Timer's background thread each second and only posts a message, so the view changes
 * happen in CountdownHandler.
 */
package com.jalvelin.jalvelin.action.retrievepassword;

import android.os.Message;

import java.util.TimerTask;

class CountdownTask extends TimerTask {
	final RetrievePasswordWithMobile owner;
	
	CountdownTask(RetrievePasswordWithMobile owner) {
		this.owner = owner;
	}
	
	@Override
	public void run() {
		Message message = new Message();
		message.what = 1;
		owner.countdownHandler.sendMessage(message);
	}

}
