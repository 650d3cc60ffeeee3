/*
 * Dialog button handler that closes the clicked dialog, then calls releaseAndExit on the
 * HomeAction it was built with.
 */
package com.jalvelin.jalvelin;

import android.content.DialogInterface;

class DismissAndRefreshListener implements DialogInterface.OnClickListener {
	final HomeAction homeAction;
	DismissAndRefreshListener(HomeAction homeAction) {
		super();
		this.homeAction = homeAction;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		homeAction.releaseAndExit();
	}
}
