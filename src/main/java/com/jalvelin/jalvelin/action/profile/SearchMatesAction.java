package com.jalvelin.jalvelin.action.profile;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.adapter.PeopleAdapter;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.SearchFilterLayout;
import com.jalvelin.jalvelin.widget.XListView;

import org.ocpsoft.prettytime.PrettyTime;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Finds sports mates near the current location, filtered by keyword, gender and sports. Pages go
 * outwards: each request starts at the largest distance of the previous answer (minDistance 0 is
 * a fresh list).
 */
@SuppressLint("SimpleDateFormat")
public class SearchMatesAction extends NoticeSettingActivity implements ListViewListener {

	String keyword;
	String gender;
	String sports;
	double minDistance = 0.0;
	ArrayList<PeopleInfo> peopleList = new ArrayList<PeopleInfo>();
	/** Parses what UtcTimeUtils.formatUtcToLocal returns. */
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	PrettyTime prettyTime = new PrettyTime();
	XListView listView;
	PeopleAdapter adapter;

	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private SearchFilterLayout filterLayout;
	private MenuItem filterItem;
	private MenuItem submitItem;

	void loadPeople() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("lat", app.location.lat);
		params.put("lng", app.location.lng);
		// Filters left empty are not sent.
		if (keyword != null) {
			params.put("keyword", keyword);
		}
		if (gender != null) {
			params.put("gender", gender);
		}
		if (sports != null) {
			params.put("sports", sports);
		}
		params.put("min_distance", minDistance);
		params.put("limit", 20);
		UserApi.getInstance().getNearby(params, new SearchMatesHandler(this));
	}

	void finishRefresh() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(timeFormat.format(new Date()));
	}

	void hideFilter() {
		filterLayout.hide();
		filterItem.setVisible(true);
		submitItem.setVisible(false);
	}

	private void toggleFilter() {
		if (filterLayout.isShown()) {
			hideFilter();
		} else {
			filterLayout.show(keyword, sports);
			filterItem.setVisible(false);
			submitItem.setVisible(true);
		}
	}

	@Override
	public void onRefresh() {
		minDistance = 0.0;
		listView.setPullLoadEnable(true);
		loadPeople();
	}

	@Override
	public void onLoadMore() {
		loadPeople();
	}

	@Override
	public void onBackPressed() {
		// An open filter is closed first.
		if (filterLayout.isShown()) {
			hideFilter();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_searchteam);
		setActionBarCustomView("找伙伴", -1);
		filterLayout = (SearchFilterLayout) findViewById(R.id.search_filter);
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		adapter = new PeopleAdapter(peopleList, this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new SearchItemClickListener(this));
		progressDialog.show();
		loadPeople();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ui_menu_filter, menu);
		filterItem = menu.findItem(R.id.filter);
		submitItem = menu.findItem(R.id.submit);
		submitItem.setVisible(false);
		menu.findItem(R.id.menu_map).setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.submit:
				filterLayout.submitFilter(new SearchFilterListener(this));
				break;
			case R.id.filter:
				toggleFilter();
				break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "找伙伴视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "找伙伴视图");
	}
}
