/*
 * Caches the five text fields of one bill row, plus the OrderListAdapter it was built with.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.TextView;

class OrderViewHolder {
	TextView name;
	TextView money;
	TextView time;
	TextView payState;
	TextView payMethod;
	
	final OrderListAdapter adapter;
	OrderViewHolder(OrderListAdapter adapter) {
		this.adapter = adapter;
	}
}
