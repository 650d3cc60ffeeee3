/*
 * Handles the recommendation request result for RecommendAction. Both outcomes close the progress
 * dialog and end the pull-to-refresh animation. Errors show the server's message, and success
 * replaces the whole list.
 */
package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.Recommend;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

class RecommendLoadCallback implements ResultCallback {
	
	final RecommendAction recommendAction;
	
	RecommendLoadCallback(RecommendAction recommendAction) {
		this.recommendAction = recommendAction;
	}

	@Override
	public void onError(SPError error) {
		recommendAction.progressDialog.dismiss();
		recommendAction.refreshView.stopRefresh();
		recommendAction.showToast(error.error);
	}

	@Override
	public void onSuccess(JSONObject json) {
		recommendAction.progressDialog.dismiss();
		recommendAction.refreshView.stopRefresh();
		// 解析JSON，放入列表
		ArrayList<Recommend> t_list = BeanTools.json2Recommends(json);
		// A null parse result leaves the existing list, adapter and refresh time untouched.
		if (t_list != null) {
			// Clearing and refilling keeps the same list object that the adapter holds.
			recommendAction.recommendList.removeAll(recommendAction.recommendList);
			recommendAction.recommendList.addAll(t_list);
			recommendAction.adapter.notifyDataSetChanged();
			recommendAction.refreshView
			.setRefreshTime(RecommendAction.dateFormat.format(new Date()));
		}
	}

}
