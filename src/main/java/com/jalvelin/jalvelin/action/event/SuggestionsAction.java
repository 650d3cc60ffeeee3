/*
 * Feedback menu screen with three rows. The feedback row opens FreebackAction and the FAQ row
 * opens FaqAction. Page views are reported to Baidu StatService, with the same page name at resume
 * and pause.
 */
package com.jalvelin.jalvelin.action.event;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.FreebackAction;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;

public class SuggestionsAction extends NoticeSettingActivity {

	private LinearLayout faqItem;
	private LinearLayout feedbackItem;
	private LinearLayout appStoreItem;

	private void initViews() {
		this.feedbackItem = ((LinearLayout) findViewById(R.id.action_sugg_feedb));
		this.faqItem = ((LinearLayout) findViewById(R.id.action_sugg_faq));
		this.appStoreItem = ((LinearLayout) findViewById(R.id.action_sugg_appstore));
		// The activity itself is the click listener; onClick below dispatches by view id.
		feedbackItem.setOnClickListener(this);
		faqItem.setOnClickListener(this);
		appStoreItem.setOnClickListener(this);
	}

	@Override
	public void onClick(View paramView) {
		// The base class handles its own clicks before this switch.
		super.onClick(paramView);
		switch (paramView.getId()) {
		case R.id.action_sugg_feedb:
			startActivity(new Intent(this, FreebackAction.class));
			break;
		case R.id.action_sugg_faq:
			startActivity(new Intent(this, FaqAction.class));
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ui_sp_action_suggset);
		showActionBarTitle("意见反馈", "");
		initViews();

	}

	@Override
	protected void onPause() {
        super.onPause();
        // The page name must match the one passed to onPageStart for the two calls to pair.
        StatService.onPageEnd(this, "意见反馈视图");
    }

	@Override
	protected void onResume() {
        super.onResume();
        StatService.onPageStart(this, "意见反馈视图");
    }

}
