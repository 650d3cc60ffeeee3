package com.jalvelin.jalvelin.action.event;

import android.content.DialogInterface;

/**
 * 确定运动项目点击: shows the checked sports on ActivityEdit.
 */
class SportsChosenListener implements DialogInterface.OnClickListener {
	final ActivityEdit activity;

	SportsChosenListener(ActivityEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.onSportsChosen();
	}
}
