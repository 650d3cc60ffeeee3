/*
 * Holds the four views of one bookmark row, kept as the row's tag.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class BookmarkViewHolder {
	SYNCImageView logo;
	TextView title;
	TextView time;
	TextView desc;
}
