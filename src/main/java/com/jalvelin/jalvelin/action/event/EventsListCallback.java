/*
 * Fills EventsListFragment's list from a search reply. Each entry of the activities array is
 * parsed into an ActivityBean. The fragment's list is then replaced on a refresh or extended on a
 * load-more, and the refresh time and loading indicators are updated.
 */
package com.jalvelin.jalvelin.action.event;

import com.google.gson.Gson;
import com.jalvelin.jalvelin.bean.ActivityBean;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class EventsListCallback implements ResultCallback
{
	final EventsListFragment fragment;
	final boolean isLoadMore;
	
	EventsListCallback(EventsListFragment fragment, boolean isLoadMore)
	{
		this.fragment = fragment;
		this.isLoadMore = isLoadMore;
	}
	
	@Override
	public void onError(SPError error)
	{
		// The failed page is asked for again on the next load-more.
		if (isLoadMore && fragment.page > 1) {
			fragment.page--;
		}
		fragment.listView.stopLoadMore();
		fragment.listView.stopRefresh();
	}
	
	@Override
	public void onSuccess(JSONObject result)
	{
		Gson gson = new Gson();
		
		List<ActivityBean> activities = new ArrayList<ActivityBean>();
		
		JSONArray array;
		try {
			array = result.getJSONArray("activities");
			for (int i = 0; i < array.length(); i ++) {
				String jsonText = array.getString(i);
				activities.add(gson.fromJson(jsonText, ActivityBean.class));
			}
			
			// The list is cleared only after the whole array has parsed, so a JSONException leaves
			// the old list on screen.
			if(!isLoadMore) {
				fragment.activities.removeAll(fragment.activities);
			}
			// A short page marks the end: with pageSize 20, receiving 12 items disables further
			// load-more, while 20 keeps it on.
			if(activities.size() < fragment.pageSize ) {
				fragment.listView.setPullLoadEnable(false);
			} else {
				fragment.listView.setPullLoadEnable(true);
			}
			
			fragment.activities.addAll(activities);
			fragment.adapter.notifyDataSetChanged();
			
			fragment.listView.setRefreshTime(fragment.dateFormat.format(new Date()));
			fragment.listView.stopLoadMore();
			fragment.listView.stopRefresh();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
