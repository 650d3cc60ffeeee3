/*
 * Reacts to broadcasts while a chat is open. Each one first marks the conversation read, picks up
 * a newly stored source uuid and redraws the messages. The action then decides the rest: chat
 * events reload friend info or start a shared trip, location events store the latest position or
 * end the trip, and reconnect events show or hide the reconnect banner.
 */
package com.jalvelin.jalvelin.action.msg;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.GoWithMapActivity;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.database.MessageDao;
import com.jalvelin.jalvelin.service.GoWithService;

class ChatMessageReceiver extends BroadcastReceiver {
    final ChatAction chat;

    ChatMessageReceiver(ChatAction chatAction) {
        chat = chatAction;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // Every broadcast, whatever its action, clears the chat's unread state and redraws before
        // the action-specific handling below.
        MessageDao dao = new MessageDao(context);
        dao.markMsgSourceRead(chat, chat.sourceInfo);
        // A chat opened before its first message has no stored source yet: the message made one.
        String uuid = dao.getSourceUuid(chat, chat.sourceInfo);
        if (!"".equals(uuid)) chat.sourceInfo.uuid = uuid;
        chat.unreadCount = 0;
        chat.refreshMessages();
        // Only the three actions below are acted on; any other stops after the refresh.
        if (intent.getAction().equals("com.jalvelin.chat")) {

            MsgInfo msgInfo = (MsgInfo) intent.getSerializableExtra("msgInfo");
            if (msgInfo != null && "accepted_friend".equals(msgInfo.event)) {
                chat.loadSourceInfo();
            } else if (msgInfo != null && "accept".equals(msgInfo.event)) {
                chat.goWithLayout.setVisibility(View.GONE);
                // When the sender is the chat partner, the map opens at once with request code
                // 1025. Any other sender first gets a confirmation dialog, and its positive button
                // opens the map without a result code.
                if (msgInfo.from_id == chat.sourceInfo.source_id) {
                    Intent i = new Intent(chat, GoWithMapActivity.class);
                    i.putExtra("desLat", msgInfo.loc_lat);
                    i.putExtra("desLng", msgInfo.loc_lng);
                    i.putExtra("desName", msgInfo.loc_name);
                    i.putExtra("desUser", msgInfo);
                    chat.startActivityForResult(i, 1025);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(chat);
                    builder.setMessage("有用户接受你的同行邀请，是否跳转进同行界面?");
                    builder.setTitle("同行提醒");
                    builder.setPositiveButton("确认", new OpenMapDialogListener(this, msgInfo));
                    builder.setNegativeButton("取消", new InviteDialogCancelListener(this));
                    builder.create().show();
                }
            }
        } else if (intent.getAction().equals("com.jalvelin.location")) {
            MsgInfo msgInfo = (MsgInfo) intent.getSerializableExtra("location");
            if (msgInfo != null && "loc".equals(msgInfo.event)) {
                // The latest position message is kept in the static ChatAction.goWithMsg, which is
                // shared across ChatAction instances.
                ChatAction.goWithMsg = msgInfo;
            } else if (msgInfo != null && "leave".equals(msgInfo.event)) {
                chat.goWithLayout.setVisibility(View.GONE);
                GoWithService.sendStop(chat);
            }
        } else if (intent.getAction().equals("com.jalvelin.reconnect")) {
            // A missing extra defaults to 0 and so hides the banner. -1 shows it, and any other
            // value leaves it as it is.
            int realConnect = intent.getIntExtra("reconnect", 0);
            if (realConnect == -1) {
                if (!chat.reconnectLayout.isShown()) {
                    chat.reconnectLayout.setVisibility(View.VISIBLE);
                }
            } else if (realConnect == 0) {
                if (chat.reconnectLayout.isShown()) {
                    chat.reconnectLayout.setVisibility(View.GONE);
                }
            }
        }
    }
}
