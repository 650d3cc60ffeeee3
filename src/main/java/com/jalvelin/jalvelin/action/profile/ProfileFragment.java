/*
 * Shows one member's account log for a team as a paged list, along with that member's account
 * summary. onCreateView reads the team and user ids from the arguments, builds the list in
 * initViews, then loads page 1. Each pull-up in onLoadMore advances page and loads the next slice.
 * AccountLogCallback and TeamBillCallback receive this fragment and handle the responses. The
 * bottom bar holding the recharge button is visible only when the viewed user is the logged-in
 * user.
 */
package com.jalvelin.jalvelin.action.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.adapter.AccountLogAdapter;
import com.jalvelin.jalvelin.api.TeamAPI;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.AccountLog;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class ProfileFragment extends Fragment implements ListViewListener{
	View rootView;
	private View bottomBar;
	/**
	 * The page number is 1-based; it only moves forward, in onLoadMore.
	 */
	private  int page = 1;
	private int pageSize = 20;
	private String teamKey = null;
	XListView billListView;
	ArrayList<AccountLog> bills;
	AccountLogAdapter billAdapter = null;
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
	int teamId;
	private int userId;

	/**
	 * Used when the system recreates the fragment; the ids come back from the arguments.
	 */
	public ProfileFragment() {
	}

	/**
	 * The ids are also put into the arguments, so onCreateView can read them back after the system
	 * recreates the fragment through the no-argument constructor. teamKey is not saved there.
	 */
	public ProfileFragment(String teamKey, int teamId,int userId) {
		this.teamKey = teamKey;
		this.teamId = teamId;
		this.userId = userId;
		Bundle args = new Bundle();
		args.putInt("team_id", teamId);
		args.putInt("user_id", userId);
		setArguments(args);
	}
	
	private void initViews() {
		bottomBar = rootView.findViewById(R.id.my_cicle_bill_bottom);
		// The ids are compared by value, so the recharge bar appears only on the viewer's own
		// account.
		if (this.userId == SportsApplication.getInstance().peopleInfo.id){
			bottomBar.setVisibility(View.VISIBLE);
		}else{
			bottomBar.setVisibility(View.GONE);
		}
		billListView = (XListView) rootView.findViewById(R.id.my_circle_bill_listview);
		billListView.setXListViewListener(this);
		billListView.setPullLoadEnable(true);
		// Only pull-up loading is enabled, which fits the empty onRefresh.
		billListView.setPullRefreshEnable(false);
		billListView.setXListViewListener(this);
		// The adapter wraps this list, so later pages can be shown by adding to the same list.
		bills = new ArrayList<AccountLog>();
		billAdapter = new AccountLogAdapter(bills,getActivity());
		billListView.setAdapter(billAdapter);
		billListView.setRefreshTime(dateFormat.format(new Date()));
		rootView.findViewById(R.id.my_circle_bill_recharge).setOnClickListener(
				new CircleRechargeClickListener(this));
	}
	
	private void loadBills() {
		TeamAPI api = TeamAPI.getInstance();
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The offset is derived from the 1-based page; for example, page 3 with pageSize 20 gives
		// offset 40 and limit 20.
		params.put("offset", (page - 1) * pageSize);
		params.put("limit", pageSize);
		params.put("team_id", this.teamId);
		params.put("user_id", userId);
		api.getMemberAccountLog(params, new AccountLogCallback(this));
		// The summary is requested again with every page, not just the first.
		loadSummary();
	}
	
	private void loadSummary() {
		TeamAPI api = TeamAPI.getInstance();
		api.getMemberAccount(teamId, userId, new TeamBillCallback(this));
	}
	
	
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// The page is incremented before the request, so the first pull-up asks for page 2 (offset
		// 20).
		page++;
		loadBills();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		 rootView = inflater.inflate(R.layout.ui_my_circle_bill_layout,
					null);
		 // The ids are read before initViews because initViews compares userId when it sets up the
		 // bottom bar.
		 teamId = getArguments().getInt("team_id");
		 userId = getArguments().getInt("user_id");
		 initViews();
		 loadBills();
		return rootView;
	}
}
