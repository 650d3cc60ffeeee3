/*
 * Download button of the About screen's new-version dialog: it dismisses the dialog, then opens
 * the url in the browser.
 */
package com.jalvelin.jalvelin.action;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens the download address of the new version in the browser.
 */
class AboutDownloadListener implements DialogInterface.OnClickListener {
    final AboutAction aboutAction;
    final String url;

    AboutDownloadListener(final AboutAction aboutAction, final String url) {
        this.aboutAction = aboutAction;
        this.url = url;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        try {
            aboutAction.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (Exception e) {
            // Any exception from parsing the url or starting the activity ends in this toast,
            // which does not show the address.
            aboutAction.showToast("无法打开下载地址");
        }
    }
}
