/*
 * Holds the child views of one event row for EventListAdapter. getView fills every field once,
 * when it inflates a row, and stores the holder in the row's tag so that recycled rows reuse it.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

/**
 * Child views of one event row of EventListAdapter, kept in the row's tag.
 */
class ActivityViewHolder {
	/**
	 * A back-reference to the adapter that created the holder.
	 */
	final EventListAdapter adapter;

	ActivityViewHolder(EventListAdapter adapter) {
		this.adapter = adapter;
	}

	SYNCImageView headImage;
	RelativeLayout cancelLayout;
	TextView cancelText;
	ImageView verifiedImage;
	ImageView roleImage;
	TextView nameText;
	TextView timeText;
	TextView addressText;
	TextView distanceText;
	TextView priceText;
	TextView statusText;
	TextView commentCountText;
	TextView joinCountText;
	TextView sportTypeText;
	TextView titleText;
	TextView payStateText;
}
