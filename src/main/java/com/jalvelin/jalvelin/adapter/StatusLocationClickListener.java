/*
 * Handles a tap on a status row's address, bound to that row's StatusBean. A positive gym_id opens
 * the gym screen and wins over any location. Otherwise a location opens the map with lat and lng
 * as strings, its name as the address and isLocation false. With neither, the tap does nothing.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.MapAction;
import com.jalvelin.jalvelin.action.gym.GymViewAction;
import com.jalvelin.jalvelin.bean.status.StatusBean;

class StatusLocationClickListener implements View.OnClickListener {
	
    final StatusAdapter outer;
    final StatusBean bean;
	
	StatusLocationClickListener(StatusAdapter outer, StatusBean bean) {
		this.outer = outer;
		this.bean = bean;
	}
	
	@Override
	public void onClick(View view) {
		if (bean.gym_id > 0) {
			// go to gym view action
			Intent intent = new Intent(outer.context, GymViewAction.class);
			intent.putExtra("gid", bean.gym_id);
			outer.context.startActivity(intent);
		} else if (bean.location != null) {
			Intent intent = new Intent();
	    	intent.setClass(outer.context, MapAction.class);
	    	intent.putExtra("isLocation", false);
	    	intent.putExtra("lat", String.valueOf(bean.location.lat));
	    	intent.putExtra("lng", String.valueOf(bean.location.lng));
	    	intent.putExtra("address", bean.location.name);
	    	outer.context.startActivity(intent);
		}
	}
}
