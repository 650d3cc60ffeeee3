/*
 * Shows a paged list of team activities, grouped by day under a floating day title, and handles
 * pull-to-refresh, load-more, item taps and broadcast updates. loadEvents sends an offset and
 * limit to UserApi. CircleEventsCallback then writes the reply into events, page, the adapter and
 * the empty view through package-private fields, so those fields are state the two classes share.
 * onCreateView sets host before initViews runs, because initViews needs it for the adapter and the
 * progress dialog. A receiver registered in initViews patches or removes single events and is
 * unregistered in onDestroy.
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
import com.jalvelin.jalvelin.action.circle.MyCricleListAction;
import com.jalvelin.jalvelin.adapter.EventListAdapter;
import com.jalvelin.jalvelin.api.UserApi;
import com.jalvelin.jalvelin.bean.ActivityBean;
import com.jalvelin.jalvelin.bean.ActivityInfoModel;
import com.jalvelin.jalvelin.receiver.ActivityInfoListener;
import com.jalvelin.jalvelin.receiver.ActivityInfoReceiver;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class CircleEventsFragment extends Fragment implements View.OnClickListener, AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener, ActivityInfoListener, ListViewListener {

	@SuppressLint("SimpleDateFormat")
	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	XListView listView;
	TextView emptyView;
	List<ActivityBean> events;
	com.jalvelin.jalvelin.adapter.EventListAdapter adapter;
	BaseActivity host;

	/**
	 * A 1-based page counter: onLoadMore raises it before each request, and
	 * CircleEventsCallback.onError lowers it again when above 1.
	 */
	int page = 1;
	private int pageSize = 20;

	private TextView titleView;
	private LinearLayout bottomBar;

	private View rootView;

	/**
	 * Converts page to an offset of (page - 1) * pageSize, so page 3 with pageSize 20 asks for
	 * offset 40, limit 20.
	 */
	private void loadEvents(boolean initProgress) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		params.put("offset", (page - 1) * pageSize);
		params.put("limit", pageSize);
		UserApi.getInstance().getTeamActivities(params, new CircleEventsCallback(this));
	}

	private void initViews() {
		titleView = (TextView) rootView.findViewById(R.id.events_list_item_title);

		emptyView = (TextView) rootView.findViewById(R.id.sp_text_notata);

		listView = (XListView) rootView.findViewById(R.id.sp_activity_xlistview);
		listView.setPullLoadEnable(true);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		events = new ArrayList<ActivityBean>();
		adapter = new EventListAdapter(host, events);
		adapter.setFilterType(10022);

		listView.setAdapter(adapter);
		emptyView.setOnClickListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		// The dialog stays open until CircleEventsCallback dismisses it, on success or on error.
		host.progressDialog.show();

		IntentFilter infilter = new IntentFilter();
		infilter.addAction("receiver_action_events_update");
		receiver = new ActivityInfoReceiver(this);
		getActivity().registerReceiver(receiver, infilter);

		loadEvents(true);
	}

	// Marks the first event of each day as a header and labels it today, tomorrow or month.day
	final void markDateHeaders() {
		SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar target = Calendar.getInstance();
		Calendar today = Calendar.getInstance();
		today.setTime(new Date());
		// Cloning keeps today unchanged. add rolls over month and year, so on 31 December tomorrow
		// is 1 January of the next year.
		Calendar tomorrow = (Calendar) today.clone();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		int day = 0, month = 0;
		// is_show ends false on the first event of a day and true on each following event with the
		// same day and month, so only adjacent events group. If start_time fails to parse, target
		// keeps the previous event's date, or the current time for the first event, and the event
		// joins that group.
		for (ActivityBean a : events) {
			try {
				target.setTime(inFormat.parse(a.start_time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (target.get(Calendar.DAY_OF_MONTH) == day && (target.get(Calendar.MONTH) + 1) == month) {
				a.is_show = true;
			} else {
				day = target.get(Calendar.DAY_OF_MONTH);
				month = (target.get(Calendar.MONTH) + 1);
				a.is_show = false;
				// month is Calendar.MONTH plus one because that field counts from 0. Dates other
				// than today and tomorrow get month.day without padding, e.g. 3.7 for 7 March.
				if (target.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)
						&& (target.get(Calendar.MONTH) + 1) == (today.get(Calendar.MONTH) + 1)
						&& target.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
					a.show_name = "今天";
				} else if (target.get(Calendar.DAY_OF_MONTH) == tomorrow.get(Calendar.DAY_OF_MONTH)
						&& (target.get(Calendar.MONTH) + 1) == (tomorrow.get(Calendar.MONTH) + 1)
						&& target.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR)) {
					a.show_name = "明天";
				} else
					a.show_name = month + "." + day;
			}
		}
	}

	@Override
	public void onRefresh() {
		events.removeAll(events);
		adapter.notifyDataSetChanged();
		page = 1;
		loadEvents(true);
	}

	/**
	 * Must be called before the list scrolls, since onScroll uses bottomBar with no null check.
	 */
	public void setBottomBar(LinearLayout bottomBar) {
		this.bottomBar = bottomBar;
	}

	@Override
	public void onActivityInfoReceived(ActivityInfoModel m, String s) {
		if (s.equals("receiver_action_events_update")) {
			// Matches by id. A my_role of 0 drops the event; any other value puts m at index i, so
			// the order is kept.
			for (int i = 0; i < events.size(); i++) {
				if (events.get(i).id == m.id) {
					if (m.my_role == 0) { // 删除离开活动的人，将会从活动表中删除
						events.remove(i);
						adapter.notifyDataSetChanged();
					} else {
						ActivityBean ss = events.get(i);
						events.remove(ss);
						events.add(i, m);
						adapter.notifyDataSetChanged();
					}

				}
			}
		}
	}

	@Override
	public void onLoadMore() {
		// Raised before the request so loadEvents asks for the next offset: going from page 1 to 2
		// gives offset 20.
		page++;
		loadEvents(true);
	}

	private ActivityInfoReceiver receiver;

	@Override
	public void onClick(View view) {
		// Only the empty view is given this listener in initViews, and CircleEventsCallback makes
		// it clickable only for error_code 1005.
		Intent it = new Intent(getActivity(), MyCricleListAction.class);
		startActivity(it);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		host = (BaseActivity) getActivity();

		rootView = inflater.inflate(R.layout.ui_sp_status_listview, null);

		initViews();

		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent it = new Intent(getActivity(), EventsInfoAction.class);
		// The code treats positions as one ahead of events, so position 1 opens events[0]. 10025
		// is the request code that EventListFragment.onActivityResult checks.
		it.putExtra("aid", events.get(pos - 1).id);
		getActivity().startActivityForResult(it, 10025);
	}

	/**
	 * Holds the first visible index from the previous onScroll. A value of 0 makes the next call
	 * adopt the current index, so no direction is detected on that call.
	 */
	int lastFirstVisible = 0;

	// Hides the bottom bar while scrolling down, shows it again when scrolling up, and keeps the floating day title in sync
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

		if (lastFirstVisible == 0) {
			lastFirstVisible = firstVisibleItem;
		}

		// A larger first index means the list moved down, which hides the bar at once. A smaller
		// one brings it back through ViewAnimations.show, but only if it is not already shown.
		if (lastFirstVisible < firstVisibleItem) {
			bottomBar.setVisibility(View.GONE);
		} else if (lastFirstVisible > firstVisibleItem) {
			if (!bottomBar.isShown()) ViewAnimations.show(bottomBar);
		}

		lastFirstVisible = firstVisibleItem;

		// Only tagged rows carry a day title, so an untagged first row hides the floating title.
		// At least one child must exist here, and a second one when the push-up branch runs.
		View listviewFirst = view.getChildAt(0);
		if (listviewFirst.getTag() == null) {
			titleView.setVisibility(View.INVISIBLE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			TextView item_title = (TextView) listviewFirst.findViewById(R.id.events_list_item_title);
			if (item_title.getVisibility() == View.VISIBLE) titleView.setText(item_title.getText() + "");

			// When the first row's bottom rises within the title's height, the next row's title
			// pushes the floating one up. With a 40px title and the second row at y 30, the title
			// moves to y -10 and shows the next day's text; at -40 or lower it snaps back to 0.
			if ((listviewFirst.getY() + listviewFirst.getHeight()) <= titleView.getHeight()) {
				View listviewSecond = view.getChildAt(1);
				TextView item_title_second = (TextView) listviewSecond.findViewById(R.id.events_list_item_title);
				if (item_title_second.getVisibility() == View.VISIBLE) {
					float titleHeight = listviewSecond.getY() - titleView.getHeight();
					titleView.setY(titleHeight);

					titleView.setText(item_title_second.getText() + "");
					if (titleHeight <= -titleView.getHeight()) {
						titleView.setY(0);
					}
				}
			} else {
				titleView.setY(0);
			}
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
