package com.jalvelin.jalvelin.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

/**
 * Caches the child views of one rank row so a recycled row skips the lookups. Every field stays
 * null until assigned.
 */
class RankViewHolder {
	final CoachListAdapter outer;
	RankViewHolder(CoachListAdapter outer) {
		this.outer = outer;
	}
	
    LinearLayout firstLayout;
    LinearLayout secondLayout;
	
    LinearLayout rankLayout;
	
	SYNCImageView avatar;
	ImageView rankIcon;
	ImageView genderIcon;
	ImageView trendIcon;
	
	TextView rankText;
	TextView nameText;
	TextView calorieText;
	TextView secondText;
	TextView thirdText;
}
