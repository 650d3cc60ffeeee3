/*
 * Positive button of the dialog ChatMessageReceiver shows when another user accepts an invitation.
 * It opens GoWithMapActivity from the receiver's chat screen, aimed at the accepted message's
 * place.
 */
package com.jalvelin.jalvelin.action.msg;

import android.content.DialogInterface;
import android.content.Intent;

import com.jalvelin.jalvelin.action.GoWithMapActivity;
import com.jalvelin.jalvelin.bean.MsgInfo;

class OpenMapDialogListener implements DialogInterface.OnClickListener {

    final ChatMessageReceiver receiver;
    final MsgInfo info;

    OpenMapDialogListener(ChatMessageReceiver chatMessageReceiver, MsgInfo msginfo) {
        receiver = chatMessageReceiver;
        info = msginfo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(receiver.chat, GoWithMapActivity.class);
        i.putExtra("desLat", info.loc_lat);
        i.putExtra("desLng", info.loc_lng);
        i.putExtra("desName", info.loc_name);
        i.putExtra("desUser", info);
        // This is a plain startActivity, unlike the direct path in ChatMessageReceiver, so no
        // result comes back to the chat.
        receiver.chat.startActivity(i);
    }
}
