/*
 * Starts HeInfoAction from the chat adapter's context, passing the message's from_id as the "uid"
 * extra so the profile screen loads that user.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.bean.MsgInfo;

/**
 * A tap on the sender's head opens the sender's profile.
 */
class SenderHeadClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;
	final MsgInfo info;

	SenderHeadClickListener(ChatListAdapter adapter, MsgInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, HeInfoAction.class);
		// SelfHeadClickListener sends the same key to UserInfoAction instead.
		intent.putExtra("uid", info.from_id);
		adapter.context.startActivity(intent);
	}
}
