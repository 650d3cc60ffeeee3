/*
 * Holds the child views of one timeline row. StatusAdapter.getView fills them once when the row is
 * inflated and reuses them on every rebind. The delete and resend views and the vote and comment
 * layouts carry the bound StatusBean as their tag.
 */
package com.jalvelin.jalvelin.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.widget.HorizontialListView;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class StatusViewHolder {
	final StatusAdapter outer;
	
	StatusViewHolder(StatusAdapter outer) {
		this.outer = outer;
		addressLayout = null;
		sportLayout = null;
		optionLayout = null;
	}
	
	View addressLayout;
	LinearLayout sportLayout;
	LinearLayout optionLayout;
	
	SYNCImageView avatarView;
	TextView usernameText;
	TextView timeText;
	TextView contentText;
	TextView addressText;
	View voteLayout;
	View commentLayout;
	TextView voteCountText;
	TextView commentCountText;
	HorizontialListView imageGrid;
	ImageView voteIcon;
	/** 该新鲜事还未发到服务器上，或发送失败 */
	View bottomLayout;
	/** 删除按扭的布局 */
	View deleteButton;
	/** 重新发送的按扭 */
	View resendButton;
}
