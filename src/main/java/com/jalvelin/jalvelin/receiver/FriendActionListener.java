package com.jalvelin.jalvelin.receiver;

import com.jalvelin.jalvelin.bean.CommonUserInfo;

/**
 * Told by FriendActionReceiver when a friend was added or deleted.
 */
public interface FriendActionListener {
	void onUserInfoReceived(String action, CommonUserInfo user);
}
