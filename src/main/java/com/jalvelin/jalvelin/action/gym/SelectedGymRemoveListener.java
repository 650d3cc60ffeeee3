/*
 * Removes the gym at the position captured when the dialog was built from
 * SelectedGymActivity.selectedGyms, then refreshes the adapter. That position must still point at
 * the same gym when the button is pressed.
 */
package com.jalvelin.jalvelin.action.gym;

import android.content.DialogInterface;

class SelectedGymRemoveListener implements DialogInterface.OnClickListener {
	final SelectedGymActivity activity;
	final int position;
	
	SelectedGymRemoveListener(SelectedGymActivity activity, int position) {
		this.activity = activity;
		this.position = position;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.selectedGyms.remove(position);
        activity.adapter.notifyDataSetChanged();
	}
}
