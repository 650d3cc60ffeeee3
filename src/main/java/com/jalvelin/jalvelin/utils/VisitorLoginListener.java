/*
 * On click, dismisses the dialog, sets the application's connected flag to true and starts
 * LoginAction with the boolean extra visitor set to true.
 */
package com.jalvelin.jalvelin.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalvelin.jalvelin.LoginAction;
import com.jalvelin.jalvelin.application.SportsApplication;

//游客登录的监听接口
final class VisitorLoginListener implements DialogInterface.OnClickListener {

	final Context context;

	/**
	 * The context is kept for the listener's lifetime because it is used to start LoginAction.
	 */
	VisitorLoginListener(Context context) {
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		SportsApplication.getInstance().connected = true;
		Intent intent = new Intent();
		intent.putExtra("visitor", true);
		intent.setClass(context, LoginAction.class);
		context.startActivity(intent);
	}
}
