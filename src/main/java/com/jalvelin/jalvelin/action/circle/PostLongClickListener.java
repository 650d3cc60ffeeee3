/*
 * Removes a long-pressed child view from the reply container, finding its index among the
 * container's children.
 */
package com.jalvelin.jalvelin.action.circle;

import android.view.View;

/**
 * 长按回复edit移除回复
 */
class PostLongClickListener implements View.OnLongClickListener {

    final TopicViewAction topicView;

    PostLongClickListener(TopicViewAction topicView) {
        this.topicView = topicView;
    }

    @Override
    public boolean onLongClick(View view) {
        int index = 0;
        for (int i = 0; i < topicView.replyContainer.getChildCount(); i++) {
            if (view == topicView.replyContainer.getChildAt(i))
                index = i;
        }
        topicView.replyContainer.removeViewAt(index);
        // Returning true consumes the long press so it is not passed on further.
        return true;
    }
}
