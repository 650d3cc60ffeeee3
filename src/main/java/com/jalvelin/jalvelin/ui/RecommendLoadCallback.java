/*
 * Replaces HomeBottomFragment's recommend list and pager pages with a freshly parsed response,
 * then refreshes the pager; an error is shown as a toast with its text.
 */
package com.jalvelin.jalvelin.ui;

import com.jalvelin.jalvelin.bean.BeanTools;
import com.jalvelin.jalvelin.bean.Recommend;
import com.jalvelin.jalvelin.bean.SPError;
import com.jalvelin.jalvelin.callback.ResultCallback;

import java.util.ArrayList;

import org.json.JSONObject;

class RecommendLoadCallback implements ResultCallback {

	final HomeBottomFragment fragment;

	RecommendLoadCallback(HomeBottomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onError(SPError error) {
		fragment.showToast(error.error);
	}

	@Override
	public void onSuccess(JSONObject response) {
		ArrayList<Recommend> newRecommends = BeanTools
				.json2Recommends(response);
		// A null parse result leaves the existing items and pages untouched.
		if (null != newRecommends) {
			fragment.recommends.removeAll(fragment.recommends);
			fragment.pageViews.removeAll(fragment.pageViews);
			fragment.recommends.addAll(newRecommends);
			int count = fragment.recommends.size();
			for (int i = 0; i < count; i++) {
				// A view that fails to build is skipped, so pageViews can end up shorter than
				// recommends.
				try {
					fragment.pageViews.add(fragment
							.createRecommendView(fragment.recommends
									.get(i)));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			fragment.pagerAdapter.notifyDataSetChanged();
			// The indicator is set up and the first auto-scroll message (what 0, after 5000 ms) is
			// queued only on the first successful load; later loads reuse them.
			if (null == fragment.pageIndicator) {
				fragment.initIndicator();
				fragment.autoScrollHandler.sendEmptyMessageDelayed(0, 5000);
			}
		}
	}

}
