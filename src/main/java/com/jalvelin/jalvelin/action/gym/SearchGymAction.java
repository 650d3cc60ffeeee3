package com.jalvelin.jalvelin.action.gym;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.event.MapActivity;
import com.jalvelin.jalvelin.adapter.GymAdapter;
import com.jalvelin.jalvelin.api.SearchApi;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.Banner;
import com.jalvelin.jalvelin.bean.GymModel;
import com.jalvelin.jalvelin.widget.BannerAdView;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.SearchFilterLayout;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * 找场馆: gyms near the cached location, filtered by keyword and sports, paged with the XListView.
 */
public class SearchGymAction extends NoticeSettingActivity implements AdapterView.OnItemClickListener, ListViewListener {
	Context context;
	int page = 1;
	private int pageSize = 10;
	// 关键字 / 运动项目(逗号分隔的id)
	String filterKeyword = "";
	String filterSports = "";
	ArrayList<GymModel> gymList;
	BaseAdapter gymAdapter;

	private XListView listView;
	private BannerAdView bannerView = null;
	private SearchFilterLayout filterLayout;
	private MenuItem filterItem, submitItem;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.activity_searchteam);
		setActionBarCustomView(getResources().getString(R.string.search_gym), -1);

		filterLayout = (SearchFilterLayout) findViewById(R.id.search_filter);
		filterLayout.hideGenderLayout();
		listView = (XListView) findViewById(R.id.xListView);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		gymList = new ArrayList<GymModel>();
		gymAdapter = new GymAdapter(this, gymList);
		listView.setAdapter(gymAdapter);

		// Dismissed by SearchGymCallback.
		progressDialog.show();
		loadGyms();
	}

	final void loadGyms() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("offset", (page - 1) * pageSize);
		params.put("limit", pageSize);
		params.put("lat", SportsApplication.getInstance().location.lat);
		params.put("lng", SportsApplication.getInstance().location.lng);
		if (filterKeyword != null) {
			params.put("keyword", filterKeyword);
		}
		if (filterSports != null) {
			params.put("sports", filterSports);
		}
		SearchApi.getInstance().searchGyms(params, new SearchGymCallback(this));
	}

	/**
	 * Closes the filter before a new search from its values.
	 */
	final void prepareNewSearch() {
		filterLayout.hide();
		if (filterItem != null) {
			filterItem.setVisible(true);
			submitItem.setVisible(false);
		}
	}

	/**
	 * The banner header is added once; later banners reuse it.
	 */
	final void showBanner(Banner banner) {
		if (bannerView == null) {
			bannerView = new BannerAdView(this);
			listView.addHeaderView(bannerView);
		}
		bannerView.setImageUrl(banner);
	}

	final void finishLoading() {
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(timeFormat.format(new Date()));
	}

	@Override
	public void onRefresh() {
		page = 1;
		loadGyms();
	}

	@Override
	public void onLoadMore() {
		page++;
		loadGyms();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows (pull header, banner) report id -1.
		if (id >= 0) {
			Intent intent = new Intent(this, GymViewAction.class);
			intent.putExtra("gid", gymList.get((int) id).id);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		if (filterLayout.isShown()) {
			prepareNewSearch();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.ui_menu_filter, menu);
		filterItem = menu.findItem(R.id.filter);
		submitItem = menu.findItem(R.id.submit);
		filterItem.setTitle("筛选");
		submitItem.setTitle("确定");
		menu.findItem(R.id.menu_map).setTitle("地图");
		submitItem.setVisible(false);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.filter:
			if (filterLayout.isShown()) {
				prepareNewSearch();
			} else {
				filterLayout.show(filterKeyword, filterSports);
				filterItem.setVisible(false);
				submitItem.setVisible(true);
			}
			break;
		case R.id.submit:
			filterLayout.submitFilter(new SearchFilterListener(this));
			break;
		case R.id.menu_map:
			Intent intent = new Intent(this, MapActivity.class);
			intent.putExtra("intent_gym_data", gymList);
			startActivity(intent);
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "找场馆视图");
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "找场馆视图");
	}
}
