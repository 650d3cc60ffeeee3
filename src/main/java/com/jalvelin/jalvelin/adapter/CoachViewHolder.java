package com.jalvelin.jalvelin.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

/**
 * Caches the child views of one coach row so a recycled row skips the lookups. Every field stays
 * null until assigned.
 */
class CoachViewHolder {
	final CoachListAdapter outer;
	CoachViewHolder(CoachListAdapter outer) {
		this.outer = outer;
	}
	
    LinearLayout coachLayout;
    LinearLayout voteLayout;
	
    LinearLayout sportsLayout;
	
	SYNCImageView avatar;
	ImageView companionIcon;
	ImageView coachIcon;
	ImageView verifiedIcon;
	
	TextView voteCountText;
	TextView nameText;
	TextView sloganText;
	TextView distanceText;
	TextView ageText;
}
