package com.jalvelin.jalvelin.action.msg;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 收到新消息 (com.jalvelin.chat) 时刷新会话列表.
 */
class MsgListReceiver extends BroadcastReceiver {
	final MsgListAction action;

	MsgListReceiver(MsgListAction action) {
		this.action = action;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		action.reloadMsgSources();
	}
}
