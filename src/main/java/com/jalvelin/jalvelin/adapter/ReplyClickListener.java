/*
 * Passes a tap on a post's reply icon to the topic activity's replyPost, along with the post bound
 * to that row.
 */
package com.jalvelin.jalvelin.adapter;

import android.view.View;

import com.jalvelin.jalvelin.bean.PostInfo;

class ReplyClickListener implements View.OnClickListener {
    final TopicPostAdapter adapter;
    final PostInfo post;

    ReplyClickListener(TopicPostAdapter adapter, PostInfo post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        adapter.activity.replyPost(post);
    }
}
