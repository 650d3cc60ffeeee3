package com.jalvelin.jalvelin.action.profile;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.bracelet.UnBundingAction;
import com.jalvelin.jalvelin.api.AuthAPI;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.tencent.tauth.Tencent;

import java.util.HashMap;

/**
 * Account screen: user name, mobile and QQ number, the way to the profile editor, password and
 * bracelets, and the QQ / Weibo / WeChat bindings (tap binds an unbound account, or opens the
 * unbind page for a bound one). Editors report back under 101 (name), 102 (mobile), 104 (QQ
 * number); unbinding under 115-117; WeChat sign-in under 1035.
 */
public class AccessAction extends NoticeSettingActivity {

	PeopleInfo userInfo;
	/** The profile the WeChat binding is shown on once the server confirmed it. */
	PeopleInfo authTarget;

	private Tencent tencent;
	private WeiboAuth weiboAuth;
	private SsoHandler ssoHandler;

	private TextView nameText;
	private TextView mobileText;
	private TextView qqNumberText;
	private TextView qqStateText;
	private TextView sinaStateText;
	private TextView wxStateText;

	static void refreshUserInfo(AccessAction action, PeopleInfo info) {
		action.showUserInfo(info);
	}

	void showUserInfo(PeopleInfo info) {
		if (info == null) {
			return;
		}
		nameText.setText(info.name);
		mobileText.setText(info.mobile != null && !"".equals(info.mobile) ? info.mobile : "未绑定");
		qqNumberText.setText(info.qq_number != null ? info.qq_number : "");
		qqStateText.setText(info.b_qq != null ? "已绑定" : "未绑定");
		sinaStateText.setText(info.b_sina != null ? "已绑定" : "未绑定");
		wxStateText.setText(info.b_weixn != null ? "已绑定" : "未绑定");
	}

	void reloadInfo() {
		UserApi.getInstance().getUserInfo(new AccessInfoHandler(this));
	}

	void bindQq() {
		if (tencent == null) {
			tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
		}
		tencent.login(this, "get_user_info,get_simple_userinfo,get_user_profile", new QqLoginListener(this));
	}

	void bindSina() {
		if (weiboAuth == null) {
			weiboAuth = new WeiboAuth(this, "YOUR_WEIBO_APP_KEY",
					"http://auth.demo-app.example/1/auth/weibo", "email");
		}
		// Kept in a field because onActivityResult must forward the SSO result to it.
		ssoHandler = new SsoHandler(this, weiboAuth);
		ssoHandler.authorize(new WeiboLoginListener(this));
	}

	void bindWeixin() {
		authTarget = userInfo;
		Intent intent = new Intent(this, WXEntryActivity.class);
		intent.putExtra("action", "action_auth");
		startActivityForResult(intent, 1035);
	}

	/**
	 * Opens the unbind page; the request code is the account's code (115 Weibo, 116 QQ, 117
	 * WeChat), which is also what the page sends to /auth/unbind.
	 */
	void unbindAccount(String name, int code, boolean isBand) {
		Intent intent = new Intent(this, UnBundingAction.class);
		intent.putExtra("name", name);
		intent.putExtra("action", code);
		intent.putExtra("isBand", isBand);
		startActivityForResult(intent, code);
	}

	void doThirdAuth(PeopleInfo target) {
		refreshUserInfo(this, target);
	}

	/**
	 * Exchanges the WeChat auth code for the binding, as LoginAction does for sign-in.
	 */
	private void bindWithCode(String code) {
		SharedPreferences sp = getUserInfoPrefs();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("code", code);
		params.put("device_id", sp.getString("device_id", ""));
		if (app.location != null && app.location.lat != null && app.location.lng != null) {
			params.put("lat", Float.parseFloat(app.location.lat));
			params.put("lng", Float.parseFloat(app.location.lng));
		} else {
			params.put("lat", 0f);
			params.put("lng", 0f);
		}
		AuthAPI.getInstance().weixinLogin(params, new WeixinAuthListener(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (tencent != null) {
			tencent.onActivityResult(requestCode, resultCode, data);
		}
		if (ssoHandler != null) {
			ssoHandler.authorizeCallBack(requestCode, resultCode, data);
		}
		if (requestCode == 1035) {
			if (!"".equals(SportsApplication.sessionToken)) {
				bindWithCode(SportsApplication.sessionToken);
			}
			return;
		}
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case 101: {
				String name = data != null ? data.getStringExtra("name") : null;
				if (name != null) {
					HashMap<String, Object> params = new HashMap<String, Object>();
					params.put("name", name);
					UserApi.getInstance().updateUser(params, new AccessReloadCallback(this));
				}
				break;
			}
			case 102:
			case 104:
			case 115:
			case 116:
			case 117:
				// The server holds the new mobile, QQ number or binding state.
				reloadInfo();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_access_layout);
		showActionBarTitle("账号管理", null);
		nameText = (TextView) findViewById(R.id.access_name);
		mobileText = (TextView) findViewById(R.id.access_mobile);
		qqNumberText = (TextView) findViewById(R.id.access_qq_number);
		qqStateText = (TextView) findViewById(R.id.access_qq_state);
		sinaStateText = (TextView) findViewById(R.id.access_sina_state);
		wxStateText = (TextView) findViewById(R.id.access_wx_state);

		ProfileClickListener clickListener = new ProfileClickListener(this);
		int[] rows = { R.id.rlUserName, R.id.rlMobileNumber, R.id.rlQQNumber, R.id.edit_user_info,
				R.id.rlUpdatePwd, R.id.bundle_bracelet, R.id.rlQQ, R.id.rlSina, R.id.rlWx };
		for (int id : rows) {
			findViewById(id).setOnClickListener(clickListener);
		}

		progressDialog.show();
		UserApi.getInstance().getUserInfo(new AccessInfoCallback(this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "账号管理视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "账号管理视图");
	}
}
