package com.jalvelin.jalvelin.action.circle;

import android.os.Bundle;

import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;

/**
 * "创建圈子" of the add menu. The app's API (TeamAPI) has no request that creates a circle, so this
 * screen only says so and closes.
 */
public class AddCircle extends NoticeSettingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showToast("暂不支持在客户端创建圈子");
		finish();
	}
}
