package com.jalvelin.jalvelin.action.gym;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.api.GymAPI;
import com.jalvelin.jalvelin.bean.BaseUserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 场馆教练: the coaches of the gym in the "gid" extra, from /gym/coaches.
 */
public class GymMemberActivity extends NoticeSettingActivity {
	List<BaseUserInfo> members = new ArrayList<BaseUserInfo>();
	GymMemberAdapter adapter;
	TextView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_activity_gym_list);
		setActionBarTitle("场馆教练");
		emptyView = (TextView) findViewById(R.id.gym_list_empty);
		ListView listView = (ListView) findViewById(R.id.gym_list);
		adapter = new GymMemberAdapter(this, this);
		listView.setAdapter(adapter);

		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("gym_id", getIntent().getIntExtra("gid", 0));
		params.put("offset", 0);
		params.put("limit", 100);
		progressDialog.show();
		GymAPI.getInstance().getCoaches(params, new GymMemberCallback(this));
	}

	final void showMembers(List<BaseUserInfo> list) {
		members.clear();
		members.addAll(list);
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(members.isEmpty() ? View.VISIBLE : View.GONE);
	}
}
