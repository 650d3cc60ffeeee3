/*
 * Fills the sports-data share card from the server response. The first daily record sets duration,
 * distance, steps, calories and a level badge; with no records the card shows zeros and a no-data
 * note. The date, user name, avatar and gender come from SportsDataAction's own fields.
 */
package com.jalvelin.jalvelin.action;

import android.view.View;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;
import com.jalvelin.jalvelin.utils.Tools;

import org.json.JSONException;
import org.json.JSONObject;

class SportsDataLoadCallback implements ResultCallback {

	final SportsDataAction owner;
	
	SportsDataLoadCallback(SportsDataAction owner) {
		this.owner = owner;
	}
	
	@Override
	public void onError(SPError error) {
		owner.progressDialog.dismiss();

	}

	@Override
	public void onSuccess(JSONObject json) {
		
		owner.progressDialog.dismiss();
		
		try {
			
			// Both tables are indexed by the server's level, so only levels 0 to 3 have an image;
			// level 2 picks the third entry of each.
			int levelBackgrouds[] = { R.drawable.share_sports_data_grade_level1,
					R.drawable.share_sports_data_grade_level2,
					R.drawable.share_sports_data_grade_level3,
					R.drawable.share_sports_data_grade_level4 };

			int levelImages[] = { R.drawable.share_sports_data_grade1,
					R.drawable.share_sports_data_grade2,
					R.drawable.share_sports_data_grade3,
					R.drawable.share_sports_data_grade4 };
			
			JSONObject data = null;
			// Only the first daily entry is shown; later entries are ignored.
			if(json.getJSONArray("dailies").length() > 0){
				data = json.getJSONArray("dailies").getJSONObject(0);
				owner.durationText.setText(Tools.formatDuration(data.getInt("duration")));
				owner.distanceText.setText(data.getInt("distance") + "公里");
				// speedText shows the step count.
				owner.speedText.setText(data.getInt("steps") + "步");
				owner.kaText.setText(data.getInt("calories") + "千卡");
				int level = data.getInt("level");
				owner.levelImage.setImageResource(levelBackgrouds[level]);
				owner.gradeImage.setImageResource(levelImages[level]);
				owner.shareView.findViewById(R.id.top_nodata_tv).setVisibility(View.GONE);
			}else {
				owner.durationText.setText("0小时0分");
				owner.distanceText.setText("0公里");
				owner.speedText.setText("0步");
				owner.kaText.setText("0千卡");
				owner.shareView.findViewById(R.id.top_nodata_tv).setVisibility(View.VISIBLE);
				// 等级为0
				owner.levelImage.setImageResource(levelBackgrouds[0]);
				owner.gradeImage.setImageResource(levelImages[0]);
			}
			
			// 日期
			owner.timeText.setText(owner.recordTime);
			// 用户信息
			owner.usernameText.setText(owner.peopleInfo.name);
			owner.avatarImage.loadRoundedImage(owner.peopleInfo.head_url, null,
					owner.getResources().getDimensionPixelSize(R.dimen.min_height));
			// Any gender other than "f", including null, shows the boy icon.
			if ("f".equals(owner.peopleInfo.gender)) {
				owner.genderImage.setImageResource(R.drawable.ui_girl);
			} else {
				owner.genderImage.setImageResource(R.drawable.ui_boy);
			}

		} catch (JSONException e) {
			// A JSON error stops filling midway, so the date and user info below may be left
			// unset.
			e.printStackTrace();

		}

	}

}
