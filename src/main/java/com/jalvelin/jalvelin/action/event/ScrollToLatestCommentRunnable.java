/*
 * Jumps the comment screen's list to position 1; CommentPostCallback posts it 50 ms after adding a
 * comment at the front.
 */
package com.jalvelin.jalvelin.action.event;

class ScrollToLatestCommentRunnable implements Runnable {

    final CommentPostCallback callback;

    ScrollToLatestCommentRunnable(CommentPostCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.listView.setSelection(1);
    }
}
