/*
 * Opens the detail screen for a tapped recommendation. The item's content_type picks the target
 * activity and the extra key for its content_id, or the url for pages. Unknown types do nothing,
 * and a failure to start the activity is swallowed.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jalvelin.jalvelin.action.circle.CircleViewAction;
import com.jalvelin.jalvelin.action.circle.TopicViewAction;
import com.jalvelin.jalvelin.action.event.EventsInfoAction;
import com.jalvelin.jalvelin.action.gym.GymViewAction;
import com.jalvelin.jalvelin.bean.Recommend;

class RecommendItemClickListener implements AdapterView.OnItemClickListener {
	
	final RecommendAction recommendAction;
	
	RecommendItemClickListener(RecommendAction recommendAction) {
		this.recommendAction = recommendAction;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int index, long id) {
		
		// List position 1 maps to recommendList index 0; the offset fits a list whose first row is
		// not a recommendation.
		Recommend recommend = recommendAction.recommendList.get(index - 1);
		
		Intent intent = new Intent();
		
		if("page".equals(recommend.content_type)){
			
			intent.setClass(recommendAction.activity, ActicleInfoAction.class);
			intent.putExtra("url", recommend.url);

		}else if("team".equals(recommend.content_type)){
			
			// Team and topic both use the tid key but open different screens.
			intent.putExtra("tid", recommend.content_id);
			intent.setClass(recommendAction.activity, CircleViewAction.class);
			
		}else if("activity".equals(recommend.content_type)){
			
			intent.putExtra("aid", recommend.content_id);
			intent.setClass(recommendAction.activity, EventsInfoAction.class);
			
		}else if("gym".equals(recommend.content_type)){
			
			intent.putExtra("gid", recommend.content_id);
			intent.setClass(recommendAction.activity, GymViewAction.class);
			
		}else if("topic".equals(recommend.content_type)){
			
			intent.putExtra("tid", recommend.content_id);
			intent.setClass(recommendAction.activity, TopicViewAction.class);

		}else {
			// Any other content_type leaves the tap ignored, and no activity is started.
			return;
		}
		try {
			recommendAction.startActivity(intent);
		} catch (Exception e) {
		}

	}

}
