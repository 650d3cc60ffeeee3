package com.jalvelin.jalvelin.action.status;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Item 0 picks a photo from the gallery (request 1024), any other opens the camera (1025).
 */
class StatusPhotoSourceListener implements DialogInterface.OnClickListener {
	final StatusCreatAction action;

	StatusPhotoSourceListener(StatusCreatAction action) {
		this.action = action;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			action.startActivityForResult(intent, 1024);
			return;
		}
		// Each capture gets its own file, so several camera photos can go in one status.
		action.cameraPath = action.app.cacheDir + "/status_" + System.currentTimeMillis() + ".jpg";
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		intent.putExtra("output", Uri.fromFile(new File(action.cameraPath)));
		action.startActivityForResult(intent, 1025);
	}
}
