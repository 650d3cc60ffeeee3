/*
 * Drives the send-code button's countdown. Each message shows the remaining seconds, decrements
 * the action's countdown, and posts itself again one second later. When the count reaches 0, the
 * button is re-enabled.
 */
package com.jalvelin.jalvelin.action.register;

import android.os.Handler;
import android.os.Message;

class CountdownHandler extends Handler {

    final RegisterMobileAction action;

    CountdownHandler(RegisterMobileAction action_) {
        this.action = action_;
    }

    @Override
    public void handleMessage(Message msg) {
        // Starting from 60, the button shows 60 down to 1 over about 60 seconds. The next message
        // finds 0 and restores the label.
        if (0 == action.countdown) {
            action.sendCodeButton.setClickable(true);
            action.sendCodeButton.setText("获取验证码");
        } else {
            action.sendCodeButton.setClickable(false);
            action.sendCodeButton.setText(action.countdown + "秒后获取");
            action.countdown--;
            action.countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

}
