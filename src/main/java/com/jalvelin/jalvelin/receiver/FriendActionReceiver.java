package com.jalvelin.jalvelin.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalvelin.jalvelin.bean.CommonUserInfo;

/**
 * Registered in code for "friend_action_add" / "friend_action_delete". Hands the broadcast action
 * and the user carried in the "info" extra (may be null) to its listener.
 */
public class FriendActionReceiver extends BroadcastReceiver {
	private FriendActionListener listener;

	public FriendActionReceiver(FriendActionListener listener) {
		this.listener = listener;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		CommonUserInfo user = (CommonUserInfo) intent.getSerializableExtra("info");
		if (listener != null) {
			listener.onUserInfoReceived(intent.getAction(), user);
		}
	}
}
