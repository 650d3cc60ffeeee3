/*
 * Runs when the user picks the positive button of the dialog that MessageClickListener opens for
 * an unread system message. It shows the adapter's loading dialog, then sends the accept request
 * that matches the message's event name. Each request gets its own callback, which closes the
 * dialog when the server replies. The callbacks reach the adapter through this listener's parent,
 * so the adapter fields set by MessageClickListener are what they act on.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.DialogInterface;

import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.api.FriendsAPI;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;

class AllowClickListener implements DialogInterface.OnClickListener {
	final MessageClickListener parent;

	AllowClickListener(MessageClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 允许
		if (parent.adapter.loadingView == null)
			parent.adapter.loadingView = ((NoticeSettingActivity) parent.adapter.context).progressDialog;
		// By here loadingView is set. On first use it comes from the hosting
		// NoticeSettingActivity's progressDialog, so the adapter's context must be of that type or
		// the cast throws ClassCastException.
		parent.adapter.loadingView.show();
		// Event names must match exactly, and a null event throws NullPointerException here. The
		// two join events pass both to_id and from_id, the friend request passes from_id alone,
		// and the two invitations pass to_id alone.
		if (parent.msg.event.equals("join_team")) {
			TeamAPI.getInstance().applyJoin(parent.msg.to_id, parent.msg.from_id, new AcceptJoinTeamCallback(this));
		} else if (parent.msg.event.equals("join_activity")) {
			EventsAPI.getInstance().applyJoin(parent.msg.to_id, parent.msg.from_id, new AcceptJoinActivityCallback(this));
		} else if (parent.msg.event.equals("request_friend")) {
			FriendsAPI.getInstance().acceptFriend(parent.msg.from_id, new AcceptFriendCallback(this));
		} else if (parent.msg.event.equals("invite_join_activity")) {
			EventsAPI.getInstance().acceptInvite(parent.msg.to_id, new InviteActivityCallback(this));
		} else if (parent.msg.event.equals("invite_join_team")) {
			TeamAPI.getInstance().acceptInvite(parent.msg.to_id, new AcceptInviteTeamCallback(this));
		} else {
			// An event outside these five sends no request, so the dialog is closed at once
			// because no callback would close it.
			parent.adapter.loadingView.dismiss();
		}
		// Flags the message read as soon as the choice is made, whatever the server later answers,
		// so a second tap on this row shows the already-handled toast instead of the dialog.
		parent.msg.read = true;
	}
}
