/*
 * Hides the chat's option panel whenever a touch starts on the watched view.
 */
package com.jalvelin.jalvelin.action.msg;

import android.view.MotionEvent;
import android.view.View;

class ChatTouchListener implements View.OnTouchListener {
    final ChatAction chat;

    ChatTouchListener(ChatAction chatAction) {
        chat = chatAction;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            chat.hideOptions();
        }
        // Returning false lets the view still handle the event, for example to scroll.
        return false;
    }
}
