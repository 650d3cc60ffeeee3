/*
 * Dialog choice listener bound to one share option id. On click it opens AccessAction in the same
 * way for status_share_qq, status_share_sina and status_share_wechat, and does nothing for any
 * other id. The dialog is not dismissed here.
 */
package com.jalvelin.jalvelin.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.profile.AccessAction;

//分享选项的监听接口
final class ShareChoiceListener implements DialogInterface.OnClickListener {

	final int optionId;
	final Context context;

	/**
	 * optionId is fixed at construction, so each option needs its own listener instance. The which
	 * argument is ignored.
	 */
	ShareChoiceListener(int optionId, Context context) {
		this.optionId = optionId;
		this.context = context;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
	    if (this.optionId == R.id.status_share_qq) {//qq分享
	    	Intent intent = new Intent();
			intent.setClass(context, AccessAction.class);
			context.startActivity(intent);
		} else if (this.optionId == R.id.status_share_sina) {//微博分享
			Intent intent = new Intent();
			intent.setClass(context, AccessAction.class);
			context.startActivity(intent);
		} else if (this.optionId == R.id.status_share_wechat) {//微信分享
			Intent intent = new Intent();
			intent.setClass(context, AccessAction.class);
			context.startActivity(intent);
		}
	
	}
}
