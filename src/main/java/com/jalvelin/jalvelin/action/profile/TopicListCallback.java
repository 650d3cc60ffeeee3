/*
 * Applies one page of the user's topics from the server to TopicListFragment. On success it
 * appends the page, refreshes the adapter and ends the refresh state. On error it shows the
 * message and ends the refresh state.
 */
package com.jalvelin.jalvelin.action.profile;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.bean.Topic;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.List;

import org.json.JSONObject;

class TopicListCallback implements ResultCallback {
    final TopicListFragment fragment;

    TopicListCallback(TopicListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onError(SPError error) {
        fragment.showToast(error.error);
        fragment.listView.onRefreshComplete();
    }

    @Override
    public void onSuccess(JSONObject response) {
        List<Topic> tmpTopics = BeanTools.json2TopicList(response);
        // 50 is the page size TopicListFragment requests, so a full page means more may exist. For
        // example, 50 results enable load-more and 49 disable it.
        if (tmpTopics.size() >= 50) {
            fragment.listView.setPullLoadEnable(true);
        } else {
            fragment.listView.setPullLoadEnable(false);
        }
        // Results are always appended; for a refresh, the fragment clears the list before sending
        // the request.
        fragment.topics.addAll(tmpTopics);
        fragment.adapter.notifyDataSetChanged();
        fragment.listView.onRefreshComplete();
    }
}
