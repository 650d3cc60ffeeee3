/*
 * Builds the lower part of the home screen: a paged carousel of recommended items and two buttons
 * that open find and add menus. onCreateView wires the views, sets an empty adapter over pageViews
 * and starts loading. loadRecommends sends two UserApi requests, one for up to 20 recommendations
 * near the app's location and one for home data, and each request has its own callback.
 * createRecommendView builds one carousel page per Recommend. AutoScrollHandler reads and advances
 * currentPage and recommendPager every five seconds, which is why those fields are
 * package-private.
 */
package com.jalvelin.jalvelin.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelin.jalvelin.HomeAction;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.adapter.ViewPagerAdapter;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.bean.Recommend;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.AddMenuPopup;
import com.jalvelin.jalvelin.widget.FindMenuPopup;
import com.jalvelin.jalvelin.widget.SYNCImageView;
import com.jalvelin.jalvelin.widget.SportsViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class HomeBottomFragment extends BaseFragment implements
		View.OnClickListener {
	private View rootView;
	/**
	 * AutoScrollHandler wraps currentPage using this list's size: with 3 items the pages run 0, 1,
	 * 2, 0, and with an empty list the page stays at 0.
	 */
	ArrayList<Recommend> recommends;
	SportsViewPager recommendPager;
	ArrayList<View> pageViews;
	HomeAction homeAction;
	ViewPagerAdapter pagerAdapter;
	CirclePageIndicator pageIndicator;
	/**
	 * Index of the carousel page last set by AutoScrollHandler; it starts at 0.
	 */
	int currentPage = 0;
	SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private long lastLoadTime = 0;// 记录上次加载数据的时间

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		homeAction = (HomeAction) getActivity();
		rootView = inflater.inflate(R.layout.ui_fragment_home_bottom,
				container, false);
		// The timestamp is set before the first load so that onResume, which runs right after
		// creation, does not send a second request.
		lastLoadTime = System.currentTimeMillis();
		// initViews must run first because initAdapter sets the adapter on recommendPager, which
		// initViews looks up; loading comes last, after the lists exist.
		initViews();
		initAdapter();
		loadRecommends();

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// The threshold is 5 × 60 × 1000 = 300000 ms. Returning 6 minutes after the last load
		// refreshes and resets the timestamp; returning after 4 minutes does nothing.
		if (System.currentTimeMillis() - lastLoadTime > 5 * 60 * 1000) {// 时间超过5分钟就刷新
			loadRecommends();
			lastLoadTime = System.currentTimeMillis();
		}
	}

	private void initViews() {
		recommendPager = (SportsViewPager) rootView
				.findViewById(R.id.viewpager);
		rootView.findViewById(R.id.recommend_more).setOnClickListener(new RecommendSectionMoreClickListener(this));

		rootView.findViewById(R.id.home_bottom_find).setOnClickListener(this);
		rootView.findViewById(R.id.home_bottom_add).setOnClickListener(this);
	}

	private void initAdapter() {
		recommends = new ArrayList<Recommend>();
		pageViews = new ArrayList<View>();
		pagerAdapter = new ViewPagerAdapter(pageViews);
		recommendPager.setAdapter(pagerAdapter);
	}

	/**
	 * Styles the dot indicator and attaches it to recommendPager. The 4 dp radius becomes pixels
	 * through screen density, so at density 3 it is 12 px; the stroke width is zero at any
	 * density.
	 */
	final void initIndicator() {
		pageIndicator = (CirclePageIndicator) rootView
				.findViewById(R.id.recommend_indicator);
		float density = this.getResources().getDisplayMetrics().density;
		pageIndicator.setBackgroundColor(this.getResources().getColor(
				android.R.color.transparent));
		pageIndicator.setRadius(4 * density);
		pageIndicator.setPageColor(0xff454649);
		pageIndicator.setFillColor(0xff1b1d24);
		pageIndicator.setStrokeColor(0xff454649);
		pageIndicator.setStrokeWidth(0 * density);
		pageIndicator.setViewPager(recommendPager);

	}

	private void loadRecommends() {
		// Two independent requests: the recommendation list and the home data, each given its own
		// callback that holds this fragment.
		requestRecommendData();
		// getHome takes a BaseActivity, so the host activity must be one or this cast fails.
		UserApi.getInstance().getHome(new HomeRefreshCallback(this),
				(BaseActivity)getActivity());
	}

	private void requestRecommendData() {
		UserApi userApi = UserApi.getInstance();
		HashMap<String, Object> params = new HashMap<>();
		// Location comes from the host activity's app object. Offset 0 and limit 20 ask for the
		// first 20 items, with both values sent as strings.
		params.put("lat", homeAction.app.location.lat);
		params.put("lng", homeAction.app.location.lng);
		params.put("offset", "0");
		params.put("limit", "20");
		userApi.getRecommended(params, new RecommendLoadCallback(this));
	}

	/**
	 * Inflates one carousel page and shows fields by content_type. "page", "team" and "topic" show
	 * the title and description. "activity" shows sport type, place, distance and date. "gym"
	 * shows the same without the date. Any other type keeps the layout's default visibility.
	 */
	View createRecommendView(final Recommend recommend) {
		View layout = LayoutInflater.from(homeAction).inflate(
				R.layout.ui_fragment_home_bottom_viewpager, null);
		SYNCImageView itemImg = (SYNCImageView) layout
				.findViewById(R.id.home_recommend_item_img);
		TextView itemTitle = (TextView) layout
				.findViewById(R.id.home_recommend_item_title);
		TextView itemDesc = (TextView) layout
				.findViewById(R.id.home_recommend_item_desc);
		View desLayout1 = layout.findViewById(R.id.home_recommend_layout1);
		View desLayout2 = layout.findViewById(R.id.home_recommend_layout2);
		TextView itemLocation = (TextView) layout
				.findViewById(R.id.home_recommend_item_location);
		TextView itemDistance = (TextView) layout
				.findViewById(R.id.home_recommend_item_distance);
		TextView itemTime = (TextView) layout
				.findViewById(R.id.home_recommend_item_time);
		ImageView itemTimeIcon = (ImageView) layout
				.findViewById(R.id.home_recommend_item_time_icon);
		TextView itemType = (TextView) layout
				.findViewById(R.id.home_recommend_item_type);

		itemImg.loadRoundedImage(recommend.image_url, null,
				this.getResources().getDimensionPixelSize(
						R.dimen.home_recommend_item_img_w_h));
		itemTitle.setText(recommend.title);

		if ("page".equals(recommend.content_type)
				|| "team".equals(recommend.content_type)) {
			// Appending "" turns a null description into the text "null" rather than passing null
			// to setText.
			itemDesc.setText(recommend.description + "");
			itemTitle.setVisibility(View.VISIBLE);
			itemDesc.setVisibility(View.VISIBLE);
			desLayout1.setVisibility(View.GONE);
			desLayout2.setVisibility(View.GONE);

		} else if ("activity".equals(recommend.content_type)) {
			itemDesc.setVisibility(View.GONE);
			desLayout1.setVisibility(View.VISIBLE);
			desLayout2.setVisibility(View.VISIBLE);

			// The sport type is wrapped in a one-element string array for the lookup; if no sport
			// matches, the type label is hidden.
			String[] ids = {"" + recommend.content_info.sportsType};
			List<SportsModel> lists = Tools.getSportsByIds(getActivity(), ids);
			if (lists.size() > 0) {
				itemType.setText(lists.get(0).name);
			} else {
				itemType.setVisibility(View.GONE);
			}
			// Tools.getDistanceKm is given the item's longitude, then its latitude, and the result
			// is shown with a "km" suffix.
			String distance = Tools.getDistanceKm(recommend.content_info.lng,
					recommend.content_info.lat);

			itemLocation.setText(recommend.content_info.name);
			itemDistance.setText(distance + "km");
			// The item's time is converted from UTC to local time and shown as a date only.
			itemTime.setText(UtcTimeUtils.convertUtcToLocal(recommend.content_info.time, "yyyy-MM-dd")+"");
		} else if ("gym".equals(recommend.content_type)) {
			itemDesc.setVisibility(View.GONE);
			desLayout1.setVisibility(View.VISIBLE);
			desLayout2.setVisibility(View.VISIBLE);
			itemTimeIcon.setVisibility(View.GONE);
			itemTime.setVisibility(View.GONE);
			String[] ids = {"" + recommend.content_info.sportsType};
			List<SportsModel> lists = Tools.getSportsByIds(getActivity(), ids);
			if (lists.size() > 0) {
				itemType.setText(lists.get(0).name);
			} else {
				itemType.setVisibility(View.GONE);
			}
			String distance = Tools.getDistanceKm(recommend.content_info.lng,
					recommend.content_info.lat);
			itemLocation.setText(recommend.content_info.name);
			itemDistance.setText(distance + "km");
		} else if ("topic".equals(recommend.content_type)) {
			itemDesc.setText(recommend.description + "");
			itemTitle.setVisibility(View.VISIBLE);
			itemDesc.setVisibility(View.VISIBLE);
			desLayout1.setVisibility(View.GONE);
			desLayout2.setVisibility(View.GONE);
		}

		View gotoView = layout.findViewById(R.id.home_bottom_viewpager_item_left);
		View moreView = layout.findViewById(R.id.home_bottom_viewpager_item_right);
		// The left part opens this item; the right part goes to RecommendMoreClickListener, which
		// gets no item.
		gotoView.setOnClickListener(new RecommendItemClickListener(this, recommend));
		moreView.setOnClickListener(new RecommendMoreClickListener(this));
		return layout;
	}

    /**
     * Drives the carousel: each message moves to the next page and reposts itself five seconds
     * later, so one start keeps looping until the messages are removed.
     */
    Handler autoScrollHandler = new AutoScrollHandler(this);
	/**
	 * Starts auto-scroll one second later through AutoScrollStartRunnable, posted on a new Handler
	 * bound to the calling thread's looper.
	 */
	final void startAutoScroll() {
		new Handler().postDelayed(new AutoScrollStartRunnable(this), 1000);
	}

	public FindMenuPopup findPopup;
	public AddMenuPopup addPopup;

	/**
	 * Null until the find button has been tapped once, and null again after dismissPopups.
	 */
	public FindMenuPopup getFindPopup() {
		return findPopup != null ? findPopup : null;
	}

	public AddMenuPopup getAddPopup() {
		return addPopup != null ? addPopup : null;
	}

	/**
	 * Dismisses and drops both menus, so the next tap builds a fresh popup.
	 */
	public void dismissPopups() {
		if (addPopup != null) {
			addPopup.dismiss();
			addPopup = null;
		}

		if (findPopup != null) {
			findPopup.dismiss();
			findPopup = null;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.home_bottom_find:
			// Each popup is created on first tap with the host activity, reused on later taps, and
			// shown at the top of the root view.
			if (findPopup == null) {
				findPopup = new FindMenuPopup(homeAction);
			}
			findPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
			break;
		case R.id.home_bottom_add:
			if (addPopup == null) {
				addPopup = new AddMenuPopup(homeAction);
			}
			addPopup.showAtLocation(rootView, Gravity.TOP, 0, 0);
			break;
		}
	}

}
