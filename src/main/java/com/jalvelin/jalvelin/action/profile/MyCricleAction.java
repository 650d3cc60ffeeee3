/*
 * Shows the teams a user has joined as a paged, pull-to-refresh list. onCreate sets the title from
 * the "isTa" extra and calls initView, which wires the list to this activity and starts the first
 * loadData. onRefresh and onLoadMore only move the page counter and call loadData again, and the
 * results go to MyCircleCallback. A tapped team is either returned to the caller as the activity
 * result or opened in CircleViewAction, depending on the "selectitem" extra.
 */
package com.jalvelin.jalvelin.action.profile;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.circle.CircleViewAction;
import com.jalvelin.jalvelin.adapter.TeamListAdapter;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Acts as its own list listener: item taps come in through onItemClick, and pull gestures come in
 * through onRefresh and onLoadMore.
 */
public class MyCricleAction extends NoticeSettingActivity implements
		AdapterView.OnItemClickListener, ListViewListener {
	public XListView listView;

	/**
	 * Backing list shared with the adapter, so it must be changed in place rather than replaced.
	 */
	ArrayList<TeamInfoModel> teams;
	TeamListAdapter adapter;
	private TeamAPI api;
	/**
	 * page is 1-based and is turned into an offset in loadData.
	 */
	int page = 1, pageSize = 20;
	TextView headerView = null;
	private int userId;

	private static SimpleDateFormat timeFormat = new SimpleDateFormat(
			"HH:mm:ss");

	boolean loading = false;

	/**
	 * Must run after setContentView, because it looks up R.id.listview. A missing "id" extra
	 * leaves userId at 0, which loadData replaces with the logged-in user.
	 */
	private void initView() {
		userId = getIntent().getIntExtra("id", 0);
		api = TeamAPI.getInstance();
		listView = (XListView) findViewById(R.id.listview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		teams = new ArrayList<TeamInfoModel>();
		adapter = new TeamListAdapter(this, teams, null);

		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		progressDialog.show();
		loadData();
	}

	/**
	 * The offset is derived from the page number; for example, page 3 with pageSize 20 sends
	 * offset 40 and limit 20.
	 */
	private void loadData() {
		HashMap<String, Object> map = new HashMap<String, Object>();
		map.put("offset", (page - 1) * (pageSize));
		map.put("limit", pageSize);
		// Fall back to the logged-in user when no id was passed
		if (userId == 0) {
			userId = app.peopleInfo.id;
		}
		map.put("user_id", userId);
		api.getJoinedTeams(map, new MyCircleCallback(this));
	}

	/**
	 * Stops both the refresh and the load-more indicators, whichever one is running, and stamps
	 * the header with the current time as HH:mm:ss.
	 */
	final void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(timeFormat.format(new Date()));
	}

	@Override
	public void onRefresh() {
		this.page = 1;
		this.loadData();
	}

	@Override
	public void onLoadMore() {
		this.page++;
		this.loadData();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_item_xlistview);
		if(getIntent().getBooleanExtra("isTa", false))
			showActionBarTitle("TA的圈子", null);
		else
		showActionBarTitle("我的圈子", null);
		initView();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		// Teams are read at position - 1, so list position 1 maps to teams[0].
		TeamInfoModel info = this.teams.get(position - 1);
		// In pick mode the chosen team goes back to the caller under "data" and the screen closes;
		// otherwise its id is passed as "tid" to CircleViewAction.
		if (this.getIntent().getBooleanExtra("selectitem", false)) {
			intent.putExtra("data", info);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			intent.putExtra("tid", info.id);
			intent.setClass(activity, CircleViewAction.class);
			startActivity(intent);
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "我的圈子视图");

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "我的圈子视图");

	}

}
