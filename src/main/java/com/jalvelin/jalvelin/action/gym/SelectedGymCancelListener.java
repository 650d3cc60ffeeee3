/*
 * Closes the dialog when its cancel button is pressed, leaving SelectedGymActivity's list
 * unchanged.
 */
package com.jalvelin.jalvelin.action.gym;

import android.content.DialogInterface;

class SelectedGymCancelListener implements DialogInterface.OnClickListener {
	final SelectedGymActivity activity;
	
	SelectedGymCancelListener(SelectedGymActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
