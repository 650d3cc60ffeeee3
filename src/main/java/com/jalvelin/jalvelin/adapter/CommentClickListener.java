/*
 * Routes taps on a comment row's delete or reply layout to the adapter's activity, passing the
 * tapped view's tag (the bound CommentBean) to onDelete or onReply.
 */
package com.jalvelin.jalvelin.adapter;

import android.view.View;

import com.jalvelin.jalvelin.R;

class CommentClickListener implements View.OnClickListener {
    final CommentListAdapter adapter;

    CommentClickListener(CommentListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The activity is cast to CommentActionListener on each tap, so the host activity must
        // implement that interface.
        if (v.getId() == R.id.comment_delete_layout) {
            ((CommentActionListener) this.adapter.activity).onDelete(v.getTag());
        } else if (v.getId() == R.id.comment_reply_layout) {
            ((CommentActionListener) this.adapter.activity).onReply(v.getTag());
        }
    }
}
