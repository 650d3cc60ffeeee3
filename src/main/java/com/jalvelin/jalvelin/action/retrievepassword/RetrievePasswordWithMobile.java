/*
 * Second step: shows the number the code went to, locks the resend button for 30 seconds, listens
 * for incoming SMS to prefill the code, and checks the typed code with the server. The countdown
 * fields are shared with CountdownTask, CountdownHandler and ResendCodeListener: a Timer fires the
 * task each second, the task posts to countdownHandler, and the handler updates the button and
 * stops the timer at zero. A verified code opens WriteNewPassword with request code 100, and its
 * RESULT_OK is passed up.
 */
package com.jalvelin.jalvelin.action.retrievepassword;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.bean.SendMsgResult;

import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class RetrievePasswordWithMobile extends NoticeSettingActivity {
	String mobile = "";
	String verifyCode = "";
	
	EditText codeEdit = null;
	TextView titleText = null;
	TextView resendButton = null;
	
	/**
	 * Seconds left before resending is allowed; CountdownHandler lowers it and resets it to 30
	 * when it reaches zero.
	 */
	int countdown = 30;
	Timer timer = null;
	TimerTask timerTask = null;
	
	private View.OnClickListener resendListener = new ResendCodeListener(this);
	
	/**
	 * Built together with the activity, so its messages are handled on that thread, where the
	 * views may be changed.
	 */
	Handler countdownHandler = new CountdownHandler(this);
	
	/**
	 * Called from ResendCodeCallback; a status other than "ok" gives no feedback.
	 */
	void handleSendResult(SendMsgResult sendResult) {
		final SendMsgResult result = sendResult;

		if (result == null) {
			showToast("error");
		} else {
			if ("ok".equals(result.status)) {
				showToast("短信已发送。");
			}
		}
	}
	
	void sendCodeRequest(String mobileNumber) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobileNumber);
		params.put("action", "forgot");
		
		UserApi.getInstance().sendSmsVerifyCode(params,
				new ResendCodeCallback(this));
	}
	
	private void initViews() {
		Intent intent = getIntent();
		this.mobile = intent.getStringExtra("mobile");
		
		showActionBarTitle("输入验证码", null);
		
		titleText = (TextView) findViewById(R.id.write_sms_auth_code_title);
		titleText.setText("验证码已发送到 ＋86 " + mobile);
		codeEdit = (EditText) findViewById(R.id.write_sms_auth_code_edit);
		
		resendButton = (TextView) findViewById(R.id.wirte_sms_auth_send);
		resendButton.setText("30 秒后重新获取验证码");
		resendButton.setOnClickListener(resendListener);
		// The button starts locked because the previous screen has just sent the first code.
		resendButton.setClickable(false);
		resendButton.setAlpha(0.5f);
		
		// The first tick comes after one second, then one each second, so 30 ticks take countdown
		// from 30 to 0 in 30 seconds.
		createTimerTask();
		timer = new Timer();
		timer.schedule(timerTask, 1000, 1000);
		
		// Registered here and unregistered in onDestroy, so incoming SMS can fill codeEdit only
		// while this activity exists.
		smsReceiver = new SmsReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("android.provider.Telephony.SMS_RECEIVED");
		registerReceiver(smsReceiver, intentFilter);
	}
	
	final void createTimerTask() {
		timerTask = new CountdownTask(this);
	}
	
	public void checkVerifyCode() {
		// Stored in a field because VerifyCodeCallback forwards it to the next screen.
		verifyCode = "" + codeEdit.getText();

		if (verifyCode.trim().equals("")) {
			showToast("请填写验证码");
		} else {
			progressDialog.show();
			
			UserApi.getInstance().checkSmsVerifyCode(mobile, verifyCode,
					new VerifyCodeCallback(this));
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		if(requestCode == 100 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.sp_retrieve_password_mobile_layout);
		
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 1, Menu.NONE, "下一步").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	protected void onDestroy() {
		// Cancelling stops ticks that would otherwise keep posting to a destroyed activity's
		// handler.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timerTask = null;
		}

		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
		}

		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case 1:
			checkVerifyCode();
			break;
		case android.R.id.home:
			finish();
			break;
		default:
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "输入验证码视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "输入验证码视图");
	}
	
	SmsReceiver smsReceiver;
}
