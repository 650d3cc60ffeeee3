/*
 * Holds a post and its list position, so confirming the delete dialog can send the removal and let
 * PostDeleteCallback drop that entry.
 */
package com.jalvelin.jalvelin.action.circle;

import android.content.DialogInterface;

import com.jalvelin.jalvelin.bean.PostInfo;

class PostDeleteClickListener implements DialogInterface.OnClickListener {
    final TopicViewAction    topicView;
    final PostInfo              post;
    /**
     * Index into topicView.postList that PostDeleteCallback removes on success.
     */
    final int                   position;

    PostDeleteClickListener(TopicViewAction topicView, PostInfo post, int position) {
        this.topicView = topicView;
        this.post = post;
        this.position = position;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        topicView.topicApi.removePost(post.id, new PostDeleteCallback(this));
    }
}
