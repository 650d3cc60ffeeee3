package com.jalvelin.jalvelin.action.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.adapter.TeamInfoAdapter;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * My bills: the circles the user ("id" extra) has joined, each with its account. A tap opens the
 * circle's bill detail. Every load replaces the whole list.
 */
@SuppressLint("SimpleDateFormat")
public class MyBillListAction extends NoticeSettingActivity implements ListViewListener {

	ArrayList<TeamInfoModel> teams = new ArrayList<TeamInfoModel>();
	int userId;
	XListView listView;
	TeamInfoAdapter adapter;
	SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");

	private void loadTeams() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("offset", 0);
		map.put("limit", 50);
		map.put("user_id", userId);
		TeamAPI.getInstance().getJoinedTeams(map, new BillListLoadCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_item_xlistview);
		showActionBarTitle("我的账单", null);
		userId = getIntent().getIntExtra("id", 0);
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(false);
		listView.setXListViewListener(this);
		adapter = new TeamInfoAdapter(this, teams);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new BillItemClickListener(this));
		progressDialog.show();
		loadTeams();
	}

	@Override
	public void onRefresh() {
		loadTeams();
	}

	@Override
	public void onLoadMore() {
		loadTeams();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "我的账单视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "我的账单视图");
	}
}
