/*
 * Toggles the "all" option in the sports picker. The view's String tag, "true" or "false", holds
 * its state, and turning it on clears every individual sport selection and refreshes the list.
 */
package com.jalvelin.jalvelin.action;

import android.view.View;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.SportsModel;

class SelectAllClickListener implements View.OnClickListener {

	final SelectSportsLevelAction selectSportsLevelAction;
	
	SelectAllClickListener(SelectSportsLevelAction selectSportsLevelAction) {
		this.selectSportsLevelAction = selectSportsLevelAction;
	}
	
	@Override
	public void onClick(View v) {
		// 如果“全选”是未选中的状态，就改变成选中
		if (!Boolean.parseBoolean((String) selectSportsLevelAction.selectAllView.getTag())) {
			// “全选”被选中时，ListView里面的所有Item的复选框都变成不选中
			for (SportsModel sportsModel : selectSportsLevelAction.sportsModels) {
				sportsModel.isSelected = false;
			}
			selectSportsLevelAction.adapter.notifyDataSetChanged();

			selectSportsLevelAction.checkIcon.setImageResource(R.drawable.icon_checked);
			// The tag must stay a String, because it is cast back to String before parsing.
			selectSportsLevelAction.selectAllView.setTag("true");

		} else {
			// Turning "all" off leaves the individual selections as they are.
			selectSportsLevelAction.checkIcon.setImageResource(R.drawable.icon_unchecked);
			selectSportsLevelAction.selectAllView.setTag("false");
		}
	}
	
	
	
}
