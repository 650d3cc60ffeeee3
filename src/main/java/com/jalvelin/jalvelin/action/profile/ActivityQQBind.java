package com.jalvelin.jalvelin.action.profile;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.UserApi;

import java.util.HashMap;

/**
 * Edits the QQ number shown on the profile ("qq" extra holds the current one). Saving posts
 * qq_number to /user/update; QqBindResultCallback returns RESULT_OK so AccessAction reloads.
 */
public class ActivityQQBind extends NoticeSettingActivity {

	private EditText qqInput;

	private void save() {
		String qq = qqInput.getText().toString().trim();
		if ("".equals(qq)) {
			showToast("请输入QQ号");
			return;
		}
		progressDialog.show();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("qq_number", qq);
		UserApi.getInstance().updateUser(params, new QqBindResultCallback(this));
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.qq_bind_save) {
			hiddenSoftInputmethod(qqInput);
			save();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_qq_bind_layout);
		showActionBarTitle("QQ号", null);
		qqInput = (EditText) findViewById(R.id.qq_bind_edit);
		String qq = getIntent().getStringExtra("qq");
		if (qq != null) {
			qqInput.setText(qq);
		}
		findViewById(R.id.qq_bind_save).setOnClickListener(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "QQ号视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "QQ号视图");
	}
}
