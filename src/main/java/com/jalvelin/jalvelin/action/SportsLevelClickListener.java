/*
 * Opens the level picker for a sport row only when its checkbox tag reads "true". It sends the
 * row's SportsModel in a Bundle under "data", along with the row's position.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

class SportsLevelClickListener implements View.OnClickListener
{
	final SportsItemAdapter adapter;
	final ImageView imageView;
	final int position;
	
	SportsLevelClickListener(SportsItemAdapter adapter, ImageView imageView, int position) {
		this.adapter = adapter;
		this.imageView = imageView;
		this.position = position;
	}
	
	@Override
	public void onClick(View v) {
		
		// 如果不被选中，就不让进入级别选择了
		if (Boolean.parseBoolean("" + imageView.getTag())) {
		
			Intent sportsLevelIntent = new Intent();
			sportsLevelIntent.setClass(adapter.owner.activity, SportsLevelAction.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("data", adapter.sportsModels.get(position));
			sportsLevelIntent.putExtra("data", bundle);
			sportsLevelIntent.putExtra("position", position);
			// The result comes back to the owner under request code 100, and the position extra
			// identifies which row it belongs to.
			adapter.owner.startActivityForResult(sportsLevelIntent, 100);
			
		}

	}
	
}
