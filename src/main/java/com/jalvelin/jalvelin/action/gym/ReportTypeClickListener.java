/*
 * Records the chosen report type as the item index plus one, so the first item becomes type 1.
 * ReportDialogClickListener reads it on confirm.
 */
package com.jalvelin.jalvelin.action.gym;

import android.content.DialogInterface;

class ReportTypeClickListener implements DialogInterface.OnClickListener {
	final GymViewAction viewAction;
	
	ReportTypeClickListener(GymViewAction viewAction) {
		this.viewAction = viewAction;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		viewAction.reportType = 1 + which;
	}
}
