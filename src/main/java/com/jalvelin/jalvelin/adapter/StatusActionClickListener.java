/*
 * Dispatches taps on a status row's buttons by view id. It reads the StatusBean that StatusAdapter
 * stored as each button's tag. The comment button opens the detail screen, while vote, delete and
 * resend go to the adapter's callback. Ids other than these four are ignored.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.status.StatusDetailAction;
import com.jalvelin.jalvelin.bean.status.StatusBean;

class StatusActionClickListener implements View.OnClickListener {

	final StatusAdapter outer;

	StatusActionClickListener(StatusAdapter outer) {
		this.outer = outer;
	}

	@Override
	public void onClick(View view) {
		// 点评论的按扭，直接跳转到详情页。
		if (view.getId() == R.id.news_item_comment_layout) {
			StatusBean status = (StatusBean) view.getTag();
			Intent intent = new Intent();
			Bundle mBundle = new Bundle();
			mBundle.putSerializable("data", status);
			intent.putExtra("data", mBundle);
			intent.putExtra("iscommit", true);
			intent.setClass(outer.context, StatusDetailAction.class);
			outer.context.startActivity(intent);
		} else if (view.getId() == R.id.news_item_vote_layout) { // 点赞按扭，维护点赞数
			StatusBean status = (StatusBean) view.getTag();
			// is_voted picks the direction: an already voted status is sent to unvote, and any
			// other to vote.
			if (status.is_voted) {
				outer.callback.unvote(status, view);
			} else {
				outer.callback.vote(status, view);
			}
		} else if (view.getId() == R.id.edit_delete) {
			StatusBean status = (StatusBean) view.getTag();
			outer.callback.deleteStatus(status, view);
		} else if (view.getId() == R.id.edit_resend) {  
			StatusBean status = (StatusBean) view.getTag();
			outer.callback.resendStatus(status, view);
		}
	}
}
