/*
 * Click handler for the recommend "more" entry; it opens RecommendAction from the fragment's
 * activity and passes no extras.
 */
package com.jalvelin.jalvelin.ui;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.RecommendAction;

class RecommendMoreClickListener implements View.OnClickListener {

	final HomeBottomFragment fragment;

	RecommendMoreClickListener(HomeBottomFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), RecommendAction.class);
		fragment.startActivity(intent);
	}

}
