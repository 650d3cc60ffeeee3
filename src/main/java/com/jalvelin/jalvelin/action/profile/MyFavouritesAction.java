/*
 * Shows two favourites tabs: followed gyms and bookmarked articles. Each is an XListView page
 * inside a ViewPager with a tab indicator. initView builds both pages and their adapters over
 * empty lists, then starts one request for each. Refresh and load-more on the gym list go to
 * FavouritesRefreshListener, and those on the article list go to FavouritesLoadListener. The
 * requests are answered through GymListCallback and BookmarksCallback, which share the gyms and
 * bookmarks fields with the adapters.
 */
package com.jalvelin.jalvelin.action.profile;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.adapter.BookmarkListAdapter;
import com.jalvelin.jalvelin.adapter.GymAdapter;
import com.jalvelin.jalvelin.api.GymAPI;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.bean.BookmarksResponse;
import com.jalvelin.jalvelin.bean.GymModel;
import com.jalvelin.jalvelin.widget.XListView;
import com.viewpagerindicator.TabPageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyFavouritesAction extends NoticeSettingActivity {

	private ViewPager pager;
	private TabPageIndicator tabIndicator;

	/**
	 * Tab titles in page order; they must line up with the two views added in initView.
	 */
	static final String[] titles = { "场馆", "文章" };
	static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	XListView gymListView, articleListView;
	GymAdapter gymAdapter;
	BookmarkListAdapter articleAdapter;
	ArrayList<GymModel> gyms;
	BookmarksResponse bookmarks;
	/**
	 * offset and pageSize page the gym request; bookmarkPage pages the bookmark request.
	 */
	int bookmarkPage, offset = 0, pageSize = 20;

	boolean hasMore = true;

	/**
	 * Must run after setContentView, because the pager and indicator are looked up in that layout.
	 */
	private void initView() {
		View gymView = this.getLayoutInflater().inflate(R.layout.ui_listview,
				null);
		this.gymListView = (XListView) gymView
				.findViewById(R.id.ui_xlistview);
		this.gymListView.setPullLoadEnable(true);
		this.gymListView.setXListViewListener(new FavouritesRefreshListener(this));
		View articleView = this.getLayoutInflater().inflate(
				R.layout.ui_listview, null);
		this.articleListView = (XListView) articleView
				.findViewById(R.id.ui_xlistview);

		List<View> views = new ArrayList<View>();
		views.add(gymView);
		views.add(articleView);
		pager = (ViewPager) this.findViewById(R.id.my_favourites_pager);
		FavouritesPagerAdapter adapter = new FavouritesPagerAdapter(this, views);
		pager.setAdapter(adapter);

		tabIndicator = (TabPageIndicator) this
				.findViewById(R.id.my_favourites_tab_indicator);
		tabIndicator.setViewPager(this.pager);

		this.gyms = new ArrayList<GymModel>();
		this.gymAdapter = new GymAdapter(this.activity, this.gyms);
		this.gymListView.setAdapter(gymAdapter);

		// Starts with an empty bookmark list so the article adapter has data to bind before the
		// first reply arrives.
		this.bookmarks = new BookmarksResponse();
		this.bookmarks.bookmarks = new ArrayList<>();
		this.articleAdapter = new BookmarkListAdapter(this.activity,
				this.bookmarks);
		this.articleListView.setAdapter(this.articleAdapter);
		this.loadAllBookmarks();
		this.loadBookmarkGyms(false);
		this.gymListView.setOnItemClickListener(new GymItemClickListener(this));
		
		this.articleListView.setOnItemClickListener(new BookmarkItemClickListener(this));
		
		this.articleListView.setXListViewListener(new FavouritesLoadListener(this));
	}

	/**
	 * Requests the current user's followed gyms from GymAPI, with type -1 and the stored offset
	 * and page size, and passes the reply to GymListCallback.
	 */
	final void loadAllBookmarks() {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("user_id", this.app.peopleInfo.id);
		params.put("type", -1);
		params.put("offset", this.offset);
		params.put("limit", this.pageSize);
		GymAPI.getInstance().getFollowingGyms(params,
				new GymListCallback(this));
	}

	/**
	 * Requests bookmarks with service_id 1. Load-more uses bookmarkPage times 20, so bookmarkPage
	 * 2 gives offset 40; a fresh load uses offset 0. The limit is fixed at 20 and does not follow
	 * pageSize.
	 */
	final void loadBookmarkGyms(boolean isLoadMore) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("service_id", 1);
		if (isLoadMore && this.bookmarks != null) {
			params.put("offset", this.bookmarkPage * 20);
		} else {
			params.put("offset", 0);
		}
		params.put("limit", 20);
		UserApi.getInstance().getBookmarks(params,
				new BookmarksCallback(this, isLoadMore));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.showActionBarTitle("我的收藏", null);
		setContentView(R.layout.ui_my_favourites_layout);
		
		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "我的收藏视图");

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "我的收藏视图");

	}

}
