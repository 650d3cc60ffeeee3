/*
 * First step of password recovery. The user types a mobile number and taps "下一步"; submitMobile
 * validates it, shows the progress dialog and requests an SMS code, and ForgotPasswordCallback
 * hands the parsed reply to handleSendResult. An "ok" status opens RetrievePasswordWithMobile with
 * request code 100, and a RESULT_OK coming back from that chain closes this screen with RESULT_OK
 * as well.
 */
package com.jalvelin.jalvelin.action.retrievepassword;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.bean.SendMsgResult;
import com.jalvelin.jalvelin.utils.Tools;

import java.util.HashMap;

public class RetrievePasswordAction extends NoticeSettingActivity {
	private EditText phoneEdit = null;
	private AlertDialog dialog = null;
	/**
	 * Kept as a field so handleSendResult, called later from the callback, can pass the same
	 * number to the next screen.
	 */
	private String mobile = "";

	private void initViews() {
		phoneEdit = (EditText) findViewById(R.id.retrievepassword_edit);
		
		toggleSoftInputMethod();
	}

	/**
	 * Only an "ok" status advances; any other status gives no feedback, and a null result shows a
	 * generic toast.
	 */
	void handleSendResult(SendMsgResult sendResult) {
		final SendMsgResult result = sendResult;

		if (result == null) {
			showToast("error");
		} else {
			if ("ok".equals(result.status)) {
				
				Intent intent = new Intent();
				intent.putExtra("mobile", mobile);
				intent.setClass(activity, RetrievePasswordWithMobile.class);

				// Request code 100 is the one onActivityResult matches.
				startActivityForResult(intent, 100);
			}
		}
	}
	
	private void sendForgotRequest(String mobileNumber) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("mobile", mobileNumber);
		params.put("action", "forgot");
		
		UserApi.getInstance().sendSmsVerifyCode(params,
				new ForgotPasswordCallback(this));
	}
	
	private void submitMobile() {
		// Concatenating with "" turns the Editable into a String.
		mobile = "" + phoneEdit.getText();

		if (mobile.trim().equals("")) {
			showToast("请输入手机号码");
		} else if(mobile.split("@").length <= 1) {
			// Input containing '@' is ignored
			if (!Tools.isPhoneNumber(mobile)) {
				showToast("请输入正确的手机号码");
			} else {
				// ForgotPasswordCallback dismisses this dialog in both outcomes.
				progressDialog.show();
				sendForgotRequest(mobile);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		
		// Only a successful end of the whole chain is relayed; backing out of a later screen
		// leaves this one open.
		if(requestCode == 100 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_retrievepassword_layout);
		
		initViews();
		showActionBarTitle("找回密码", null);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item id 1 is the one onOptionsItemSelected treats as submit.
		menu.add(Menu.NONE, 1, Menu.NONE, "下一步").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case 1: {
			hiddenSoftInputmethod(phoneEdit);
			submitMobile();
			break;
		}
		case android.R.id.home: {
			finish();
			break;
		}
		default:
			break;
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "找回密码视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "找回密码视图");
	}

}
