/*
 * Shows a paged list of recommended activities near the lat and lng strings passed in the fragment
 * arguments. onRefresh resets page to 1 and onLoadMore increments it. Both then call loadEvents,
 * whose EventsListCallback fills activities and updates the adapter. Scrolling hides or shows the
 * filter layout handed in through setFilterLayout, which must be set before the list scrolls.
 * Tapping a row opens that activity's detail screen.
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
import android.widget.LinearLayout;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.adapter.ActivityListAdapter;
import com.jalvelin.jalvelin.api.EventsAPI;
import com.jalvelin.jalvelin.bean.ActivityBean;
import com.jalvelin.jalvelin.widget.ListViewListener;
import com.jalvelin.jalvelin.widget.XListView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class EventsListFragment extends Fragment implements 
										AbsListView.OnScrollListener,
										AdapterView.OnItemClickListener,
										ListViewListener
{
	SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");    
	
	
	XListView listView;
	ActivityListAdapter adapter;
	
    List<ActivityBean> activities = new ArrayList<ActivityBean>();

    int page = 1;
    private LinearLayout filterLayout;
    private String keyword;
    int pageSize = 20;
    
    /**
     * First visible row seen at the last scroll event, used to tell which way the list moved.
     */
    int lastFirstVisibleItem = 0;
    private String sports;
	
	private void initListView(View parent) {
		listView = (XListView)parent.findViewById(R.id.sp_activity_xlistview);
		listView.setDividerHeight(0);
		adapter = new ActivityListAdapter(getActivity(), activities);
		listView.setAdapter(adapter);
		listView.setXListViewListener(this);
		listView.setOnItemClickListener(this);
		listView.setOnScrollListener(this);
		
		// The first load passes true, so the empty list is extended rather than cleared; page is
		// still 1 here.
		loadEvents(true);
	}
	
	private void loadEvents(boolean isLoadMore) {
		HashMap<String, Object> params = new HashMap<String, Object>();
		// The offset comes from page: page 3 with pageSize 20 gives offset 40 and limit 20.
		params.put("offset", (page - 1) * pageSize);
		params.put("limit", pageSize);
		params.put("lat", getArguments().getString("lat"));
		params.put("lng", getArguments().getString("lng"));
		
		// keyword and sports are sent only when non-null; recommended is always 1.
		if(keyword != null) {
			params.put("keyword", keyword);
		}
		
		if(sports != null) {
			params.put("sports", sports);
		}
		params.put("recommended", 1);
		EventsAPI.getInstance().searchActivities(params, new EventsListCallback(this, isLoadMore));
	}


	@Override
	public void onRefresh() {
		page = 1;
		loadEvents(false);
	}


	public void setFilterLayout(LinearLayout filterLayout) {
		this.filterLayout = filterLayout;
	}


	@Override
	public void onLoadMore() {
		page++;
		loadEvents(true);
	}


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View parent = inflater.inflate(R.layout.ui_sp_status_listview, container, false);
		initListView(parent);
		return parent;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position,
			long id) {
		Intent intent = new Intent(getActivity(), EventsInfoAction.class);
		// Row positions run one ahead of the activities index, so position 1 reads
		// activities.get(0).
		intent.putExtra("aid", activities.get(position - 1).id);
		
		getActivity().startActivityForResult(intent, 10025);
	}


	@Override
	public void onScroll(AbsListView view, int first, int arg2, int arg3) {
		// A stored 0 takes the current value, so the event that leaves the top changes nothing:
		// going from 0 to 3, neither branch below runs.
		if(lastFirstVisibleItem == 0) {
			lastFirstVisibleItem = first;
		}
		// When first grows, for example from 5 to 7, the filter is hidden. When it shrinks, for
		// example from 7 to 4, the filter is animated back in if it is hidden.
		if(lastFirstVisibleItem < first) {
			filterLayout.setVisibility(View.GONE);
		} else if(lastFirstVisibleItem > first && !filterLayout.isShown()) {
			ViewAnimations.show(filterLayout);
		}
		lastFirstVisibleItem = first;
	}


	@Override
	public void onScrollStateChanged(AbsListView arg0, int arg1) {
	}
}
