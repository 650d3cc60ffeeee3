/*
 * Caches one system-message row's avatar, name, action button and message views for reuse by
 * SystemMsgAdapter.getView.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.Button;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class SystemMsgViewHolder {
	final SystemMsgAdapter outer;
	SystemMsgViewHolder(SystemMsgAdapter outer) {
		this.outer = outer;
	}
	SYNCImageView avatarView;
	TextView nameText;
	Button actionButton;
	TextView messageText;
}
