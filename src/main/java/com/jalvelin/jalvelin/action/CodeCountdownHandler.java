/*
 * Drives the resend-code button: while countdown is positive it shows the seconds left, keeps the
 * button disabled and re-posts itself one second later; at zero it resets and re-enables.
 */
package com.jalvelin.jalvelin.action;

import android.os.Handler;
import android.os.Message;

class CodeCountdownHandler extends Handler
{
    final BundleMobileCodeAction activity;

    CodeCountdownHandler(final BundleMobileCodeAction activity)
    {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg)
    {
        if (activity.countdown > 0)
        {

            activity.sendButton.setText("(" + activity.countdown
                    + ") 重发验证码");
            activity.sendButton.setEnabled(false);
            // For example, countdown 3 shows "(3)", then becomes 2, and so on down to 0.
            activity.timerHandler.sendEmptyMessageDelayed(1, 1000);
        }
        else
        {
            activity.countdown = 180;
            activity.sendButton.setEnabled(true);
            activity.sendButton.setText("重发验证码");
        }

        // This also runs after the reset, so the next countdown starts at 179, not 180.
        activity.countdown--;
    }
}
