/*
 * Runs when the user picks the negative, reject button of the dialog that MessageClickListener
 * opens for an unread system message. It shows the adapter's loading dialog and sends the reject
 * request matching the message's event name. Each request is paired with a callback that closes
 * the dialog on reply and, on success, marks the message read and hides its button.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.DialogInterface;

import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.api.FriendsAPI;
import com.jalvelin.jalvelin.api.TeamAPI;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final MessageClickListener parent;

	ConfirmClickListener(MessageClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 拒绝
		if (parent.adapter.loadingView == null)
			parent.adapter.loadingView = ((NoticeSettingActivity) parent.adapter.context).progressDialog;
		// By here loadingView is set. On first use it is taken from the hosting
		// NoticeSettingActivity, so the adapter's context must have that type or the cast throws
		// ClassCastException.
		parent.adapter.loadingView.show();
		if (parent.msg.event.equals("join_team")) {
			TeamAPI.getInstance().rejectJoin(parent.msg.to_id, parent.msg.from_id, new JoinTeamCallback(this));
		} else if (parent.msg.event.equals("join_activity")) {
			EventsAPI.getInstance().rejectJoin(parent.msg.to_id, parent.msg.from_id, new JoinActivityCallback(this));
		} else if (parent.msg.event.equals("request_friend")) {
			FriendsAPI.getInstance().rejectFriend(parent.msg.from_id, new RequestFriendCallback(this));
		} else if (parent.msg.event.equals("invite_join_activity")) {
			EventsAPI.getInstance().rejectInvite(parent.msg.to_id, new JoinActivityCallback(this));
		} else if (parent.msg.event.equals("invite_join_team")) {
			TeamAPI.getInstance().rejectInvite(parent.msg.to_id, new InviteTeamCallback(this));
		} else {
			// No request goes out for an unknown event, so nothing else would close the dialog.
			parent.adapter.loadingView.dismiss();
		}
		// Set right away regardless of the outcome, so a repeat tap on the row takes
		// MessageClickListener's already-handled branch.
		parent.msg.read = true;
	}
	
}
