/*
 * Appends a page of recommended circles to the fragment's circle list and redraws it. On page 1 it
 * adds the recommended-section header. It clears the list first only when created with refresh set
 * to true, so the joined circles placed by MyCircleCallback survive.
 */
package com.jalvelin.jalvelin.ui;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.Tools;

import java.util.List;

import org.json.JSONObject;

class RecommendCircleCallback implements ResultCallback {
	final CircleListFragment fragment;
	final boolean refresh;

	RecommendCircleCallback(CircleListFragment theParent, boolean isrefresh) {
		this.fragment = theParent;
		this.refresh = isrefresh;
	}

	@Override
	public void onError(SPError error) {
		fragment.onLoadFinished();
	}

	@Override
	public void onSuccess(JSONObject result) {
		// Closes the progress dialog that initViews opened.
		fragment.host.progressDialog.dismiss();
		if (refresh && fragment.pageNo == 1)
			fragment.teams.removeAll(fragment.teams);
		if (fragment.pageNo == 1)
			fragment.addHeader("推荐的圈子");
		List<TeamInfoModel> teams = BeanTools.json2TeamInfoModelList(result);
		// The short-page check runs before removeJoinedTeams, so it counts the rows as the server
		// returned them.
		if (teams.size() < fragment.pageSize)
			fragment.listView.setPullLoadEnable(false);
		Tools.removeJoinedTeams(teams);
		fragment.teams.addAll(teams);
		fragment.circleAdapter.notifyDataSetChanged();
		fragment.onLoadFinished();
	}
}
