package com.jalvelin.jalvelin;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; the app keeps running.
 */
class ExitDialogListener implements DialogInterface.OnClickListener {
	final HomeAction homeAction;
	ExitDialogListener(HomeAction homeAction) {
		super();
		this.homeAction = homeAction;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
