/*
 * Lists nearby users in an XListView through CoachListAdapter over userList, with gender, sort and
 * sports filter buttons. Every load goes through reloadUsers, which sends the location, the three
 * filters and maxDistance to UserApi.getNearby; SearchPeopleLoadCallback handles the reply.
 * Pull-to-refresh and a sports change reset maxDistance to "0", while load more sends it
 * unchanged. finishLoading stops the list indicators and stamps the time, and showBanner adds a
 * banner header.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.adapter.CoachListAdapter;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.bean.Banner;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.BannerAdView;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.SearchFilterButton;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * 找人: people near the current location, filtered by gender, sort order and sports. Pages are
 * requested by the greatest distance already shown ("max_distance"); "0" starts a new list.
 */
public class SearchPeopleAction extends NoticeSettingActivity implements AdapterView.OnItemClickListener, ListViewListener {

	private XListView listView;
	private BannerAdView bannerView;
	private SearchFilterButton sportsButton;
	TextView genderText, sortText;
	ArrayList<Map<String, Object>> genderList, sortList;
	private ArrayList<Map<String, Object>> sportsList;
	/**
	 * These defaults match the options initFilters marks as chosen: sort by distance, and all
	 * sports, which is sent as an empty sports value.
	 */
	String selectedGender = "";
	String selectedSort = "distance";
	private String selectedSports = "";
	String maxDistance = "0";
	ArrayList<CommonUserInfo> userList = new ArrayList<CommonUserInfo>();
	CoachListAdapter adapter;
	Gson jsonParser = new Gson();
	Banner banner;
	private SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

	/**
	 * Shows the banner above the list; the header view is added once and reused.
	 */
	final void showBanner(Banner banner) {
		// A null banner leaves any banner already shown as it is.
		if (banner != null) {
			if (bannerView == null) {
				bannerView = new BannerAdView(activity);
				listView.addHeaderView(bannerView);
			}
			bannerView.setImageUrl(banner);
		}
	}

	/**
	 * Marks the chosen sports in the filter, shows their names and reloads from the start.
	 */
	final void refreshSelection(Set selected) {
		// Example: with {0, 3, 5} chosen and options ordered 0, 3, 5, the "0" option is unmarked
		// and ids becomes "3,5". With {0} alone, it stays marked and ids stays empty. The order of
		// ids follows sportsList, not the set.
		StringBuilder ids = new StringBuilder();
		for (Map<String, Object> map : sportsList) {
			// The option value is turned into text so it can be compared with the strings in the
			// set.
			String result = "" + map.get("result");
			// "所有运动" stays in the set beside the chosen sports; it shows as chosen only alone.
			boolean isSelected = selected.contains(result) && !("0".equals(result) && selected.size() > 1);
			map.put("is_sel", isSelected);
			if (isSelected && !"0".equals(result)) {
				if (ids.length() > 0) {
					ids.append(",");
				}
				ids.append(result);
			}
		}
		selectedSports = ids.toString();
		// An empty id list shows 所有运动 on the button and sends sports as empty.
		sportsButton.setText(ids.length() == 0 ? "所有运动"
				: Tools.getSportsNamesOrDefault(activity, selectedSports.split(",")));
		maxDistance = "0";
		reloadUsers();
	}

	final void reloadUsers() {
		// The progress dialog is shown for every load, including load more.
		progressDialog.show();
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("lat", app.location.lat);
		params.put("lng", app.location.lng);
		params.put("gender", selectedGender);
		params.put("sort", selectedSort);
		params.put("sports", selectedSports);
		params.put("max_distance", maxDistance);
		UserApi.getInstance().getNearby(params, new SearchPeopleLoadCallback(this));
	}

	final void finishLoading() {
		// Both indicators are stopped, since either one may be running when a load ends.
		listView.stopRefresh();
		listView.stopLoadMore();
		listView.setRefreshTime(timeFormat.format(new Date()));
	}

	private void initFilters() {
		genderList = Tools.getGenderOptions();
		sortList = new ArrayList<Map<String, Object>>();
		// The first option of each list is created as chosen and also gives its button the
		// starting label.
		sortList.add(createOption("距离最近", "distance", true));
		sortList.add(createOption("最近活跃", "active", false));
		sportsList = new ArrayList<Map<String, Object>>();
		Map<String, Object> all = createOption("所有运动", "0", true);
		all.put("img", "1");
		sportsList.add(all);
		// The sports options come from Tools' cache. An empty cache leaves only 所有运动.
		for (SportsModel sports : Tools.getCachedSports(this)) {
			Map<String, Object> option = createOption(sports.name, "" + sports.id, false);
			option.put("img", sports.icon_url);
			sportsList.add(option);
		}
		SearchFilterButton genderButton = (SearchFilterButton) findViewById(R.id.search_people_gender);
		SearchFilterButton sortButton = (SearchFilterButton) findViewById(R.id.search_people_sort);
		sportsButton = (SearchFilterButton) findViewById(R.id.search_people_sports);
		genderButton.setup(0, 0, "" + genderList.get(0).get("text"), genderList, new SearchPeopleGenderListener(this), false);
		sortButton.setup(0, 0, "" + sortList.get(0).get("text"), sortList, new SearchPeopleSortListener(this), false);
		// The set starts with "0" to match the all-sports option created as chosen.
		// SearchPeopleSelectionListener receives this same set object.
		Set<String> selectedSet = new HashSet<String>();
		selectedSet.add("0");
		sportsButton.setup(0, 0, "所有运动", sportsList, new SearchPeopleSelectionListener(this, selectedSet), true);
		// The label views inside the gender and sort buttons are kept in fields so their text can
		// be reached after setup.
		genderText = (TextView) genderButton.findViewById(R.id.text);
		sortText = (TextView) sortButton.findViewById(R.id.text);
	}

	private Map<String, Object> createOption(String text, String result, boolean selected) {
		Map<String, Object> option = new HashMap<String, Object>();
		option.put("text", text);
		option.put("result", result);
		option.put("is_sel", selected);
		return option;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Header rows (pull-to-refresh, banner) come before the users.
		int index = position - listView.getHeaderViewsCount();
		// Example: with two header views, position 3 maps to userList index 1. Header rows and
		// rows past the list, such as the load-more footer, are ignored.
		if (index >= 0 && index < userList.size()) {
			Intent intent = new Intent(this, HeInfoAction.class);
			intent.putExtra("uid", userList.get(index).id);
			startActivity(intent);
		}
	}

	/**
	 * Pull to refresh: start again from the nearest users.
	 */
	@Override
	public void onRefresh() {
		maxDistance = "0";
		reloadUsers();
	}

	@Override
	public void onLoadMore() {
		// maxDistance is left as it is, so the request continues past the users already shown.
		reloadUsers();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_search_people);
		setActionBarTitle("找人");
		listView = (XListView) findViewById(R.id.search_people_listview);
		listView.setPullRefreshEnable(true);
		listView.setPullLoadEnable(true);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		adapter = new CoachListAdapter(this, userList);
		listView.setAdapter(adapter);
		// The filter buttons are set up after the list exists. The first load then uses the
		// default filter fields and maxDistance "0".
		initFilters();
		reloadUsers();
	}
}
