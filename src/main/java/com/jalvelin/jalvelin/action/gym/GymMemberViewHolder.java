/*
 * Keeps one member row's avatar and text views, filled by GymMemberAdapter when the row is
 * inflated and reused when the row is recycled.
 */
package com.jalvelin.jalvelin.action.gym;

import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class GymMemberViewHolder {
	final GymMemberAdapter adapter;
	
	GymMemberViewHolder(GymMemberAdapter adapter) {
		this.adapter = adapter;
	}
	
	SYNCImageView avatar;
	TextView nameText;
	TextView distanceText;
	TextView ageText;
	TextView sloganText;
}
