/*
 * Connects the list's pull gestures to RecommendAction: pull-to-refresh reloads through refresh(),
 * while load-more is a no-op.
 */
package com.jalvelin.jalvelin.action;

import com.jalvelin.jalvelin.widget.ListViewListener;

class RecommendRefreshListener implements ListViewListener {
	
	final RecommendAction recommendAction;
	
	RecommendRefreshListener(RecommendAction recommendAction) {
		this.recommendAction = recommendAction;
	}
	
	@Override
	public void onLoadMore() {
	}

	@Override
	public void onRefresh() {
		recommendAction.refresh();
	}

}
