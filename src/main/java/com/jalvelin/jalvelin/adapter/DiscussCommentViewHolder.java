package com.jalvelin.jalvelin.adapter;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

/**
 * Keeps one discussion comment row's views so recycled rows skip lookups.
 */
class DiscussCommentViewHolder {
	public SYNCImageView avatar;

	public TextView name;

	public TextView time;

	public TextView content;

	public LinearLayout deleteLayout;
}
