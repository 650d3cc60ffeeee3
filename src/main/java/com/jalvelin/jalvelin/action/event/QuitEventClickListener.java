package com.jalvelin.jalvelin.action.event;

import android.content.DialogInterface;

import com.jalvelin.jalvelin.api.EventsAPI;

/**
 * 确定退出活动点击
 */
class QuitEventClickListener implements DialogInterface.OnClickListener {
	final EventsInfoAction activity;

	QuitEventClickListener(EventsInfoAction activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.progressDialog.show();
		EventsAPI.getInstance().leave(activity.activityId, new QuitEventCallback(activity));
	}
}
