/*
 * Binds one StatusBean's comment list to rows, using the very list object the status holds.
 * getView fills each row from a CommentBean: the avatar and name, a relative time from PrettyTime,
 * and the text built by SpannableUtils. It also shows a delete area only to the comment's author
 * or the status owner, plus a reply area on every row. Avatar taps come back to this adapter's
 * onClick carrying the poster id, while delete and reply taps go through CommentItemClickListener.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.action.profile.HeInfoAction;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommentBean;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;
import com.jalvelin.jalvelin.utils.SpannableUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * Lists a status's comments. Avatar taps open the poster's profile, and delete and reply taps go
 * to the activity, which must implement StatusCommentActionListener.
 */
public class StatusCommentAdapter extends BaseAdapter implements View.OnClickListener {

	public BaseActivity activity;

	public LayoutInflater inflater;

	public ArrayList<CommentBean> comments;

	private StatusBean status = null;

	/**
	 * Both formatting helpers are created once in the constructor and reused for every row.
	 */
	PrettyTime prettyTime = null;

	SimpleDateFormat dateFormat = null;

	public StatusCommentAdapter(StatusBean status, BaseActivity activity) {
		this.status = status;
		// Shares the status's list rather than copying it, so changes to status.comments followed
		// by notifyDataSetChanged update the rows.
		comments = status.comments;
		this.activity = activity;
		inflater = activity.getLayoutInflater();
		prettyTime = new PrettyTime();
		// The pattern must match the string that UtcTimeUtils.formatUtcToLocal returns; otherwise
		// every row falls back to showing that raw string.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}

	@Override
	public int getCount() {
		// A null list shows zero rows instead of throwing.
		return comments == null ? 0 : comments.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StatusCommentViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.ui_sp_comment_item, null);
			holder = new StatusCommentViewHolder();

			holder.avatar = (SYNCImageView) convertView.findViewById(R.id.comment_avatar);
			holder.fromName = (TextView) convertView.findViewById(R.id.comment_from_name);
			holder.time = (TextView) convertView.findViewById(R.id.comment_time);
			holder.content = (TextView) convertView.findViewById(R.id.comment_content);
			holder.deleteLayout = convertView.findViewById(R.id.comment_delete_layout);
			holder.replyLayout = (LinearLayout) convertView.findViewById(R.id.comment_reply_layout);

			convertView.setTag(holder);
		} else {
			holder = (StatusCommentViewHolder) convertView.getTag();
		}

		CommentBean item = comments.get(position);
		// Resets to the default photo before loadImage, so a recycled row starts from the default
		// rather than from the avatar it showed last.
		holder.avatar.setImageResource(R.drawable.ui_default_m_photo);

		holder.avatar.loadImage(Tools.getThumbUrl120x120(item.posted_by.head_url), null, (int) activity
				.getResources().getDimension(R.dimen.status_avat));
		holder.avatar.setOnClickListener(this);
		// This poster-id tag is what onClick turns back into the profile's uid.
		holder.avatar.setTag(item.posted_by.id);
		holder.fromName.setText(item.posted_by.name);
		String posteAt = UtcTimeUtils.formatUtcToLocal(item.posted_at);
		try {
			// For example, a string in the pattern from ten minutes ago is shown as PrettyTime's
			// relative phrase for ten minutes. A string in any other form raises ParseException
			// and is shown as is.
			Date date = dateFormat.parse(posteAt);
			holder.time.setText(prettyTime.format(date));
		} catch (ParseException e) {
			holder.time.setText(posteAt);
			e.printStackTrace();
		}

		holder.content.setText(SpannableUtils.buildSpannable(item.text, activity));

		// With no logged-in profile (peopleInfo null) the delete area stays hidden. Otherwise it
		// appears when the viewer wrote the comment or owns the status.
		if (SportsApplication.getInstance().peopleInfo != null
				&& (item.posted_by.id == SportsApplication.getInstance().peopleInfo.id || status.posted_by.id == SportsApplication
						.getInstance().peopleInfo.id)) {
			holder.deleteLayout.setVisibility(View.VISIBLE);
			// itemClickListener is a field initializer, which Java runs before the constructor
			// body, so it is ready by the first getView.
			holder.deleteLayout.setOnClickListener(itemClickListener);
			// The delete and reply areas both carry the CommentBean, so the activity callbacks
			// receive the whole comment.
			holder.deleteLayout.setTag(item);
		} else {
			holder.deleteLayout.setVisibility(View.GONE);
		}

		// Reply is offered on every row, whoever is viewing.
		holder.replyLayout.setTag(item);
		holder.replyLayout.setOnClickListener(itemClickListener);

		return convertView;
	}

	private View.OnClickListener itemClickListener = new CommentItemClickListener(this);

	@Override
	public void onClick(View v) {
		// Concatenating with "" turns the tag into text. An id of 42 becomes "42" and parses back
		// to 42, while a missing tag becomes "null", fails to parse and is ignored.
		String url2 = "" + v.getTag();

		try {
			int id = Integer.parseInt(url2);
			// Opens HeInfoAction for that poster, passing the id as the "uid" int extra.
			Intent intent2 = new Intent();
			intent2.setClass(activity, HeInfoAction.class);
			intent2.putExtra("uid", id);
			activity.startActivity(intent2);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}

	}

}
