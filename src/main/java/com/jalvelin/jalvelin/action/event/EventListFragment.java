/*
 * Shows events found by a location search, paged and grouped by day under a floating day title.
 * loadEvents builds the query from the lat and lng arguments, the day value from buildDateTitle
 * and the optional keyword and sports filters. EventListCallback writes the reply back into
 * events, page, the adapter and the load-more switch. Refresh and setFilter start from the first
 * page, load-more continues from page, and a returned detail screen raises one event's comment
 * count.
 */
package com.jalvelin.jalvelin.action.event;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.adapter.EventListAdapter;
import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.bean.ActivityBean;
import com.jalvelin.jalvelin.bean.CommentBean;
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
public class EventListFragment extends Fragment implements AbsListView.OnScrollListener, AdapterView.OnItemClickListener,
		ListViewListener {

	private TextView titleView;
	private View rootView;
	XListView listView;
	EventListAdapter adapter;
	List<ActivityBean> events = new ArrayList<ActivityBean>();

	private String keyword;
	private String sports;

	SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
	/**
	 * Captured once when the fragment is created, so every request sends the same day value.
	 */
	private Date currentDate = new Date();

	int page = 1;
	/**
	 * Also read by EventListCallback: a reply with fewer rows than this turns load-more off.
	 */
	int pageSize = 20;

	/**
	 * page counts the pages already shown (EventListCallback resets it to 1 on a fresh load and
	 * advances it after a non-empty load-more), so a load-more asks for offset page * pageSize:
	 * with 2 pages of 20 shown it asks for offset 40, limit 20. A fresh load asks for offset 0.
	 */
	private void loadEvents(final boolean loadMore) {
		if (!loadMore) {
			page = 1;
		}

		HashMap<String, Object> param = new HashMap<String, Object>();
		param.put("offset", loadMore ? page * pageSize : 0);
		param.put("limit", pageSize);
		// getArguments() must be non-null here. A missing lat or lng key puts a null value into
		// the map.
		param.put("lat", getArguments().getString("lat"));
		param.put("lng", getArguments().getString("lng"));

		param.put("day", buildDateTitle());
		if (keyword != null) param.put("keyword", keyword);
		if (sports != null) param.put("sports", sports);

		System.out.println("param:"+param);

		EventsAPI.getInstance().searchActivities(param, new EventListCallback(this,loadMore));
	}

	private void initViews() {
		titleView = (TextView) rootView.findViewById(R.id.events_list_item_title);

		listView = (XListView) rootView.findViewById(R.id.sp_activity_xlistview);
		adapter = new EventListAdapter(getActivity(), events);
		listView.setAdapter(adapter);
		adapter.setFilterType(10022);

		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);

		loadEvents(false);
	}

	/**
	 * Returns an empty string unless the status argument equals years. In that case it returns
	 * currentDate formatted with timeFormat plus three dots, e.g. 14:05:09... for a fragment
	 * created at 14:05:09.
	 */
	private String buildDateTitle() {
		String builder = "";
		Calendar instance = Calendar.getInstance();
		instance.setTime(currentDate);
		if (getArguments().containsKey("status") && getArguments().getString("status").equals("years")) {
			int day = instance.get(Calendar.DAY_OF_MONTH);
			instance.set(Calendar.DAY_OF_MONTH, day);
			Date time = instance.getTime();
			builder = timeFormat.format(time) + "...";
		}
		return builder;
	}

	// Marks the first event of each day as a header and labels it today, tomorrow or month.day
	final void markDateHeaders() {
		SimpleDateFormat inFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar target = Calendar.getInstance();
		Calendar today = Calendar.getInstance();
		today.setTime(new Date());
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.setTime(today.getTime());
		// add rolls over the month, so on 31 January tomorrow is 1 February.
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		int day = 0, month = 0;
		// is_show ends false on the first event of each run with the same day and month and true
		// on the ones after it. A start_time that fails to parse leaves target at the previous
		// event's date.
		for (ActivityBean a : events) {
			try {
				target.setTime(inFormat.parse(a.start_time));
			} catch (ParseException e) {
				e.printStackTrace();
			}
			if (target.get(Calendar.DAY_OF_MONTH) == day && (target.get(Calendar.MONTH) + 1) == month) {
				a.is_show = true;
			} else {
				// month is Calendar.MONTH plus one since that field counts from 0, so other dates
				// read like 3.7 for 7 March.
				day = target.get(Calendar.DAY_OF_MONTH);
				month = (target.get(Calendar.MONTH) + 1);
				a.is_show = false;
				// Day, month and year are compared here.
				if (target.get(Calendar.DAY_OF_MONTH) == today.get(Calendar.DAY_OF_MONTH)
						&& (target.get(Calendar.MONTH) + 1) == (today.get(Calendar.MONTH) + 1)
						&& target.get(Calendar.YEAR) == today.get(Calendar.YEAR)) {
					a.show_name = "今天";
				} else if (target.get(Calendar.DAY_OF_MONTH) == tomorrow.get(Calendar.DAY_OF_MONTH)
						&& (target.get(Calendar.MONTH) + 1) == (tomorrow.get(Calendar.MONTH) + 1)
						&& target.get(Calendar.YEAR) == tomorrow.get(Calendar.YEAR)) {
					a.show_name = "明天";
				} else
					a.show_name = month + "." + day ;

			}
		}
	}

	@Override
	public void onRefresh() {
		// Asks for offset 0. The old rows stay visible until EventListCallback parses the reply
		// and clears them.
		loadEvents(false);
	}

	public void setFilter(String keyword, String sports) {
		this.keyword = keyword;
		this.sports = sports;
		page = 1;
		// With no views yet, the filter is only stored, and the first load from initViews picks it
		// up.
		if (listView != null) {
			loadEvents(false);
		}
	}

	@Override
	public void onLoadMore() {
		loadEvents(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 10025 is the request code used by onItemClick. The bundle carries the event id under id
		// and a CommentBean under data. Only when the bean is present does the first event with
		// that id get one more comment. Any exception, such as a missing bundle or a wrong type,
		// is dropped and leaves the list as it was.
		if (requestCode == 10025 && data != null) {
			try {
				Bundle b = data.getBundleExtra("data");
				int aid = b.getInt("id", -1);
				CommentBean f = (CommentBean) b.getSerializable("data");
				if (f != null) {
					for (int i = 0; i < events.size(); i++) {
						if (events.get(i).id == aid) {
							events.get(i).comments_count += 1;
							adapter.notifyDataSetChanged();
							break;
						}
					}
				}
			} catch (Exception e) {}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.ui_sp_status_listview, null);

		initViews();

		return rootView;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {

		Intent it = new Intent(getActivity(), EventsInfoAction.class);
		// Position 1 opens events[0]. The request is started on the activity, so the result
		// arrives at the activity's onActivityResult first.
		it.putExtra("aid", events.get(pos - 1).id);
		getActivity().startActivityForResult(it, 10025);
	}

	// Keeps the floating day title in sync with the first visible item and pushes it up when the next header arrives
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Needs at least one child, and a second one in the push-up branch. An untagged first row
		// hides the floating title.
		View listviewFirst = view.getChildAt(0);
		if (listviewFirst.getTag() == null) {
			titleView.setVisibility(View.INVISIBLE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			TextView item_title = (TextView) listviewFirst.findViewById(R.id.events_list_item_title);
			if (item_title.getVisibility() == View.VISIBLE) titleView.setText(item_title.getText() + "");

			// Push-up example: with a 40px title and the second row at y 30, the title moves to y
			// -10 and shows that row's text. Once the value reaches -40 or lower it returns to 0.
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
