/*
 * Handles the download button of the update dialog: it closes the dialog, then starts an
 * ACTION_VIEW intent on the stored url.
 */
package com.jalvelin.jalvelin;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * "下载" in the new-version dialog: hands the download url to the system (browser download).
 */
class UpdateDownloadListener implements DialogInterface.OnClickListener {
	final HomeAction homeAction;
	final String url;

	UpdateDownloadListener(HomeAction homeAction, String url) {
		this.homeAction = homeAction;
		this.url = url;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		try {
			homeAction.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException e) {
			// When no installed app can view the address, the user sees it in a toast and the app
			// does not crash.
			homeAction.showToast("无法打开下载地址：" + url);
		}
	}
}
