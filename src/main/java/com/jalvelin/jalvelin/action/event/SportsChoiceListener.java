package com.jalvelin.jalvelin.action.event;

import android.content.DialogInterface;

/**
 * Keeps ActivityEdit's checked sports in step with the multi-choice dialog.
 */
class SportsChoiceListener implements DialogInterface.OnMultiChoiceClickListener {
	final ActivityEdit activity;

	SportsChoiceListener(ActivityEdit activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which, boolean isChecked) {
		activity.sportsChecked[which] = isChecked;
	}
}
