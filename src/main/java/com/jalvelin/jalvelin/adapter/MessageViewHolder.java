/*
 * Caches the child views of a chat row: sender and time text, an icon, and paired left and right
 * layouts and images. It also keeps the ChatListAdapter it was built with.
 */
package com.jalvelin.jalvelin.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class MessageViewHolder {
	TextView senderText;
	TextView timeText;
	ImageView icon;
	LinearLayout rightSideLayout;
	RelativeLayout leftSideLayout;
	SYNCImageView leftImage;
	SYNCImageView rightImage;
	LinearLayout leftLayout;
	LinearLayout rightLayout;
	final ChatListAdapter adapter;
	MessageViewHolder(ChatListAdapter adapter) {
		this.adapter = adapter;
	}
}
