/*
 * Shows the version name from Tools, wires the website row to AboutClickListener and the
 * check-update row to this activity's onClick. A tap on check-update sends the version code to
 * CommonAPI, and AboutUpdateCallback gets the answer. showUpdateDialog builds the new-version
 * dialog from a message and a download url.
 */
package com.jalvelin.jalvelin.action;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.CommonAPI;
import com.jalvelin.jalvelin.utils.Tools;

/**
 * 关于: shows the version, checks for a newer one and opens the website.
 */
public class AboutAction extends NoticeSettingActivity {

	private TextView versionText;

	/**
	 * Asks the server whether this build is the latest; AboutUpdateCallback answers.
	 */
	private void checkUpdate() {
		// The progress dialog is shown before the request goes out, so the wait is visible.
		progressDialog.show();
		CommonAPI.getInstance().checkUpdate(Tools.getAppVersionCode(activity),
				new AboutUpdateCallback(this));
	}

	/**
	 * Opens the public site of the logged-in session in the browser.
	 */
	final void openWebsite() {
		// Without a login session or public url the tap does nothing.
		if (app.loginInfo != null && app.loginInfo.session != null
				&& app.loginInfo.session.public_url != null) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(app.loginInfo.session.public_url)));
		}
	}

	final void showUpdateDialog(String content, String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		// The download button carries the url to AboutDownloadListener, and cancel goes to
		// AboutDismissListener.
		builder.setTitle("发现新版本").setMessage(content)
				.setPositiveButton("下载", new AboutDownloadListener(this, url))
				.setNegativeButton(R.string.cancel, new AboutDismissListener(this));
		builder.create().show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_about);
		setActionBarTitle("关于");
		versionText = (TextView) findViewById(R.id.about_version);
		versionText.setText("版本 " + Tools.getAppVersionName(activity));
		findViewById(R.id.about_website).setOnClickListener(new AboutClickListener(this));
		findViewById(R.id.about_check_update).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The base handler runs first. After that, only the check-update row starts a request.
		super.onClick(v);
		if (v.getId() == R.id.about_check_update) {
			checkUpdate();
		}
	}
}
