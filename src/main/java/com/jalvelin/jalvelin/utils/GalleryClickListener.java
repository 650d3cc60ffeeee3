package com.jalvelin.jalvelin.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

/**
 * "图库" in Tools.showImagePickerDialog: picks an image; the activity gets request code 21 with
 * the image's Uri in the data (the same contract as widget/ActionSheet).
 */
class GalleryClickListener implements DialogInterface.OnClickListener {
	final Activity activity;

	GalleryClickListener(Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, 21);
	}
}
