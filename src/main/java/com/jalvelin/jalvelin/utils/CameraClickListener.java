package com.jalvelin.jalvelin.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

/**
 * "相机" in Tools.showImagePickerDialog: the camera writes the photo to tempPhotoPath and the
 * activity gets request code 20 (the same contract as widget/ActionSheet).
 */
class CameraClickListener implements DialogInterface.OnClickListener {
	final String tempPhotoPath;
	final Activity activity;

	CameraClickListener(String tempPhotoPath, Activity activity) {
		this.tempPhotoPath = tempPhotoPath;
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(tempPhotoPath)));
		activity.startActivityForResult(intent, 20);
	}
}
