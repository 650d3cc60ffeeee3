/*
 * Handles the joined-circles response. It rebuilds the fragment's circle list as a header row
 * followed by the joined circles and sets my_role to 1 on each. It also mirrors them into the
 * application-wide teamList and the fragment's myTeams. It then chains to
 * loadRecommendCircles(false), so recommended circles are appended below without clearing; that
 * callback is the one that redraws the list.
 */
package com.jalvelin.jalvelin.ui;

import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.TeamInfoModel;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

class MyCircleCallback implements ResultCallback {
	final CircleListFragment fragment;
	MyCircleCallback(CircleListFragment theParent){
		this.fragment = theParent;
	}

	@Override
	public void onError(SPError error) {
		// On failure only the indicators stop; the list is left as it was.
		fragment.onLoadFinished();
	}

	@Override
	public void onSuccess(JSONObject result) {
		fragment.myTeams = new ArrayList<TeamInfoModel>();
		fragment.teams.removeAll(fragment.teams);
		List<TeamInfoModel> myteams = BeanTools.json2TeamInfoModelList(result);
		fragment.addHeader("我的圈子");
		SportsApplication.teamList.removeAll(SportsApplication.getInstance().teamList);
		for(TeamInfoModel team : myteams){
			team.my_role = 1;
        }
		SportsApplication.teamList.addAll(myteams);
		fragment.myTeams.addAll(myteams);
		fragment.teams.addAll(myteams);
		// The -2 hint row appears only on page 1, and only when no circle has been joined.
		if(fragment.pageNo == 1 && myteams.size() == 0){
			fragment.addEmptyHint();
		}
		fragment.loadRecommendCircles(false);
	}
}
