/*
 * When the send-code button is tapped, it hides the keyboard. Only if the number passes
 * checkMobile does it request a code and start the 60-second countdown.
 */
package com.jalvelin.jalvelin.action.register;

import android.view.View;

class SendCodeClickListener implements View.OnClickListener {

    final RegisterMobileAction action;

    SendCodeClickListener(RegisterMobileAction action) {
        this.action = action;
    }

    @Override
    public void onClick(View v) {
        action.hideSoftInput();
        if (action.checkMobile()) {
            action.requestVerifyCode();
            // The count is reset before the first message, so each valid tap starts again from 60.
            action.countdown = 60;
            action.countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }
}
