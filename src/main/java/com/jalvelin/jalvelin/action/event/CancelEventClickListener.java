package com.jalvelin.jalvelin.action.event;

import android.content.DialogInterface;

import com.jalvelin.jalvelin.api.EventsAPI;

/**
 * 确定取消活动点击. The dialog asks for no reason, so an empty one is sent.
 */
class CancelEventClickListener implements DialogInterface.OnClickListener {
	final EventsInfoAction activity;

	CancelEventClickListener(EventsInfoAction activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.progressDialog.show();
		EventsAPI.getInstance().cancel(activity.activityId, "", new CancelEventCallback(activity));
	}
}
