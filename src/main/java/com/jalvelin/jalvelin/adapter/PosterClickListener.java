/*
 * Opens the HeInfoAction screen for a post's author when the avatar is tapped, passing the
 * poster's id as the "uid" extra and starting it from the adapter's activity.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.bean.PostInfo;

class PosterClickListener implements View.OnClickListener {
    final TopicPostAdapter adapter;
    final PostInfo post;

    PosterClickListener(TopicPostAdapter adapter, PostInfo post) {
        this.adapter = adapter;
        this.post = post;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.activity, HeInfoAction.class);
        intent.putExtra("uid", post.poster.id);
        adapter.activity.startActivity(intent);
    }
}
