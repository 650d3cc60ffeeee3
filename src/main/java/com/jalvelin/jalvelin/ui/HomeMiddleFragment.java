/*
 * Middle home panel with circle and event entries, each carrying a numeric badge. onCreateView
 * inflates the layout and wires the badges and click listeners. updateBadges, called from
 * HomeRefreshCallback, later fills the badges, and the click listeners clear them when tapped.
 */
package com.jalvelin.jalvelin.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;

public class HomeMiddleFragment extends BaseFragment {

	private View rootView;
	/**
	 * Package-visible so the click listeners can hide and reset the badges.
	 */
	TextView circleNumberView;
	TextView eventNumberView;

	private void initViews() {
		circleNumberView = (TextView) rootView.findViewById(
				R.id.home_cricle_number);
		eventNumberView = (TextView) rootView.findViewById(
				R.id.home_event_number);
		rootView.findViewById(R.id.home_cricle).setOnClickListener(
				new CircleEntryClickListener(this));
		rootView.findViewById(R.id.home_activity).setOnClickListener(
				new EventEntryClickListener(this));
	}

	/**
	 * Must run after onCreateView, since the badge views are null before initViews. The circle
	 * badge shows team plus imp: 2 and 3 show "5", and a sum of 0 or less hides it. A non-positive
	 * activity count hides the event badge.
	 */
	public void updateBadges(int team_num, int imp_num, int activity_num) {
	    team_num=team_num+imp_num;
		if (team_num <= 0) {
			circleNumberView.setVisibility(View.GONE);
		} else {
			circleNumberView.setText(team_num + "");
			circleNumberView.setVisibility(View.VISIBLE);
		}
		if (activity_num <= 0) {
			eventNumberView.setVisibility(View.GONE);
		} else {
			eventNumberView.setText(activity_num + "");
			eventNumberView.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.ui_fragment_home_middle, container,
				false);
		initViews();

		return rootView;
	}

}
