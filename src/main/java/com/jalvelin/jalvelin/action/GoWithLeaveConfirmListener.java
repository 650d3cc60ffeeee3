/*
 * Runs when the user confirms leaving a go-with session. It builds a "leave" message to the
 * partner held in GoWithMapActivity.sharedMsgInfo, saves it through MessageDao and broadcasts it
 * as "com.jalvelin.chat". It then stops GoWithService and closes the activity.
 */
package com.jalvelin.jalvelin.action;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.BaseUserInfo;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.service.GoWithService;
import com.jalvelin.jalvelin.service.MsgService;

import java.util.Date;

class GoWithLeaveConfirmListener implements DialogInterface.OnClickListener {
    final GoWithMapActivity activity;

    GoWithLeaveConfirmListener(GoWithMapActivity goWithMapActivity) {
        this.activity = goWithMapActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BaseUserInfo userInfo = SportsApplication.getInstance().peopleInfo;
        // sharedMsgInfo must already be set, and its loc_lat and loc_lng must be non-null because
        // they are unboxed. The partner's four fields are passed twice, filling both trailing
        // groups of sendGo parameters.
        String message = MsgService.sendGo("leave", SportsApplication.getInstance().location.name, Double.toString(GoWithMapActivity.sharedMsgInfo.loc_lat.doubleValue()), Double.toString(GoWithMapActivity.sharedMsgInfo.loc_lng.doubleValue()), userInfo.id, userInfo.jid, userInfo.name, userInfo.head_at, GoWithMapActivity.sharedMsgInfo.from_id, GoWithMapActivity.sharedMsgInfo.from_jid, GoWithMapActivity.sharedMsgInfo.from_name, GoWithMapActivity.sharedMsgInfo.from_head_at, GoWithMapActivity.sharedMsgInfo.from_id, GoWithMapActivity.sharedMsgInfo.from_jid, GoWithMapActivity.sharedMsgInfo.from_name, GoWithMapActivity.sharedMsgInfo.from_head_at);
        // The last saveReceivedMessage flag is false only when sendGo returned an empty string.
        MsgInfo msgInfo = "".equals(message) ? new MessageDao(this.activity).saveReceivedMessage(this.activity, message, new Date(), true, false)
                : new MessageDao(this.activity).saveReceivedMessage(this.activity, message, new Date(), true, true);
        Intent imService = new Intent();
        imService.setAction("com.jalvelin.chat");
        imService.putExtra("msgInfo", msgInfo);
        this.activity.sendBroadcast(imService);
        // Stopping the service and then finishing matches the receiver's own handling of a "leave"
        // event.
        GoWithService.sendStop(this.activity);
        this.activity.finish();
    }
}
