/*
 * Opens the screen for one recommend item according to its content_type. "page" opens
 * ActicleInfoAction with the url. team, activity, gym and topic open their view screens with
 * content_id under tid, aid, gid and tid respectively.
 */
package com.jalvelin.jalvelin.ui;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.ActicleInfoAction;
import com.jalvelin.jalvelin.action.circle.CircleViewAction;
import com.jalvelin.jalvelin.action.circle.TopicViewAction;
import com.jalvelin.jalvelin.action.event.EventsInfoAction;
import com.jalvelin.jalvelin.action.gym.GymViewAction;
import com.jalvelin.jalvelin.bean.Recommend;

class RecommendItemClickListener implements View.OnClickListener {

	final HomeBottomFragment fragment;
	final Recommend recommend;

	RecommendItemClickListener(HomeBottomFragment fragment,
			Recommend recommend) {
		this.fragment = fragment;
		this.recommend = recommend;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();

		if ("page".equals(recommend.content_type)) {
			intent.setClass(fragment.getActivity(), ActicleInfoAction.class);
			intent.putExtra("url", recommend.url);

		} else if ("team".equals(recommend.content_type)) {
			intent.putExtra("tid", recommend.content_id);
			intent.setClass(fragment.getActivity(),
					CircleViewAction.class);
			
		} else if ("activity".equals(recommend.content_type)) {
			intent.putExtra("aid", recommend.content_id);
			intent.setClass(fragment.getActivity(),
					EventsInfoAction.class);

		} else if ("gym".equals(recommend.content_type)) {
			intent.putExtra("gid", recommend.content_id);
			intent.setClass(fragment.getActivity(),
					GymViewAction.class);
			
		} else if ("topic".equals(recommend.content_type)) {
			intent.putExtra("tid", recommend.content_id);
			intent.setClass(fragment.getActivity(),
					TopicViewAction.class);
		} else {
			// Any other type returns before startActivity, because the intent has no target class
			// set.
			return;
		}

		// A failure to start the activity is swallowed, so tapping such an item has no visible
		// effect.
		try {
			fragment.startActivity(intent);
		} catch (Exception e) {
		}
	}

}
