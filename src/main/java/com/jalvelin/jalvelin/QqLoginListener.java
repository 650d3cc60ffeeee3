/*
 * Receives the QQ authorization result on the login screen. It copies the token, openid and an
 * absolute expiry time onto the screen, then starts the server-side QQ login unless one is already
 * running. Cancel and error only show a toast.
 */
package com.jalvelin.jalvelin;

import com.jalvelin.jalvelin.utils.LogUtils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

class QqLoginListener implements IUiListener {
	final LoginAction action;

	QqLoginListener(LoginAction action) {
		this.action = action;
	}

	public void onCancel() {
		action.showToast("退出QQ登录");
	}

	public void onComplete(Object response) {
		JSONObject values = (JSONObject) response;
		LogUtils.log("qq", "onComplete");
		try {
			if (null != values) {
				// 取得相应参数
				action.qqAccessToken = values.getString("access_token");
				String expires = values.getString("expires_in");
				try {
					// expires_in is in seconds; integer division truncates to whole minutes, e.g.
					// 7776000 becomes 129600.
					int time = Integer.parseInt(expires) / 60;
					Calendar c = Calendar.getInstance();
					c.setTime(new Date());
					// A MINUTE value past 59 rolls into hours and days in the lenient Calendar;
					// e.g. 10:50 plus 20 minutes gives 11:10.
					c.set(Calendar.MINUTE, time + c.get(Calendar.MINUTE));
					SimpleDateFormat myFmt = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					action.qqExpiresIn = myFmt.format(c.getTime());
				} catch (Exception e) {
					e.printStackTrace();
				}
				action.qqOpenId = values.getString("openid");

				// Prevents a second login request when this callback fires while one is already in
				// flight.
				if (!action.loginInProgress) {
					action.progressDialog.show();
					action.loginWithQq();
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void onError(UiError e) {
		action.showToast(e.errorMessage);
	}
}
