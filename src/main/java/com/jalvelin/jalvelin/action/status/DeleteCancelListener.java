/*
 * Dialog button handler that only dismisses the dialog, leaving the status and the screen
 * unchanged.
 */
package com.jalvelin.jalvelin.action.status;

import android.content.DialogInterface;

class DeleteCancelListener implements DialogInterface.OnClickListener {
	final StatusDetailAction action;

	DeleteCancelListener(StatusDetailAction action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
