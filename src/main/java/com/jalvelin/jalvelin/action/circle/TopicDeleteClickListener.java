/*
 * On confirming the delete dialog, shows progress and requests removal of the current topic.
 * TopicDeleteCallback dismisses the dialog on both outcomes.
 */
package com.jalvelin.jalvelin.action.circle;

import android.content.DialogInterface;

/**
 * 删除话题按钮点击监听
 */
class TopicDeleteClickListener implements DialogInterface.OnClickListener {

    final TopicViewAction topicView;

    TopicDeleteClickListener(TopicViewAction topicView) {
        this.topicView = topicView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        topicView.progressDialog.show();
        topicView.topicApi.removeTopic(topicView.topicId, new TopicDeleteCallback(this));
    }
}
