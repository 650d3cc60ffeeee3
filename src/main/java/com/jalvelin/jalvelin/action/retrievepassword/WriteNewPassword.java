/*
 * Last step: takes the mobile and verify_code extras from the previous screen, lets the user type
 * a new password and sends all three to the reset endpoint on "保存". On success
 * ResetPasswordCallback finishes with RESULT_OK, and each earlier screen relays it in its
 * onActivityResult.
 */
package com.jalvelin.jalvelin.action.retrievepassword;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.utils.Tools;

import java.util.HashMap;

public class WriteNewPassword extends NoticeSettingActivity{
	private String mobile = "";
	private String verifyCode = "";
	
	private String newPassword = null;
	private EditText passwordEdit = null;
	
	private void initViews() {
		Intent intent = getIntent();
		// An extra missing from the intent leaves its field null, and it is sent that way.
		mobile = intent.getStringExtra("mobile");
		verifyCode = intent.getStringExtra("verify_code");
		passwordEdit = (EditText) findViewById(R.id.write_new_password_edit);
	}

	private void submitPassword() {
		newPassword = "" + passwordEdit.getText();
		
		// The password is checked with Tools.isValidNickname; invalid input only shows a toast and
		// sends nothing.
		if(!Tools.isValidNickname(newPassword)){
			showToast("密码格式不正确，请重新输入密码");
		} else {
			// The dialog is dismissed only in ResetPasswordCallback.onError; on success the
			// activity finishes.
			progressDialog.show();
			
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("mobile", mobile);
			params.put("verify_code", verifyCode);
			params.put("newpassword", newPassword);
			
			UserApi.getInstance().resetPassword(params, new ResetPasswordCallback(this));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_write_new_password_layout);
		
		showActionBarTitle("设置新密码", null);
		
		initViews();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		menu.add(Menu.NONE, 1, Menu.NONE, "保存").setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch(item.getItemId()) {
		case android.R.id.home: {
			finish();
			break;
		}
		// Any item other than home, including the "保存" item added with id 1, submits the password.
		default: {
			submitPassword();
			break;
		}
		}
		
		return super.onOptionsItemSelected(item);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "设置新密码视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "设置新密码视图");
	}

}
