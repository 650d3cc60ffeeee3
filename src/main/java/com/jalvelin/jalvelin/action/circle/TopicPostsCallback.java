/*
 * Converts the response's "posts" array into PostInfo objects and passes them to showPosts. The
 * refresh indicator stops on both outcomes.
 */
package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.PostInfo;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 话题帖子回调
 */
class TopicPostsCallback implements ResultCallback {

	final TopicViewAction topicView;

    TopicPostsCallback(TopicViewAction topicView) {
		this.topicView = topicView;
	}

	@Override
	public void onSuccess(JSONObject data) {
		topicView.stopRefreshing();
		try {
			JSONArray array = data.getJSONArray("posts");
			// An empty page returns early, so showPosts is not called and the list stays as it
			// was.
			if (array.length() == 0)
				return;

			List<PostInfo> posts = new ArrayList<PostInfo>();
			// If any entry fails to parse, the exception skips showPosts, so none of that page's
			// posts are shown.
			for (int i = 0; i < array.length(); i++) {
				posts.add(BeanTools.json2PostInfo(array.getJSONObject(i)));
			}
			topicView.showPosts(posts);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onError(SPError error) {
		topicView.stopRefreshing();
	}
}
