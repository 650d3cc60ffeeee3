/*
 * Handles the positive button of a travel-together invitation in a chat. It marks the invitation
 * read, replies "accept" through MsgService, then opens GoWithMapActivity aimed at the invited
 * place. The chat screen, the invitation and the local user all come from its creator.
 */
package com.jalvelin.jalvelin.action.msg;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalvelin.jalvelin.action.GoWithMapActivity;
import com.jalvelin.jalvelin.bean.BaseUserInfo;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.service.MsgService;

class AcceptInviteListener implements DialogInterface.OnClickListener {
    final ChatAction chat;
    final MsgInfo msgInfo;
    final BaseUserInfo user;

    AcceptInviteListener(ChatAction chatAction, MsgInfo msg, BaseUserInfo baseInfo) {
        chat = chatAction;
        msgInfo = msg;
        user = baseInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageDao msgDao = new MessageDao(chat);
        // The message is marked read in the database and, on the next line, on the in-memory
        // object, so the shown message matches without a reload.
        msgDao.markMessageRead(chat, msgInfo);
        msgInfo.read = true;
        // The local user fills the first group of fields, and the inviter's four fields fill both
        // later groups.
        MsgService.sendGo("accept",
                msgInfo.loc_name,
                Double.toString(msgInfo.loc_lat),
                Double.toString(msgInfo.loc_lng),
                user.id,
                user.jid,
                user.name,
                user.head_at,
                msgInfo.from_id,
                msgInfo.from_jid,
                msgInfo.from_name,
                msgInfo.from_head_at,
                msgInfo.from_id,
                msgInfo.from_jid,
                msgInfo.from_name,
                msgInfo.from_head_at);
        Intent i = new Intent(chat, GoWithMapActivity.class);
        i.putExtra("desLat", msgInfo.loc_lat);
        i.putExtra("desLng", msgInfo.loc_lng);
        i.putExtra("desName", msgInfo.loc_name);
        i.putExtra("desUser", msgInfo);
        // This uses request code 1025, the same one ChatMessageReceiver uses when the chat partner
        // accepts.
        chat.startActivityForResult(i, 1025);
    }
}
