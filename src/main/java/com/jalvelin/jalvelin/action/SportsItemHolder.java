/*
 * Caches one sports row's views so the adapter looks them up only when the row is inflated; the
 * adapter and listeners read and set these fields directly.
 */
package com.jalvelin.jalvelin.action;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class SportsItemHolder {
	
	final SelectSportsLevelAction owner;
	
	SportsItemHolder(SelectSportsLevelAction owner) {
		this.owner = owner;
		this.levelLayout = null;
	}
	
	RelativeLayout levelLayout;
	SYNCImageView icon ;// 图标
	TextView nameText ;// 名称
	TextView roleText; // 角色
	TextView levelText ;// 级别
	ImageView checkIcon;// 复选框
}
