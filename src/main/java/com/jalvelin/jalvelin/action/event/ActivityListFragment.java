/*
 * Shows a pull-to-refresh list that holds the activities the user joined, followed by pages of
 * recommended activities near a location. ActivityListCallback replaces the list and then calls
 * loadRecommended, whose InterestedListCallback appends pages and advances recommendPage.
 * Pull-down reloads both parts, while pull-up fetches only the next recommended page. Broadcasts
 * and the detail screen's result patch single items in place, and scrolling toggles the tab bar
 * and moves a floating section title.
 */
package com.jalvelin.jalvelin.action.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.adapter.EventListAdapter;
import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.bean.ActivityBean;
import com.jalvelin.jalvelin.bean.ActivityInfoModel;
import com.jalvelin.jalvelin.bean.CommentBean;
import com.jalvelin.jalvelin.receiver.ActivityInfoListener;
import com.jalvelin.jalvelin.receiver.ActivityInfoReceiver;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ActivityListFragment extends Fragment
		implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener, ActivityInfoListener, ListViewListener {
	/**
	 * Backing list of the adapter; both callbacks change it and then call notifyDataSetChanged.
	 */
	List<ActivityBean> activities;
	EventListAdapter adapter;
	public XListView listView;
	private View rootView;
	BaseActivity host;
	private ActivityInfoReceiver updateReceiver;
	private TextView titleView;
	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	private LinearLayout tabLayout;
	/**
	 * page stays 1 in this class, so the joined request always asks for offset 0 and up to 100
	 * items.
	 */
	private int page = 1;
	private int pageSize = 100;
	/**
	 * One-based page of recommended results; reset to 1 on refresh and advanced by
	 * InterestedListCallback after each non-empty page.
	 */
	int recommendPage = 1;
	int recommendPageSize = 20;
	
	int lastScrollY=0;

	void markActivities(List<ActivityBean> data, String name) {
		// Only the first item gets is_show, so a section title appears once at the top of each
		// batch. data must be non-empty, which both callers check.
		data.get(0).is_show = true;
		for (ActivityBean activityBean : data) {
			activityBean.show_name = name;
		}
	}

	/**
	 * 加载活动列表
	 *
	 */
	private void loadActivities(boolean append) {
		loadActivityList(append);
	}

	/**
	 * 获取活动列表
	 *
	 */
	private void loadActivityList(final boolean append) {
		HashMap<String, Object> p = new HashMap<String, Object>();
		p.put("offset", (page - 1) * pageSize);
		p.put("limit", pageSize);
		p.put("type", 2);
		p.put("show_finished", 0);

		UserApi.getInstance().getActivities(p, new ActivityListCallback(this, append));
	}

	private void initViews() {
		titleView=(TextView) rootView.findViewById(R.id.events_list_item_title);
		listView = (XListView) rootView.findViewById(R.id.sp_activity_xlistview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		activities = new ArrayList<ActivityBean>();
		adapter = new EventListAdapter(host, activities);
		adapter.setFilterType(10010);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

		listView.setOnScrollListener(this);

		host.progressDialog.show();
		loadActivities(true);

		// register receiver
		IntentFilter filter = new IntentFilter();
		filter.addAction("receiver_action_events_update");
		updateReceiver = new ActivityInfoReceiver(this);
		// Registered with the host activity and unregistered in onDestroy; the receiver forwards
		// to onActivityInfoReceived.
		getActivity().registerReceiver(updateReceiver, filter);

	}

	final void loadRecommended(final boolean append) {
		HashMap<String, Object> p = new HashMap<String, Object>();
		// For example, recommendPage 3 with size 20 requests offset 40. lat and lng are read as
		// strings from the fragment arguments, which must be set.
		p.put("offset", (recommendPage - 1) * recommendPageSize);
		p.put("limit", recommendPageSize);
		p.put("lat", getArguments().getString("lat"));
		p.put("lng", getArguments().getString("lng"));
		p.put("may_interested", 1);
		EventsAPI.getInstance().searchActivities(p, new InterestedListCallback(this));
	}

	@Override
	public void onRefresh() {
		// Restarting at page 1 lets the first recommended page get its section title again, after
		// the joined load has cleared the list.
		recommendPage = 1;
		loadActivities(false);
	}

	public void setTabLayout(LinearLayout tabLayout) {
		this.tabLayout = tabLayout;
	}

	@Override
	public void onActivityInfoReceived(ActivityInfoModel model, String action) {
		// Matching items are dropped when my_role is 0 and otherwise replaced at the same index by
		// the received model.
		if (action.equals("receiver_action_events_update")) {
			for (int i = 0; i < activities.size(); i++) {
				if (activities.get(i).id == model.id) {
					if (model.my_role == 0) {
						activities.remove(i);
						adapter.notifyDataSetChanged();
					} else {
						activities.remove(activities.get(i));
						activities.add(i, model);
						adapter.notifyDataSetChanged();
					}
				}
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Load-more pages only the recommended part; the joined part is fetched in full on each
		// refresh.
		loadRecommended(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// 10025 is the request code onItemClick uses. A returned comment bumps that activity's
		// comment count, and any failure reading the extras is ignored.
		if (requestCode == 10025) {// 从活动详情返回
			if (data != null) {
				try {
					Bundle d = data.getBundleExtra("data");
					int aid = d.getInt("id", -1);
					CommentBean comment = (CommentBean) d.getSerializable("data");
					if (comment != null) {
						for (int i = 0; i < activities.size(); i++) {
							if (activities.get(i).id == aid) {
								activities.get(i).comments_count++;
								adapter.notifyDataSetChanged();
								break;
							}
						}
					}
				} catch (Exception e) {

				}

			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The root view is kept across view recreation, so views are built, the receiver is
		// registered and the first load is started only once.
		if (rootView == null) {
			host = (BaseActivity) getActivity();
			rootView = inflater.inflate(R.layout.ui_sp_status_listview, container, false);
			initViews();
		}
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (updateReceiver != null) {
			getActivity().unregisterReceiver(updateReceiver);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(getActivity(), EventsInfoAction.class);
		// Positions are one ahead of the data index, so position 1 maps to the first activity.
		// Items with id -1 open nothing.
		ActivityBean item = activities.get(position - 1);
		if (item.id != -1) {
			intent.putExtra("aid", item.id);
			getActivity().startActivityForResult(intent, 10025);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Moving down hides the tab bar at once, and moving up shows it with an animation if it is
		// hidden. setTabLayout must have been called first.
		if(this.lastScrollY==0)
			this.lastScrollY=firstVisibleItem;
		if(this.lastScrollY<firstVisibleItem){
			tabLayout.setVisibility(View.GONE);
		}else if(this.lastScrollY>firstVisibleItem){
			if (!tabLayout.isShown()) {
				ViewAnimations.showWithAnimation(tabLayout);
			}
		}
		this.lastScrollY=firstVisibleItem;
		View headerView = view.getChildAt(0);
		// Only rows with a tag carry a section title; when the top child has none, the floating
		// title is hidden.
		if (headerView.getTag() == null) {
			titleView.setVisibility(View.INVISIBLE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			TextView textView1 = (TextView) headerView.findViewById(R.id.events_list_item_title);
			if (textView1.getVisibility() == View.VISIBLE) {
				titleView.setText(textView1.getText()+"");
			}

			float headerHeight = headerView.getY();
			// When the top row's bottom passes above the floating title and the next row starts a
			// new section, the title is pushed up by the gap. For example, a title height of 40
			// with the next row at y 20 gives y -20, and at -40 or below the title snaps back to
			// 0.
			if (headerHeight + headerView.getHeight() <= titleView.getHeight()) {
				headerView = view.getChildAt(1);
				TextView textView2 = (TextView) headerView.findViewById(R.id.events_list_item_title);
				if (!textView2.getText().toString().equals(textView1.getText().toString())) {
					float headerMove = headerView.getY() - titleView.getHeight();
					titleView.setY(headerMove);
					titleView.setText(textView2.getText()+"");
					if (headerMove <= -titleView.getHeight()) {
						titleView.setY(0);
					}
				}
			}else{
				titleView.setText(textView1.getText());
				titleView.setY(0);
			}
		}
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
