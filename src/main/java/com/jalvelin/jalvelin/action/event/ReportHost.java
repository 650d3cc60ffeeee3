package com.jalvelin.jalvelin.action.event;

import android.content.DialogInterface;

import com.jalvelin.jalvelin.api.CommonAPI;

import java.util.HashMap;

/**
 * 确定举报活动点击. reason_type is the one-based reason SelectIndexListener last stored.
 */
class ReportHost implements DialogInterface.OnClickListener {
	final EventsInfoAction activity;

	ReportHost(EventsInfoAction activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("target_type", "activity");
		params.put("target_id", activity.activityId + "");
		params.put("reason_type", activity.selectedIndex);
		CommonAPI.getInstance().reportSpam(params, new EventsReportCallback(this));
	}
}
