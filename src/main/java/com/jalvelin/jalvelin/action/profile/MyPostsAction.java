/*
 * Shows the user's posts with two action-bar tabs, one for topics they published and one for
 * replies. initViews places both tab TextViews in a custom action-bar view and routes their
 * clicks, and the home button's, to a single TabClickListener. It then marks the topics tab as
 * selected and shows its fragment. switchFragment reads selectedTab and replaces R.id.content with
 * TopicListFragment or ReplyListFragment.
 */
package com.jalvelin.jalvelin.action.profile;

import android.annotation.SuppressLint;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.ui.BaseFragment;

@SuppressLint("SimpleDateFormat")
public class MyPostsAction extends NoticeSettingActivity {


	TextView publishTopicsView;
	TextView replyView;
	/**
	 * Points at whichever of the two tab views is currently selected; switchFragment compares it
	 * by identity.
	 */
	TextView selectedTab;

	private View.OnClickListener tabClickListener = new TabClickListener(this);


	private void initViews() {
		actionBar = getActionBar();
		actionBar.setDisplayShowCustomEnabled(true);
		actionBar.setCustomView(R.layout.ui_my_posts_custom_layout);
		this.publishTopicsView = (TextView) actionBar.getCustomView()
				.findViewById(R.id.my_publish_topics);
		this.replyView = (TextView) actionBar.getCustomView().findViewById(
				R.id.my_posts_reply);

		actionBar.getCustomView().findViewById(android.R.id.home)
				.setOnClickListener(this.tabClickListener);
		this.publishTopicsView.setOnClickListener(this.tabClickListener);
		this.replyView.setOnClickListener(this.tabClickListener);

		
		// The selected tab is bold and black and the other is plain and white; topics starts out
		// selected.
		this.publishTopicsView.getPaint().setFakeBoldText(true);
		this.publishTopicsView.setTextColor(this.getResources().getColor(R.color.black));
		this.replyView.getPaint().setFakeBoldText(false);
		this.replyView.setTextColor(this.getResources().getColor(R.color.white));
		this.selectedTab = this.publishTopicsView;
		this.switchFragment();

	}

	final void switchFragment() {
		FragmentTransaction transaction = this.getFragmentManager()
				.beginTransaction();
		BaseFragment fragment = null;
		// A selectedTab that matches neither tab leaves fragment null.
		if (this.selectedTab == this.publishTopicsView) {
			fragment = new TopicListFragment();
		} else if (this.selectedTab == this.replyView) {
			fragment = new ReplyListFragment();
		}
		transaction.replace(R.id.content, fragment);
		transaction.commit();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_my_posts_layout);
		this.initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "我的帖子视图");

	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "我的帖子视图");

	}

}
