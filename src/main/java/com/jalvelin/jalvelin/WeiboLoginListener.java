/*
 * Receives the Weibo authorization result on the login screen. It stores the token, uid and an
 * absolute expiry time, then parses the bundle into a token object. A missing or invalid token
 * shows the returned code as a toast. A valid one starts the server-side Weibo login unless a
 * login is already running. Cancel shows a toast, and SDK exceptions are ignored.
 */
package com.jalvelin.jalvelin;

import android.os.Bundle;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;
import com.jalvelin.jalvelin.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class WeiboLoginListener implements WeiboAuthListener {
	final LoginAction action;

	WeiboLoginListener(LoginAction action) {
		this.action = action;
	}

	public void onCancel() {
		action.showToast("退出了新浪登录");
	}

	public void onComplete(Bundle values) {
		LogUtils.log("sina", "onComplete");
		// 取得相应参数
		action.weiboAccessToken = values.getString("access_token");
		String expires = values.getString("expires_in");
		try {
			// Converts seconds to whole minutes and adds them to the current minute, with Calendar
			// rolling overflow into hours and days; e.g. 3600 adds 60 minutes.
			int time = Integer.parseInt(expires) / 60;
			Calendar c = Calendar.getInstance();
			c.setTime(new Date());
			c.set(Calendar.MINUTE, time + c.get(Calendar.MINUTE));
			SimpleDateFormat myFmt = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			action.weiboExpiresIn = myFmt.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		action.weiboUid = values.getString("uid");

		// The server login starts only after the token has been checked below.
		action.weiboTokenInfo = Oauth2AccessToken.parseAccessToken(values);

		if (null == action.weiboTokenInfo
				|| !action.weiboTokenInfo.isSessionValid()) {
			// The code defaults to empty when absent, so the toast can show no text.
			String code = values.getString("code", "");
			action.showToast(code);
		} else if (!action.loginInProgress) {
			action.progressDialog.show();
			action.loginWithWeibo();
		}
	}

	public void onWeiboException(WeiboException e) {

	}
}
