/*
 * Caches the icon, label and check views of one filter row in the row's tag.
 */
package com.jalvelin.jalvelin.widget;

import android.widget.ImageView;
import android.widget.TextView;

class FilterItemViewHolder {
	final FilterItemAdapter mAdapter;
	SYNCImageView mImage;
	TextView mText;
	ImageView mCheck;

	FilterItemViewHolder(FilterItemAdapter adapter) {
		mAdapter = adapter;
	}
}
