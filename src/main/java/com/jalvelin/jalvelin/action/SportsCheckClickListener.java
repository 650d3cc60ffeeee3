/*
 * Toggles one sport row's checkbox in the sports picker, updating both the row's views and the
 * adapter's SportsModel at the stored position. Checking a sport also clears the "all" option, and
 * the check is refused once six sports are already selected.
 */
package com.jalvelin.jalvelin.action;

import android.view.View;
import android.widget.ImageView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.SportsModel;

class SportsCheckClickListener implements View.OnClickListener {

	final SportsItemAdapter adapter;
	SportsItemHolder holder = null;
	int position = 0;
	
	
	public SportsCheckClickListener(SportsItemAdapter adapter, SportsItemHolder holder,
			int position) {
		this.adapter = adapter;
		this.holder = holder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		ImageView imageView = holder.checkIcon;
		
		// The icon's tag string, set here and by the adapter, is the source of the row's checked
		// state.
		if (Boolean.parseBoolean("" + holder.checkIcon.getTag())) {
			// 改变成未选中的状态
			imageView.setImageResource(R.drawable.icon_unchecked);
			imageView.setTag("false");
			// 改变数据源
			adapter.sportsModels.get(position).isSelected = false;
			
			holder.roleText.setVisibility(View.GONE);
			holder.levelText.setVisibility(View.GONE);
			
		} else {
			// 如果“全选”处于选中状态，把它变成不选中的状态
			adapter.owner.checkIcon.setImageResource(R.drawable.icon_unchecked);
			adapter.owner.selectAllView.setTag("false");
			// 计算已经选中的数量，最多6个
			int count = 0;
			for (SportsModel model : adapter.sportsModels) {
				if (model.isSelected) {
					count++;
				}
			}
			// With five selected, a sixth is allowed; with six already selected, the toast appears
			// and the row stays unchecked, though "all" has already been cleared.
			if (count < 6) {
				// 改变成选中的状态
				imageView.setImageResource(R.drawable.icon_checked);
				imageView.setTag("true");
				// 改变数据源
				adapter.sportsModels.get(position).isSelected = true;
				
				holder.roleText.setVisibility(View.VISIBLE);
				
			} else {
				adapter.owner.activity.showToast("最多选择6个运动类型");
			}
		}

	}

}
