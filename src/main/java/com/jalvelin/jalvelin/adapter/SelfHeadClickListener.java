package com.jalvelin.jalvelin.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.profile.UserInfoAction;
import com.jalvelin.jalvelin.bean.MsgInfo;

/**
 * A tap on the user's own head in the chat opens their own profile.
 */
class SelfHeadClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;
	final MsgInfo info;

	SelfHeadClickListener(ChatListAdapter adapter, MsgInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, UserInfoAction.class);
		intent.putExtra("uid", info.from_id);
		adapter.context.startActivity(intent);
	}
}
