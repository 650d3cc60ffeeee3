package com.jalvelin.jalvelin.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

/**
 * Child views of one favourite-gym row of GymAdapter, kept in the row's tag.
 */
class GymViewHolder {
	SYNCImageView avatar;
	TextView distance;
	TextView name;
	TextView address;
	TextView tel;
	TextView joined;
	TextView comment;
	TextView sports;
	LinearLayout stars;
}
