/*
 * Lists the hot topics held in SelectTopicActivity.topic_list, reading the field on every call, so
 * replacing the list and calling notifyDataSetChanged is enough to refresh. Rows reuse a
 * TopicHolder stored in the view tag.
 */
package com.jalvelin.jalvelin.action;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.Topic;

class TopicAdapter extends BaseAdapter {

	final SelectTopicActivity activity;
	
	TopicAdapter(SelectTopicActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public int getCount() {
		// A null list counts as empty, so no row is requested before data arrives.
		return activity.topic_list == null ? 0 : activity.topic_list.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.topic_list == null ? null : activity.topic_list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup parent) {

		Topic topic = activity.topic_list.get(position);
		
		TopicHolder holder = null;
		if (v == null) {
			v = LayoutInflater.from(activity).inflate(R.layout.sp_item_hot_topic, null);
			holder = new TopicHolder(this);
			holder.topicText = (TextView) v.findViewById(R.id.item_hot_topic_text);
			v.setTag(holder);
		} else {
			holder = (TopicHolder) v.getTag();
		}
		// Wraps the topic in hashes, so "run" shows as "#run#".
		holder.topicText.setText("#" + topic.topic + "#");

		return v;
	}

}
