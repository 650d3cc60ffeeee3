/*
 * Handles messages for MyStatusListAction's send-hint banner: message 0 hides sendHintLayout and
 * plays the dismiss animation.
 */
package com.jalvelin.jalvelin.action.profile;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.AnimationUtils;

import com.jalvelin.jalvelin.R;

class StatusHintHandler implements Handler.Callback {

    final MyStatusListAction action;

    StatusHintHandler(MyStatusListAction action) {
        this.action = action;
    }

    @Override
    public boolean handleMessage(Message msg) {

        switch (msg.what) {
            case 0:
                action.sendHintLayout.setVisibility(View.GONE);
                action.sendHintLayout.startAnimation(AnimationUtils.loadAnimation(action.activity,
                        R.anim.sp_send_hint_dissmiss));
                break;
        }
        // Returning false lets the Handler's own handleMessage run after this callback.
        return false;
    }
}
