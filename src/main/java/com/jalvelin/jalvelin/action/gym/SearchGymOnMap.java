package com.jalvelin.jalvelin.action.gym;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SearchView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.event.MapActivity;
import com.jalvelin.jalvelin.api.SearchApi;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.GymModel;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 选择场馆: gyms near the cached location, searched by name from the action bar and shown as a
 * list (or on MapActivity). Tapping a row marks it and makes it this screen's result (code 1000,
 * "gymModel"), as coach/SelectGymAction does.
 */
public class SearchGymOnMap extends NoticeSettingActivity implements AdapterView.OnItemClickListener, AbsListView.OnScrollListener {
	private static final int MENU_SEARCH_VIEW = 1;
	private static final int MENU_SEARCH = 2;
	private static final int MENU_MAP = 3;

	Object context;
	List<GymModel> gyms = null;
	int selectedPosition = -1;
	int selectedGymId = -1;
	int page = 1;
	private int pageSize = 20;
	boolean isLoading = false;
	GymMapAdapter gymAdapter;
	String queryText = null;
	MenuItem searchMenuItem;
	// 最近一次搜索的关键字, kept for the following pages
	private String keyword = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.sp_activity_search_gym_map);
		setActionBarTitle("选择场馆");
		ListView listView = (ListView) findViewById(R.id.search_gym_map_list);
		gymAdapter = new GymMapAdapter(this);
		listView.setAdapter(gymAdapter);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		loadGyms();
	}

	private void loadGyms() {
		isLoading = true;
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("offset", (page - 1) * pageSize);
		params.put("limit", pageSize);
		params.put("lat", SportsApplication.getInstance().location.lat);
		params.put("lng", SportsApplication.getInstance().location.lng);
		params.put("keyword", keyword);
		SearchApi.getInstance().searchGyms(params, new GymMapCallback(this));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		searchMenuItem = menu.add(Menu.NONE, MENU_SEARCH_VIEW, 0, "搜索场馆");
		SearchView searchView = new SearchView(this);
		searchView.setOnQueryTextListener(new SearchQueryTextListener(this));
		searchMenuItem.setActionView(searchView);
		searchMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS | MenuItem.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
		MenuItem searchItem = menu.add(Menu.NONE, MENU_SEARCH, 1, "搜索");
		searchItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		searchItem.setVisible(false);
		MenuItem mapItem = menu.add(Menu.NONE, MENU_MAP, 2, "地图");
		mapItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		searchMenuItem.setOnActionExpandListener(new MenuExpandListener(this, searchItem, mapItem));
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		case MENU_SEARCH:
			// GymMapCallback clears queryText and collapses the search view when results arrive.
			if (queryText != null) {
				keyword = queryText;
				page = 1;
				loadGyms();
			}
			break;
		case MENU_MAP:
			if (gyms != null) {
				Intent intent = new Intent(this, MapActivity.class);
				intent.putExtra("intent_gym_data", (Serializable) gyms);
				startActivity(intent);
			}
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		selectedPosition = position;
		GymModel gym = gyms.get(position);
		selectedGymId = gym.id;
		gymAdapter.notifyDataSetChanged();
		Intent data = new Intent();
		data.putExtra("gymModel", gym);
		setResult(1000, data);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// 滚动到底部时加载下一页
		if (!isLoading && totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
				&& totalItemCount >= page * pageSize) {
			page++;
			loadGyms();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
