/*
 * onCreate shows the progress dialog and calls loadMembers. FinanceMembersCallback receives the
 * activity, and through it the members list, adapter and balanceText fields. The adapter is also
 * given circleId for its rows. onActivityResult runs the same loadMembers when a top-up or
 * deduction comes back done.
 */
package com.jalvelin.jalvelin.action.circle;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.adapter.MemberListAdapter;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.bean.PeopleInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A circle's ("tid") finances for its creator: the members with their balance and activity
 * tickets, each with top-up and deduct buttons (PayOrDeductMoney, request 1419); a done change
 * reloads the members.
 */
public class CircleFinance extends NoticeSettingActivity {
	TextView balanceText;
	ArrayList<PeopleInfo> members;
	MemberListAdapter adapter;
	private int circleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// -1 when "tid" is missing, and then sent as team_id unchanged.
		circleId = getIntent().getIntExtra("tid", -1);
		setContentView(R.layout.ui_circle_finance);
		showActionBarTitle("圈子财务", "");
		balanceText = (TextView) findViewById(R.id.circle_finance_balance);
		members = new ArrayList<PeopleInfo>();
		adapter = new MemberListAdapter(members, this, circleId);
		((ListView) findViewById(R.id.circle_finance_listview)).setAdapter(adapter);
		progressDialog.show();
		loadMembers();
	}

	void loadMembers() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("team_id", circleId);
		params.put("offset", 0);
		// One request from offset 0 with a limit of 1000; members beyond that are not listed.
		params.put("limit", 1000);
		TeamAPI.getInstance().getMembers(params, new FinanceMembersCallback(this));
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, android.content.Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1419 && resultCode == RESULT_OK) {
			// A change reloads the whole list with the dialog shown, as on the first load.
			progressDialog.show();
			loadMembers();
		}
	}
}
