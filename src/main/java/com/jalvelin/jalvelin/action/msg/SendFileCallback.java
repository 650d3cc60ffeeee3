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
        chat.progressDialog.dismiss();
    }

    @Override
    public void onSuccess(JSONObject result) {
        chat.progressDialog.dismiss();
        JSONObject json = result;
        try {
            String fileUrl = json.getString("file_url");
            String strMsg = "";
            /* current is voice type*/

            if (chat.voiceType.equals(chat.currentType)) {
                if (chat.msgSource.source_type == 0) {
                    strMsg = MsgService.sendTextChecked(fileUrl, Integer.parseInt(chat.voiceDuration.toString()), chat.chatUser.id, chat.chatUser.jid, chat.chatUser.name, chat.chatUser.head_at, chat.msgSource.source_id, chat.msgSource.source_jid, chat.msgSource.source_name, chat.msgSource.source_head_at, 0, "", "", 0);
                } else if (chat.msgSource.source_type == 3) {
                    strMsg = MsgService.sendText(fileUrl, Integer.parseInt(chat.voiceDuration.toString()), chat.chatUser.id, chat.chatUser.jid, chat.chatUser.name, chat.chatUser.head_at, chat.msgSource.source_id, chat.msgSource.to_jid, chat.msgSource.source_name, chat.msgSource.source_head_at, chat.chatUser.id, chat.chatUser.jid, chat.chatUser.name, chat.chatUser.head_at, 3);
                } else if (chat.msgSource.source_type == 1) {
                } else if (chat.msgSource.source_type == 2) {
                }
            } else if (chat.picType.equals(chat.currentType)) {
                /* current type is picture type*/
                if (chat.msgSource.source_type == 0) {
                    strMsg = MsgService.sendVocChecked(fileUrl,
                            chat.picView.getWidth(), chat.picView.getHeight(),
                            chat.chatUser.id, chat.chatUser.jid, chat.chatUser.name, chat.chatUser.head_at, chat.msgSource.source_id, chat.msgSource.source_jid, chat.msgSource.source_name, chat.msgSource.source_head_at, 0, "", "", 0);
                } else if (chat.msgSource.source_type == 3) {
                    strMsg = MsgService.sendVoc(fileUrl,
                            chat.picView.getWidth(), chat.picView.getHeight(),
                            chat.chatUser.id, chat.chatUser.jid, chat.chatUser.name, chat.chatUser.head_at,
                            chat.msgSource.source_id, chat.msgSource.to_jid, chat.msgSource.source_name, chat.msgSource.source_head_at, chat.chatUser.id, chat.chatUser.jid, chat.chatUser.name, chat.chatUser.head_at,

                            3);
                } else if (chat.msgSource.source_type == 1) {

                } else if (chat.msgSource.source_type == 2) {

                }
            }
            chat.sendMessage(chat.formatMessage(strMsg));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
