/*
 * Caches the child views of one leaderboard row. SportsDataAdapter.getView finds them once at
 * inflation and reuses them on every rebind.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class SportsDataViewHolder {
	final SportsDataAdapter outer;
	SportsDataViewHolder(SportsDataAdapter outer) {
		this.outer = outer;
	}
    RelativeLayout rankHeadBg;
	SYNCImageView headView;
	ImageView alertIcon;		// "男" "女" logo
	TextView calorieText;		// 热量
	TextView nameText;			// name
	LinearLayout rankNumLayout;	// rank number layout
	ImageView rankIcon;			// 上升下降图标
}
