/*
 * Declines a travel-together invitation. It marks the invitation read in the database and in
 * memory, then sends a "reject" reply through MsgService. Unlike AcceptInviteListener, it opens no
 * screen.
 */
package com.jalvelin.jalvelin.action.msg;

import android.content.DialogInterface;

import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.BaseUserInfo;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.service.MsgService;

class RejectInviteListener implements DialogInterface.OnClickListener {
    final ChatAction chat;
    final MsgInfo msgInfo;
    final BaseUserInfo user;

    RejectInviteListener(ChatAction chatAction, MsgInfo msg, BaseUserInfo baseInfo) {
        chat = chatAction;
        msgInfo = msg;
        user = baseInfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageDao msgDao = new MessageDao(chat);
        msgDao.markMessageRead(chat, msgInfo);
        msgInfo.read = true;
        // The place name is the device's current location from the application singleton, not the
        // invitation's loc_name, while the coordinates still come from the invitation. The
        // inviter's four fields again fill both trailing groups, after the local user's.
        MsgService.sendGo("reject",
                SportsApplication.getInstance().location.name,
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
    }
}
