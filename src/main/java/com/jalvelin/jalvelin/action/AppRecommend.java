package com.jalvelin.jalvelin.action;

import android.os.Bundle;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;

/**
 * 应用推荐 entry of the home drawer, shown only for the 360Market channel. The app's API has no
 * list of recommended apps, so the screen says that none are available.
 */
public class AppRecommend extends NoticeSettingActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_app_recommend);
		setActionBarTitle("应用推荐");
	}
}
