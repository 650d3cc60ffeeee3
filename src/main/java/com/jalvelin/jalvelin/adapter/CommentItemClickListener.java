package com.jalvelin.jalvelin.adapter;

import android.view.View;

import com.jalvelin.jalvelin.R;

class CommentItemClickListener implements View.OnClickListener {
	final StatusCommentAdapter adapter;

	CommentItemClickListener(StatusCommentAdapter adapter) {
		this.adapter = adapter;
	}

	@Override	
	public void onClick(View v) {
		// Dispatches by view id; the tag is the row's CommentBean, and adapter.activity must
		// implement StatusCommentActionListener.
		if (v.getId() == R.id.comment_delete_layout) {
			((StatusCommentActionListener) adapter.activity).onDeleteComment(v
					.getTag());
		} else if (v.getId() == R.id.comment_reply_layout) {
			((StatusCommentActionListener) adapter.activity).onReplyComment(v
					.getTag());
		}
	}	
}
