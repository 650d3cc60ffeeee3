/*
 * Lists the owner's current option strings as plain white text rows. It creates one TextView per
 * new row and reuses a recycled row by resetting only its text.
 */
package com.jalvelin.jalvelin.widget;

import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

class SearchOptionAdapter extends BaseAdapter {
	final SearchSelectView mOwner;

	SearchOptionAdapter(SearchSelectView owner) {
		mOwner = owner;
	}

	@Override
	public int getCount() {
		return mOwner.options.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		if (view == null) {
			TextView tv = new TextView(mOwner.context);
			view = tv;
			tv.setGravity(Gravity.CENTER_VERTICAL);
			tv.setBackgroundColor(Color.WHITE);
			// setTextSize with only a float uses scaled pixels, while the row height of 100 is in
			// raw pixels.
			tv.setTextSize(16.0f);
			tv.setLayoutParams(new XListView.LayoutParams(
					XListView.LayoutParams.MATCH_PARENT, 100));
		}
		TextView tv = (TextView) view;
		tv.setText(mOwner.options.get(position));
		return view;
	}
}
