/*
 * Lists recommended items in an XListView through RecommendAdapter over recommendList. onCreate
 * shows the progress dialog and calls refresh once. Later pull-downs call refresh again through
 * RecommendRefreshListener, and RecommendItemClickListener handles taps on the rows.
 */
package com.jalvelin.jalvelin.action;

import android.annotation.SuppressLint;
import android.os.Bundle;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.adapter.RecommendAdapter;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.bean.Recommend;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 推荐: the full recommended list, refreshed by pulling down; a tap opens the recommended content.
 */
@SuppressLint("SimpleDateFormat")
public class RecommendAction extends NoticeSettingActivity {

	static SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");

	XListView refreshView;
	ArrayList<Recommend> recommendList = new ArrayList<Recommend>();
	RecommendAdapter adapter;

	/**
	 * Loads the first page near the current location; RecommendLoadCallback replaces the list.
	 */
	final void refresh() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("lat", app.location.lat);
		params.put("lng", app.location.lng);
		// Every request asks for offset 0 with limit 20, so each refresh fetches the first page
		// again instead of the next one.
		params.put("offset", "0");
		params.put("limit", "20");
		UserApi.getInstance().getRecommended(params, new RecommendLoadCallback(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_recommend);
		setActionBarTitle("推荐");
		refreshView = (XListView) findViewById(R.id.recommend_listview);
		refreshView.setPullRefreshEnable(true);
		// Load-more is off, so refresh is the only way the list gets data.
		refreshView.setPullLoadEnable(false);
		refreshView.setXListViewListener(new RecommendRefreshListener(this));
		refreshView.setOnItemClickListener(new RecommendItemClickListener(this));
		adapter = new RecommendAdapter(this, recommendList);
		refreshView.setAdapter(adapter);
		// The progress dialog is shown only for this first load, because refresh itself never
		// shows it.
		progressDialog.show();
		refresh();
	}
}
