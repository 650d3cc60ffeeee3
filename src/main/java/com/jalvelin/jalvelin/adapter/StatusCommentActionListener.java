/*
 * StatusCommentAdapter casts its activity to this type and calls it, with the tapped view's tag,
 * when a comment's delete or reply area is tapped.
 */
package com.jalvelin.jalvelin.adapter;

public interface StatusCommentActionListener {
	public void onDeleteComment(Object obj);	
	public void onReplyComment(Object obj);
}
