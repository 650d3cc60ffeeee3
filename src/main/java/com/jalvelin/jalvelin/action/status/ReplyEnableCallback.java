/*
 * Makes the tapped view clickable again once the request ends, on failure or success, and on
 * success calls addVoteToAll on the status list screen. When currentView is null, only that list
 * update happens.
 */
package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class ReplyEnableCallback implements ResultCallback {
    final StatusListAction action;

    ReplyEnableCallback(StatusListAction action) {
        this.action = action;
    }

    @Override
    public void onError(SPError error) {
        // Restored on both paths so the view can be tapped again after any outcome.
        if (this.action.currentView != null) {
            this.action.currentView.setClickable(true);
        }
    }

    @Override
    public void onSuccess(JSONObject jsonObject) {
        if (this.action.currentView != null) {
            this.action.currentView.setClickable(true);
        }
        this.action.addVoteToAll();
    }
}
