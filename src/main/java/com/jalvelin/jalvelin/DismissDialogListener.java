/*
 * Dialog button handler that closes the clicked dialog and does nothing else, whichever button was
 * pressed.
 */
package com.jalvelin.jalvelin;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	final HomeAction homeAction;
	DismissDialogListener(HomeAction homeAction) {
		super();
		this.homeAction = homeAction;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
