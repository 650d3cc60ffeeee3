/*
 * onCreate reads the message, shows its text and hides both buttons once it is marked read. allow
 * and reject send the answer to the friend, team or event API chosen by msg.event. Each case is
 * given its own callback, which receives this activity. refreshData records the answer locally
 * from those callbacks, using the shared context and msg fields. For an event outside the five
 * known ones, no request is sent.
 */
package com.jalvelin.jalvelin.action;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.api.FriendsAPI;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.bean.MsgSourceInfo;
import com.jalvelin.jalvelin.database.MessageDao;

/**
 * One system message ("msginfo", from the source "msgsourceinfo"): a friend request, a join
 * request or an invitation, which is allowed or rejected here. The result is RESULT_OK once the
 * server took the answer.
 */
public class SystemInfoView extends NoticeSettingActivity {

	/**
	 * Set to this in onCreate; refreshData uses it for MessageDao.
	 */
	Context context;
	MsgSourceInfo msgSource;
	/**
	 * Must be in the intent: onCreate reads msg.text without a null check.
	 */
	private MsgInfo msg;

	/**
	 * Marks the message as handled in the local store; the callbacks call it once the server took
	 * the answer, so a failed one can be given again.
	 */
	final void refreshData() {
		// The in-memory copy is flagged as well as the stored one.
		msg.read = true;
		new MessageDao(context).markMessageRead(context, msg);
	}

	private void allow() {
		progressDialog.show();
		// A friend request is answered by the requester, from_id. Join requests pass the team or
		// activity (to_id) and the applicant (from_id). Invitations pass only to_id.
		if ("request_friend".equals(msg.event)) {
			FriendsAPI.getInstance().acceptFriend(msg.from_id, new SystemInfoUserCallback(this));
		} else if ("join_team".equals(msg.event)) {
			TeamAPI.getInstance().applyJoin(msg.to_id, msg.from_id, new SystemInfoSaveCallback(this));
		} else if ("join_activity".equals(msg.event)) {
			EventsAPI.getInstance().applyJoin(msg.to_id, msg.from_id, new SystemInfoEventCallback(this));
		} else if ("invite_join_activity".equals(msg.event)) {
			EventsAPI.getInstance().acceptInvite(msg.to_id, new SystemInfoEditCallback(this));
		} else if ("invite_join_team".equals(msg.event)) {
			TeamAPI.getInstance().acceptInvite(msg.to_id, new SystemInfoFinishCallback(this));
		} else {
			// Unknown event: the dialog just opened is closed and nothing is sent.
			progressDialog.dismiss();
		}
	}

	/**
	 * Matches allow() event by event with the reject calls and the same ids, but with different
	 * callbacks.
	 */
	private void reject() {
		progressDialog.show();
		if ("request_friend".equals(msg.event)) {
			FriendsAPI.getInstance().rejectFriend(msg.from_id, new SystemInfoDismissCallback(this));
		} else if ("join_team".equals(msg.event)) {
			TeamAPI.getInstance().rejectJoin(msg.to_id, msg.from_id, new SystemInfoDismissFinishCallback(this));
		} else if ("join_activity".equals(msg.event)) {
			EventsAPI.getInstance().rejectJoin(msg.to_id, msg.from_id, new SystemInfoDismissCallback(this));
		} else if ("invite_join_activity".equals(msg.event)) {
			EventsAPI.getInstance().rejectInvite(msg.to_id, new SystemInfoDismissFinishCallback(this));
		} else if ("invite_join_team".equals(msg.event)) {
			TeamAPI.getInstance().rejectInvite(msg.to_id, new SystemInfoDismissFinishCallback(this));
		} else {
			progressDialog.dismiss();
		}
	}

	@Override
	public void onClick(View v) {
		// The base class handles the click first.
		super.onClick(v);
		if (v.getId() == R.id.system_info_allow) {
			allow();
		} else if (v.getId() == R.id.system_info_reject) {
			reject();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_system_info_view);
		setActionBarTitle("系统消息");
		context = this;
		msgSource = (MsgSourceInfo) getIntent().getSerializableExtra("msgsourceinfo");
		msg = (MsgInfo) getIntent().getSerializableExtra("msginfo");
		((TextView) findViewById(R.id.system_info_text)).setText(msg.text);
		View allowButton = findViewById(R.id.system_info_allow);
		View rejectButton = findViewById(R.id.system_info_reject);
		// read is a Boolean that can be null; null counts as unanswered and keeps the buttons.
		if (msg.read != null && msg.read) {
			// Already answered: nothing left to do.
			allowButton.setVisibility(View.GONE);
			rejectButton.setVisibility(View.GONE);
		} else {
			// Both buttons route to onClick, which tells them apart by id.
			allowButton.setOnClickListener(this);
			rejectButton.setOnClickListener(this);
		}
	}
}
