/*
 * Sends a delete tap on a post row to the topic activity's toDelete, passing the post and the list
 * position the row had when it was bound.
 */
package com.jalvelin.jalvelin.adapter;

import android.view.View;

import com.jalvelin.jalvelin.bean.PostInfo;

class DeletePostClickListener implements View.OnClickListener {
    final TopicPostAdapter adapter;
    final PostInfo post;
    final int position;

    DeletePostClickListener(TopicPostAdapter adapter, PostInfo post, int position) {
        this.adapter = adapter;
        this.post = post;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.toDelete(post, position);
    }
}
