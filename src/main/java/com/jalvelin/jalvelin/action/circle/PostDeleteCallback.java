/*
 * Drops a deleted post from the topic's list by the position captured when the delete dialog was
 * built, then refreshes the adapter.
 */
package com.jalvelin.jalvelin.action.circle;

import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import org.json.JSONObject;

class PostDeleteCallback implements ResultCallback {
    final PostDeleteClickListener parent;

    PostDeleteCallback(PostDeleteClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onError(SPError error) {
        // do nothing
    }

    @Override
    public void onSuccess(JSONObject data) {
        // Removal goes by index, so the list must not have shifted since the listener was created.
        parent.topicView.postList.remove(parent.position);
        parent.topicView.postAdapter.notifyDataSetChanged();
    }
}
