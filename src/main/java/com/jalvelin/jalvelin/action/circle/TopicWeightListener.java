package com.jalvelin.jalvelin.action.circle;

import android.content.DialogInterface;

/**
 * Picks pin (0) or recommend (1) from the topic's edit dialog.
 */
class TopicWeightListener implements DialogInterface.OnClickListener {
	final TopicViewAction topicView;

	TopicWeightListener(TopicViewAction topicView) {
		this.topicView = topicView;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		topicView.changeWeight(which);
	}
}
