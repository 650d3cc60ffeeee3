/*
 * Confirms leaving a travel-together session from the chat. It sends a "leave" message, stops
 * GoWithService, clears the shared session message and closes the chat. It reads the application
 * singleton's user and location and GoWithMapActivity.sharedMsgInfo, so all three must be set
 * before the click.
 */
package com.jalvelin.jalvelin.action.msg;

import android.content.DialogInterface;

import com.jalvelin.jalvelin.action.GoWithMapActivity;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.BaseUserInfo;
import com.jalvelin.jalvelin.bean.Locationbean;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.service.GoWithService;
import com.jalvelin.jalvelin.service.MsgService;

class LeaveConfirmListener implements DialogInterface.OnClickListener {
    final ChatAction chat;

    LeaveConfirmListener(ChatAction chatAction) {
        chat = chatAction;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseUserInfo friend = SportsApplication.getInstance().peopleInfo;
        Locationbean loc = SportsApplication.getInstance().location;
        MsgInfo msg = GoWithMapActivity.sharedMsgInfo;
        // The place name comes from the current location, while the coordinates come from the
        // session message.
        MsgService.sendGo("leave",
                loc.name,
                Double.toString(msg.loc_lat),
                Double.toString(msg.loc_lng),
                friend.id,
                friend.jid,
                friend.name,
                friend.head_at,
                msg.from_id,
                msg.from_jid,
                msg.from_name,
                msg.from_head_at,
                msg.from_id,
                msg.from_jid,
                msg.from_name,
                msg.from_head_at);
        // The service stops only after the leave message is sent. goWithMsg is then cleared so no
        // screen still sees the ended session.
        GoWithService.sendStop(chat);
        ChatAction.goWithMsg = null;
        chat.finish();
    }
}
