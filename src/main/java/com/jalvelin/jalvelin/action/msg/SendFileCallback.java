/*
 * Finishes a file upload in the chat. Once the server returns the uploaded file's URL, it sends a
 * voice or picture message carrying that URL and adds the message to the chat. VoiceRecordListener
 * sets pendingType and voiceDuration before uploading, and the picture branch reads chat.bitmap,
 * so these fields must still hold this upload's values when the callback runs.
 */
package com.jalvelin.jalvelin.action.msg;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.service.MsgService;

import org.json.JSONException;
import org.json.JSONObject;

class SendFileCallback implements ResultCallback {
    final ChatAction chat;

    SendFileCallback(ChatAction chatAction) {
        chat = chatAction;
    }

    @Override
    public void onError(SPError error) {
        // On error nothing is sent; only the progress dialog closes.
        chat.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject result) {
        chat.progressDialog.dismiss();
        JSONObject json = result;
        try {
            // A response without file_url throws JSONException, which is caught below, so no
            // message is sent.
            String fileUrl = json.getString("file_url");
            String strMsg = "";
            /* current is voice type*/

            if (chat.voiceType.equals(chat.pendingType)) {
                if (chat.sourceInfo.source_type == 0) {
                    // The duration goes through its decimal string to an int; for example, 4200L
                    // becomes 4200.
                    strMsg = MsgService.sendVoc(fileUrl, Integer.parseInt(chat.voiceDuration.toString()), chat.userInfo.id, chat.userInfo.jid, chat.userInfo.name, chat.userInfo.head_at, chat.sourceInfo.source_id, chat.sourceInfo.source_jid, chat.sourceInfo.source_name, chat.sourceInfo.source_head_at, 0, "", "", 0);
                } else if (chat.sourceInfo.source_type == 3) {
                    strMsg = MsgService.sendServiceVoc(fileUrl, Integer.parseInt(chat.voiceDuration.toString()), chat.userInfo.id, chat.userInfo.jid, chat.userInfo.name, chat.userInfo.head_at, chat.sourceInfo.source_id, chat.sourceInfo.to_jid, chat.sourceInfo.source_name, chat.sourceInfo.source_head_at, chat.userInfo.id, chat.userInfo.jid, chat.userInfo.name, chat.userInfo.head_at, 3);
                } else if (chat.sourceInfo.source_type == 1) {
                } else if (chat.sourceInfo.source_type == 2) {
                }
            } else if (chat.picType.equals(chat.pendingType)) {
                /* current type is picture type*/
                if (chat.sourceInfo.source_type == 0) {
                    // Width and height are read from the bitmap the chat currently holds.
                    strMsg = MsgService.sendPic(fileUrl,
                            chat.bitmap.getWidth(), chat.bitmap.getHeight(),
                            chat.userInfo.id, chat.userInfo.jid, chat.userInfo.name, chat.userInfo.head_at, chat.sourceInfo.source_id, chat.sourceInfo.source_jid, chat.sourceInfo.source_name, chat.sourceInfo.source_head_at, 0, "", "", 0);
                } else if (chat.sourceInfo.source_type == 3) {
                    strMsg = MsgService.sendServicePic(fileUrl,
                            chat.bitmap.getWidth(), chat.bitmap.getHeight(),
                            chat.userInfo.id, chat.userInfo.jid, chat.userInfo.name, chat.userInfo.head_at,
                            chat.sourceInfo.source_id, chat.sourceInfo.to_jid, chat.sourceInfo.source_name, chat.sourceInfo.source_head_at, chat.userInfo.id, chat.userInfo.jid, chat.userInfo.name, chat.userInfo.head_at,

                            3);
                } else if (chat.sourceInfo.source_type == 1) {

                } else if (chat.sourceInfo.source_type == 2) {

                }
            }
            // Types 1 and 2 build no message (nothing is sent): nothing to store or show.
            if (!"".equals(strMsg)) chat.addMessage(chat.buildMessage(strMsg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
