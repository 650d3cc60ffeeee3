/*
 * Opens the profile screen HeInfoAction for the person who posted one comment. The adapter's
 * activity serves as both the Intent context and the launcher, so it must be set before a click
 * arrives.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.bean.ActivityCommentBean;

class CommentAvatarClickListener implements View.OnClickListener {
    final CommentAdapter adapter;
    final ActivityCommentBean bean;

    CommentAvatarClickListener(CommentAdapter adapter, ActivityCommentBean bean) {
        this.adapter = adapter;
        this.bean = bean;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent(adapter.activity, HeInfoAction.class);
        // The poster's id is passed under the "uid" extra, so posted_by must be non-null when the
        // click happens.
        intent.putExtra("uid", bean.posted_by.id);
        adapter.activity.startActivity(intent);
    }
}
