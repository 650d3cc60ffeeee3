/*
 * Lists the users who voted on one status, in a pull-to-refresh list with load-more turned off at
 * the start. initViews reads the status id from the intent and sets up the list, and loadVoters
 * then asks StatusAPI for up to 10 voters from the current offset. The reply goes to
 * VoteUserListCallback, while refreshes and row clicks go to listener objects built with this
 * activity. offset and loadEnabled are package-visible, so those helper classes can reach them.
 */
package com.jalvelin.jalvelin.action.status;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.AdapterView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.adapter.CoachListAdapter;
import com.jalvelin.jalvelin.api.StatusAPI;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.widget.XListView;
import com.jalvelin.jalvelin.widget.ListViewListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class StatusVoteUserAction extends NoticeSettingActivity {
	CoachListAdapter userAdapter = null;
	List<CommonUserInfo> userList = null;
	XListView userListView = null;
	/**
	 * Sets the time label shown on the list's refresh header.
	 */
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Overwritten in initViews from the intent's "id" extra. If the extra is missing, it
	 * becomes 0.
	 */
	private int statusId = -1;
	/**
	 * Sent with every loadVoters call; it starts at 0, so the first request asks for the first
	 * page.
	 */
	int offset = 0;
	boolean loadEnabled = true;
	/**
	 * These listeners are built when the activity object is created, before onCreate, and only
	 * keep a reference to it.
	 */
	private ListViewListener refreshListener = new VoteUserRefreshListener(this);
	private AdapterView.OnItemClickListener itemClickListener = new VoteUserItemClickListener(
			this);

	private void initViews() {
		statusId = getIntent().getIntExtra("id", 0);
		userList = new ArrayList();
		// The adapter is built over userList, which starts empty.
		userAdapter = new CoachListAdapter(activity, userList);

		userListView = (XListView) findViewById(R.id.status_vote_user_listview);
		userListView.setXListViewListener(refreshListener);
		userListView.setPullLoadEnable(false);
		userListView.setRefreshTime(timeFormat.format(new Date()));
		userListView.setOnItemClickListener(itemClickListener);
		userListView.setAdapter(userAdapter);
		
		// The progress dialog is shown before the first request.
		progressDialog.show();
		loadVoters();
	}

	/**
	 * Each call requests the voters of statusId, starting at the current offset and limited to 10.
	 */
	final void loadVoters() {
		HashMap<String, Object> parmas = new HashMap<>();
		parmas.put("status_id", Integer.valueOf(statusId));
		parmas.put("offset", Integer.valueOf(offset));
		parmas.put("limit", Integer.valueOf(10));
		StatusAPI.getInstance().getVotes(parmas, new VoteUserListCallback(this));
	}

	@Override
	protected void onCreate(Bundle object) {
		super.onCreate(object);
		// The layout must be set before findViewById in initViews.
		this.setContentView(R.layout.sp_status_vote_user_list_layout);
		showActionBarTitle("点赞列表","");
		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The action bar's home button closes this screen.
		if (item.getItemId() == android.R.id.home) {
			finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Page tracking with the Baidu stats service is paired between onResume and onPause.
		StatService.onPageEnd(this, "点赞列表视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "点赞列表视图");
	}
}
