package com.jalvelin.jalvelin.adapter;

import android.view.View;

import com.jalvelin.jalvelin.R;

class CommentItemClickListener implements View.OnClickListener {
	final CommentAdapter2 adapter;

	CommentItemClickListener(CommentAdapter2 adapter) {
		this.adapter = adapter;
	}

	@Override	
	public void onClick(View v) {
		// Dispatches by view id; the tag is the row's CommentBean, and adapter.activity must
		// implement CommentActionListener2.
		if (v.getId() == R.id.comment_delete_layout) {
			((CommentActionListener2) adapter.activity).onDeleteComment(v
					.getTag());
		} else if (v.getId() == R.id.comment_reply_layout) {
			((CommentActionListener2) adapter.activity).onReplyComment(v
					.getTag());
		}
	}	
}
