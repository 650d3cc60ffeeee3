package com.jalvelin.jalvelin.adapter;

import android.view.View;

import com.jalvelin.jalvelin.action.msg.ChatAction;
import com.jalvelin.jalvelin.bean.MsgInfo;

/**
 * A tap on a location, event or news message: ChatAction's onItemClick opens what the message
 * type calls for (the map, the invite answer or the article). The adapter's context is the
 * ChatAction showing it.
 */
class ChatContentClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;
	final MsgInfo info;

	ChatContentClickListener(ChatListAdapter adapter, MsgInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		// onItemClick finds the message by its index in the shared list, passed as the row id.
		int index = adapter.messages.indexOf(info);
		if (index >= 0) {
			((ChatAction) adapter.context).onItemClick(null, v, index, index);
		}
	}
}
