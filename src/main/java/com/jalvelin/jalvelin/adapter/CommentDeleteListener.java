package com.jalvelin.jalvelin.adapter;

import android.view.View;

import com.jalvelin.jalvelin.R;

class CommentDeleteListener implements View.OnClickListener {
	
	final CommentAdapter host;
	
	CommentDeleteListener(CommentAdapter host) {
		this.host = host;
	}
	
	@Override
	public void onClick(View view) {
		// The host's activity must implement CommentDeleteRequestListener. It receives whatever is in
		// the clicked view's tag.
		if (view.getId() == R.id.comment_delete_layout) {
			((CommentDeleteRequestListener)host.activity).onDeleteComment(view.getTag());
		}		
	}
}
