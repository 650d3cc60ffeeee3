/*
 * Callbacks a host activity implements to receive a comment row's delete or reply tap.
 */
package com.jalvelin.jalvelin.adapter;

public interface CommentActionListener {
    void onDelete(Object obj);

    void onReply(Object obj);
}
