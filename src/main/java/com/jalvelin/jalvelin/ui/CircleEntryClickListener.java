/*
 * Click handler for the home circle entry: it opens MyCricleListAction from the fragment's
 * activity and then hides the circle badge, leaving the badge text unchanged.
 */
package com.jalvelin.jalvelin.ui;

import android.content.Intent;
import android.view.View;

import com.jalvelin.jalvelin.action.circle.MyCricleListAction;

class CircleEntryClickListener implements View.OnClickListener {

	final HomeMiddleFragment fragment;

	CircleEntryClickListener(HomeMiddleFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(fragment.getActivity(), MyCricleListAction.class);
		fragment.startActivity(intent);
		fragment.circleNumberView.setVisibility(View.GONE);
	}

}
