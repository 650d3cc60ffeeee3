package com.jalvelin.jalvelin.adapter;

/**
 * Receives the comment whose delete control was tapped (the control's tag), as an untyped Object.
 */
public interface CommentDeleteRequestListener {
	public void onDeleteComment(Object obj);
}
