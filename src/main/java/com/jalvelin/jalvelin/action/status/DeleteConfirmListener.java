/*
 * Starts deleting the detail screen's status. DeleteStatusCallback then hides the progress dialog
 * and reports the outcome.
 */
package com.jalvelin.jalvelin.action.status;

import android.content.DialogInterface;

import com.jalvelin.jalvelin.api.StatusAPI;

/**
 * Confirms deleting the shown status.
 */
class DeleteConfirmListener implements DialogInterface.OnClickListener {
	final StatusDetailAction action;

	DeleteConfirmListener(StatusDetailAction action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Shown before the request so it covers the wait; both callback paths dismiss it.
		action.progressDialog.show();
		StatusAPI.getInstance().deleteStatus(action.status.id + "", new DeleteStatusCallback(action));
	}
}
