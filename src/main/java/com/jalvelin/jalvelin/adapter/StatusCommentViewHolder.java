/*
 * Holds one comment row's views, created once in StatusCommentAdapter.getView and stored as the
 * row's tag. deleteLayout is typed as a plain View and replyLayout as a LinearLayout, matching the
 * casts in getView.
 */
package com.jalvelin.jalvelin.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.SYNCImageView;

class StatusCommentViewHolder {

	public SYNCImageView avatar;

	public TextView fromName;

	public TextView time;

	public TextView content;

	public View deleteLayout;

	public LinearLayout replyLayout;
}
