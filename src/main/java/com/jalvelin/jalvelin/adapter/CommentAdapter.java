/*
 * Supplies comment rows to a list. Each row shows the author's avatar, name, relative posting time
 * and content with emoticon spans, and views are reused through a holder kept in the row's tag.
 * The delete control appears in modes 100 and 200, or when the comment's author is the signed-in
 * user. One shared delete listener reads the comment from the control's tag, while avatar taps and
 * image loads get per-row listener objects bound to this adapter.
 */
package com.jalvelin.jalvelin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.ActivityCommentBean;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;
import com.jalvelin.jalvelin.utils.SpannableUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

public class CommentAdapter extends BaseAdapter {
	public ArrayList<ActivityCommentBean> comments = null;
	public NoticeSettingActivity activity = null;
	public LayoutInflater inflater = null;
	public int mode;
	/**
	 * Formats a date as text relative to the current time.
	 */
	PrettyTime prettyTime = null;
	/**
	 * Parses the local time string built for each comment; a string in another pattern fails and
	 * leaves the time blank.
	 */
	SimpleDateFormat dateFormat = null;

	private View.OnClickListener deleteListener = new CommentDeleteListener(this);

	public CommentAdapter(ArrayList<ActivityCommentBean> comments,
			NoticeSettingActivity activity, int mode) {
		this.comments = comments;
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		this.mode = mode;
		this.prettyTime = new PrettyTime();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * Tags the view with the URL it should show, then loads that URL with a listener holding the
	 * same URL; the target size comes from the small avatar dimension.
	 */
	private void loadAvatar(SYNCImageView iv, String iconUrl) {
		iv.setTag(iconUrl);
		iv.loadImage(iconUrl, new DiscussCommentAvatarListener(this, iconUrl),
				Tools.dpToPx(activity,
						activity.getResources().getDimensionPixelSize(
								R.dimen.avatar_small_width)));
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns no item; getView takes each row's comment straight from comments.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		DiscussCommentViewHolder holder = null;
		// A null convertView means there is no row to recycle: inflate it and cache the child
		// views in a holder; otherwise reuse the holder from the tag.
		if (convertView == null) {
			// 加载列表item布局
			convertView = inflater.inflate(
					R.layout.sp_activity_comment_item, null);

			holder = new DiscussCommentViewHolder();
			holder.avatar = (SYNCImageView) convertView
					.findViewById(R.id.comment_avatar);
			holder.name = (TextView) convertView
					.findViewById(R.id.comment_from_name);
			holder.time = (TextView) convertView
					.findViewById(R.id.comment_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.comment_content);
			holder.deleteLayout = (LinearLayout) convertView
					.findViewById(R.id.comment_delete_layout);

			convertView.setTag(holder);
		} else {
			holder = (DiscussCommentViewHolder) convertView.getTag();
		}

		ActivityCommentBean comment = comments.get(position);

		// 加载头像
		if (!"".equals(comment.posted_by.head_url)
				&& comment.posted_by.head_url != null) {
			loadAvatar(holder.avatar,
					Tools.getThumbUrl120x120(comment.posted_by.head_url));
		} else {
			holder.avatar
					.setImageResource(R.drawable.ui_default_m_photo);
		}
		// 设置用户名
		holder.name.setText(comment.posted_by.name);

		// The UTC timestamp is turned into a local string and parsed back into a Date for
		// PrettyTime; a parse failure leaves the time empty.
		String formattedDate = UtcTimeUtils.formatUtcToLocal(comment.posted_at);
		Date d;
		try {
			d = dateFormat.parse(formattedDate);
			holder.time.setText(prettyTime.format(d));
		} catch (ParseException e) {
			holder.time.setText("");
			e.printStackTrace();
		}

		// 加载评论内容，加[默认]表情显示
		holder.content.setText(SpannableUtils.buildSpannable(
				comment.text, activity));

		// Modes 100 and 200 show delete on every comment; otherwise it shows only on the signed-in
		// user's own comments, and only once a profile is loaded.
		if (mode == 100 || mode == 200
				|| (SportsApplication.getInstance().peopleInfo != null && comment.posted_by.id == SportsApplication
						.getInstance().peopleInfo.id)) {
			holder.deleteLayout.setVisibility(View.VISIBLE);
			holder.deleteLayout.setOnClickListener(deleteListener);
			// The shared listener gets no per-row state except this tag, which carries the row's
			// comment.
			holder.deleteLayout.setTag(comment);
		} else {
			holder.deleteLayout.setVisibility(View.GONE);
		}

		// A new listener is made on each bind so it holds this row's comment.
		holder.avatar.setOnClickListener(new CommentAvatarClickListener(this,
				comment));
		return convertView;
	}
}
