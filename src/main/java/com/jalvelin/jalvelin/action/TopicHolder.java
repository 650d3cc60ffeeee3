/*
 * Holds a hot-topic row's text view so TopicAdapter looks it up only once.
 */
package com.jalvelin.jalvelin.action;

import android.widget.TextView;

class TopicHolder {
	
	public TextView topicText;
	final TopicAdapter adapter;

	TopicHolder(TopicAdapter adapter) {
		this.adapter = adapter;
	}
	
}
