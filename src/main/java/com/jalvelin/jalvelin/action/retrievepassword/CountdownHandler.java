/*
 * Runs once per CountdownTask tick, counting the owner's countdown down and relabeling the resend
 * button; at zero it stops the timer and unlocks the button.
 */
package com.jalvelin.jalvelin.action.retrievepassword;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {
	final RetrievePasswordWithMobile owner;

	CountdownHandler(RetrievePasswordWithMobile owner) {
		this.owner = owner;
	}
	
	@Override
	public void handleMessage(Message message) {
		owner.countdown --;
		owner.resendButton.setText("" + owner.countdown + " 秒后重新获取验证码");
		// Resetting to 30 readies the next countdown that a resend click starts.
		if (owner.countdown <= 0) {
			owner.timer.cancel();
			owner.timer.purge();
			owner.timerTask = null;

			owner.countdown = 30;
			owner.resendButton.setClickable(true);
			owner.resendButton.setAlpha(1.0f);
			owner.resendButton.setText("30 秒后重新获取验证码");
		}
	}

}
