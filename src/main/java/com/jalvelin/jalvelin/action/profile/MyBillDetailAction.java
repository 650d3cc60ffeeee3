package com.jalvelin.jalvelin.action.profile;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.viewpagerindicator.TabPageIndicator;

/**
 * Bill detail of one member ("user_id") in one circle ("id"): tab 0 is the circle account log with
 * its balance, tab 1 the member's activity orders. The "title" extra (circle name) is the title.
 */
public class MyBillDetailAction extends BaseActivity {

	static String[] titles = { "圈子账户", "活动账单" };
	int userId;
	int teamId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_my_bill_detail_layout);
		teamId = getIntent().getIntExtra("id", 0);
		userId = getIntent().getIntExtra("user_id", 0);
		String title = getIntent().getStringExtra("title");
		showActionBarTitle(title != null ? title : "账单", null);

		ViewPager pager = (ViewPager) findViewById(R.id.my_bill_pager);
		pager.setAdapter(new MyBillPagerAdapter(this, getSupportFragmentManager()));
		TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.my_bill_tab_indicator);
		indicator.setViewPager(pager);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "账单详情视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "账单详情视图");
	}
}
