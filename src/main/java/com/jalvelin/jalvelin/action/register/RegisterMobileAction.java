/*
 * Registers or logs in with a mobile number and an SMS code. SendCodeClickListener checks the
 * number, requests a code, and starts CountdownHandler. SmsReceiver can fill the code field from
 * an incoming SMS. The "下一步" menu item calls register, which sends the mobile number, code, and
 * stored device id to mobileLogin and hands the reply to RegisterLoginCallback. The
 * package-private fields are shared with these helper classes. The SMS receiver is registered in
 * initViews and unregistered in onDestroy.
 */
package com.jalvelin.jalvelin.action.register;

import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.AuthAPI;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.utils.Tools;

import java.util.HashMap;

public class RegisterMobileAction extends NoticeSettingActivity {

	EditText mobileInput;
	EditText codeInput;
	SharedPreferences prefs = null;
	/**
	 * Read and decremented by CountdownHandler, and reset to 60 by SendCodeClickListener on each
	 * valid send.
	 */
	int countdown = 60;
	Button sendCodeButton;
	/**
	 * The no-argument Handler constructor binds to the looper of the thread constructing the
	 * activity, which is where the button updates run.
	 */
	Handler countdownHandler = new CountdownHandler(this);
	SmsReceiver smsReceiver;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.ui_register_phone);
		initViews();
	}

	private void initViews() {
		this.showActionBarTitle("手机注册" , null);
		prefs = getUserInfoPrefs();

		mobileInput = (EditText) findViewById(R.id.etMobile);
		codeInput = (EditText) findViewById(R.id.register_verify_code);
		sendCodeButton = (Button) findViewById(R.id.get_verify_code);
		sendCodeButton.setOnClickListener(new SendCodeClickListener(this));
		smsReceiver = new SmsReceiver(this);
		IntentFilter filter = new IntentFilter();

		filter.addAction("android.provider.Telephony.SMS_RECEIVED");
		// This registration must be paired with unregisterReceiver in onDestroy.
		this.registerReceiver(smsReceiver, filter);
	}

	private void saveDeviceBind(String deviceId) {
		// The device counts as bound only when the id is non-empty; the "" default from register
		// gives false.
		boolean isBind = !"".equals(deviceId);
		Editor editor = prefs.edit();
		editor.putBoolean("is_bind_device_bdts", isBind);
		editor.commit();
	}
	
	/**
	 * On failure, it moves focus to the number field and shows a toast. It is only called from the
	 * send-code button.
	 */
	final boolean checkMobile() {
		boolean match = true;
		// username is mobile
		String mobile = mobileInput.getText().toString();
		if (!Tools.isPhoneNumber(mobile)) {
			match = false;
			mobileInput.requestFocus();
			showToast("请输入正确的手机号");
		}
		return match;
	}

	final void requestVerifyCode() {
		String mobile = mobileInput.getText().toString();
		HashMap<String, Object> params = new HashMap<>();
		params.put("mobile", mobile);
		params.put("action", "register_or_login");
		progressDialog.show();
		UserApi.getInstance().sendSmsVerifyCode(params, new SendCodeCallback(this));
	}

	private void register() {
		progressDialog.show();
		String device_id = prefs.getString("device_id", "");
		String verifyCode = codeInput.getText().toString();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobileInput.getText() + "");
		params.put("verify_code", verifyCode);
		params.put("device_id", device_id);
		// The bind flag is saved before the login request, so it is written whatever the result.
		saveDeviceBind(device_id);
		AuthAPI.getInstance().mobileLogin(params, new RegisterLoginCallback(this));
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuItem next = menu.add(Menu.NONE, Menu.FIRST, 0, "下一步");
		next.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == Menu.FIRST) {
			// "下一步" submits directly, without running checkMobile.
			register();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "手机注册视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "手机注册视图");
	}

	@Override
	protected void onDestroy() {
		// Unregistering here matches the registerReceiver call in initViews.
		this.unregisterReceiver(smsReceiver);
		super.onDestroy();
	}
}
