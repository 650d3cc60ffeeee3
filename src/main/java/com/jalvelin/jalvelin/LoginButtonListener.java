/*
 * Click dispatcher for the login screen's buttons, chosen by view id. The login button shows
 * progressDialog before starting a password login, registration opens RegisterMobileAction, and
 * WeChat goes straight to loginWithWeChat. QQ and Weibo first create their SDK objects on
 * LoginAction if they are still null, so later clicks reuse them, and then start authorization.
 * Any other id is ignored.
 */
package com.jalvelin.jalvelin;

import android.content.Intent;
import android.view.View;

import com.sina.weibo.sdk.auth.WeiboAuth;
import com.jalvelin.jalvelin.action.register.RegisterMobileAction;
import com.tencent.tauth.Tencent;

class LoginButtonListener implements View.OnClickListener {
	final LoginAction loginAction;

	LoginButtonListener(LoginAction loginAction) {
		super();
		this.loginAction = loginAction;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_login:
			loginAction.progressDialog.show();
			loginAction.loginWithPassword();
			break;
		// 跳转到注册界面
		case R.id.btn_registration:
			Intent intent = new Intent();
			intent.setClass(loginAction.activity, RegisterMobileAction.class);
			loginAction.startActivity(intent);
			break;
		case R.id.btnQQLogin:
			if (loginAction.tencent == null)
				loginAction.tencent = Tencent.createInstance(
						"YOUR_QQ_APP_ID",
						loginAction.getApplicationContext());
			loginAction.startQqLogin();
			break;
		case R.id.btnSinaLogin: 
			if(loginAction.weiboAuth==null) loginAction.weiboAuth = new WeiboAuth(loginAction, "YOUR_WEIBO_APP_KEY",
					"http://auth.demo-app.example/1/auth/weibo", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write");
			loginAction.startWeiboLogin();
			break;
		case R.id.btnWXLogin: 
			loginAction.loginWithWeChat();
			break;
		default:
			break;
		}
	}
}
