/*
 * Applies one page of topic statuses to the shared list of TopicStatusListAction. Each request
 * gets its own callback, created with the refresh flag as it was at request time, so a late reply
 * still knows whether to replace the list or append to it.
 */
package com.jalvelin.jalvelin.action.status;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.StatusResponse;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.Date;

import org.json.JSONObject;

/**
 * A refresh replaces the topic's statuses, a load-more appends. A page shorter than 20 ends
 * loading more.
 */
class TopicStatusListCallback implements ResultCallback {
	final TopicStatusListAction action;
	final boolean isRefresh;

	TopicStatusListCallback(TopicStatusListAction action, boolean isRefresh) {
		this.action = action;
		this.isRefresh = isRefresh;
	}

	@Override
	public void onError(SPError error) {
		action.progressDialog.dismiss();
		// Both spinners are stopped, since it is not known whether the request was a refresh or a
		// load-more.
		action.listView.stopRefresh();
		action.listView.stopLoadMore();
		action.showToast(error.error);
	}

	@Override
	public void onSuccess(JSONObject data) {
		action.progressDialog.dismiss();
		action.listView.stopRefresh();
		action.listView.stopLoadMore();
		StatusResponse response = BeanTools.json2StatusResponse(data);
		// A missing statuses array returns here even on a refresh, so the old list stays on
		// screen.
		if (response.statuses == null) {
			return;
		}
		if (isRefresh) {
			action.statuses.clear();
			action.listView.setRefreshTime(TopicStatusListAction.timeFormat.format(new Date()));
		}
		action.statuses.addAll(response.statuses);
		// This matches the limit of 20 in loadStatuses. A page of 20 keeps load-more on, while a
		// page of 7 means no more pages and turns it off.
		action.listView.setPullLoadEnable(response.statuses.size() >= 20);
		action.adapter.notifyDataSetChanged();
	}
}
