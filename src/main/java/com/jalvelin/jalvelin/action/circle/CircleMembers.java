package com.jalvelin.jalvelin.action.circle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.adapter.PeopleAdapter;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Members of a circle ("tid") for its managers; tapping one opens CircleManageMemberView, and a
 * change made there reloads the list.
 */
public class CircleMembers extends NoticeSettingActivity implements ListViewListener,
		AdapterView.OnItemClickListener {
	static final int REQUEST_MEMBER = 1041;

	int page = 1;
	int pageSize = 20;
	List<PeopleInfo> members;
	Gson jsonParser;
	XListView pullListView;
	BaseAdapter adapter;
	private int circleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		circleId = getIntent().getIntExtra("tid", -1);
		setContentView(R.layout.ui_circle_members);
		showActionBarTitle("成员管理", "");
		jsonParser = new Gson();
		ArrayList<PeopleInfo> list = new ArrayList<PeopleInfo>();
		members = list;
		adapter = new PeopleAdapter(list, this);
		pullListView = (XListView) findViewById(R.id.circle_members_listview);
		pullListView.setAdapter(adapter);
		pullListView.setPullRefreshEnable(true);
		pullListView.setPullLoadEnable(true);
		pullListView.setXListViewListener(this);
		pullListView.setOnItemClickListener(this);
		progressDialog.show();
		loadMembers();
	}

	private void loadMembers() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("team_id", circleId);
		params.put("offset", (page - 1) * pageSize);
		params.put("limit", pageSize);
		TeamAPI.getInstance().getMembers(params, new CircleMembersCallback(this));
	}

	void hideLoading() {
		if (progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		pullListView.stopRefresh();
	}

	@Override
	public void onRefresh() {
		page = 1;
		pullListView.setPullLoadEnable(true);
		loadMembers();
	}

	@Override
	public void onLoadMore() {
		page++;
		loadMembers();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// id is -1 for the list's header and footer rows.
		if (id < 0) {
			return;
		}
		Intent intent = new Intent(this, CircleManageMemberView.class);
		intent.putExtra("tid", circleId);
		intent.putExtra("member", members.get((int) id));
		startActivityForResult(intent, REQUEST_MEMBER);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_MEMBER && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			onRefresh();
		}
	}
}
