/*
 * Applies a page of hot topics to the fragment: page 1 replaces the list and later pages append to
 * it. A page shorter than pageSize disables load-more.
 */
package com.jalvelin.jalvelin.ui;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.Topic;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.List;

import org.json.JSONObject;

class TopicListCallback implements ResultCallback {
	final CircleListFragment fragment;
	TopicListCallback(CircleListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public void onError(SPError error) {
	}

	@Override
	public void onSuccess(JSONObject result) {
		List<Topic> topics = BeanTools.json2TopicList(result);
		if (topics.size() < fragment.pageSize)
			fragment.listView.setPullLoadEnable(false);
		// The clear depends only on pageNo, so a refresh replaces earlier pages while load-more
		// appends.
		if (fragment.pageNo == 1)
			fragment.topics.removeAll(fragment.topics);
		fragment.topics.addAll(topics);
		fragment.topicAdapter.notifyDataSetChanged();
		fragment.onLoadFinished();
	}
}
