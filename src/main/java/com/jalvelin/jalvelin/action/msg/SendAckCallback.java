/*
 * Result callback for a send in the chat. Success and error both only close the chat's progress
 * dialog; neither the result nor the error is read.
 */
package com.jalvelin.jalvelin.action.msg;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class SendAckCallback implements ResultCallback {
    final ChatAction chat;

    SendAckCallback(ChatAction chatAction) {
        chat = chatAction;
    }

    @Override
    public void onError(SPError error) {
        chat.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject result) {
        chat.progressDialog.dismiss();
    }
}
