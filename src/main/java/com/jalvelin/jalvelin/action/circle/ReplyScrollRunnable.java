/*
 * Scrolls the topic list to position postList.size() + 1. It runs after a delay once a reply has
 * been added.
 */
package com.jalvelin.jalvelin.action.circle;

class ReplyScrollRunnable implements Runnable {
    final TopicReplyCallback    owner;
    ReplyScrollRunnable(TopicReplyCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        owner.topicView.listView.setSelection(owner.topicView.postList.size() + 1);
    }
}
