/*
 * Binds StatusBean posts to timeline rows: avatar, name, distance and relative time, text,
 * address, photo strip, vote and comment counts, and a delete/resend bar for unsent posts. getView
 * inflates a row once, wires the shared click listeners and keeps the child views in a
 * StatusViewHolder tag. Each later call rebinds every field and re-tags the buttons with the
 * current StatusBean. Vote, delete and resend taps reach the StatusActionCallback through
 * StatusActionClickListener; photo taps open the viewer, and address taps go to
 * StatusLocationClickListener.
 */
package com.jalvelin.jalvelin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;
import com.jalvelin.jalvelin.utils.SpannableUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.HorizontialListView;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.ocpsoft.prettytime.PrettyTime;

@SuppressLint("SimpleDateFormat")
public class StatusAdapter extends BaseAdapter {
	
	private LayoutInflater inflater = null;
	
	Context context = null;
	private List<StatusBean> statuses = null;
	/**
	 * May be null; getView then hides the option layout.
	 */
	public StatusActionCallback callback = null;
	
	private PrettyTime prettyTime = null;
	private SimpleDateFormat dateFormat = null;
	
	// 有新鲜事的图片或btn跳转
	private View.OnClickListener actionClickListener = new StatusActionClickListener(this);
	// 点击后查看图片
	private AdapterView.OnItemClickListener photoClickListener = new PhotoItemClickListener(this);
	
	/**
	 * One PrettyTime and one SimpleDateFormat serve every row. The pattern must match the string
	 * UtcTimeUtils.formatUtcToLocal returns, or each row falls back to the raw time.
	 */
	public StatusAdapter(Context context, StatusActionCallback callback) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.callback = callback;
		prettyTime = new PrettyTime();
		dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	}
	
	public List<StatusBean> getStatuses() {
		return this.statuses;
	}
	
	/**
	 * Only swaps the held reference; no change notification is sent from here.
	 */
	public void setStatuses(List<StatusBean> statuses) {
		this.statuses = statuses;
	}
	
	/**
	 * Empties the held list in place, so a list object passed to setStatuses or appendStatuses is
	 * emptied too.
	 */
	public void clearStatuses() {
		if (this.statuses != null)
			this.statuses.clear();
	}
	
	/** append statuses */
	public void appendStatuses(List<StatusBean> statuses) {
		// With no list yet, the given list object itself becomes the backing list, so later
		// appends and clears change that caller's list.
		if (this.statuses == null) {
			this.statuses = statuses;
		} else {
			this.statuses.addAll(statuses);
		}		
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the adapter can be attached before any data arrives.
		return this.statuses == null ? 0 : this.statuses.size();
	}

	@Override
	public Object getItem(int position) {
		return this.statuses.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = null;
		StatusViewHolder holder = null;
		
		if (null == convertView) {
			// inflate new layout and view holder
			rowView = inflater.inflate(R.layout.ui_sp_item_status_timeline, null);
			holder = new StatusViewHolder(this);
			holder.optionLayout = (LinearLayout)rowView.findViewById(R.id.status_option_layout);
			holder.avatarView = (SYNCImageView) rowView.findViewById(R.id.news_avatar);
			holder.usernameText = (TextView) rowView.findViewById(R.id.news_username);
			holder.timeText = (TextView) rowView.findViewById(R.id.news_time);
			holder.contentText = (TextView) rowView.findViewById(R.id.news_content);
			holder.contentText.setMaxLines(8);
			holder.contentText.setEllipsize(TextUtils.TruncateAt.END);
			holder.addressText = (TextView) rowView.findViewById(R.id.news_address);
			
			holder.voteCountText = (TextView) rowView.findViewById(R.id.new_item_vote_num);
			
			holder.voteIcon = (ImageView) rowView.findViewById(R.id.vote_img);
			holder.commentCountText = (TextView) rowView.findViewById(R.id.news_item_comment_num);
			
			// 点赞和评论的按扭，添加对应的事件
			holder.voteLayout = rowView.findViewById(R.id.news_item_vote_layout);
			// One listener instance serves all rows. It tells the buttons apart by id and gets the
			// status from the tags set on each bind.
			holder.voteLayout.setOnClickListener(actionClickListener);
			holder.commentLayout = rowView.findViewById(R.id.news_item_comment_layout);
			holder.commentLayout.setOnClickListener(actionClickListener);
			
			// delete and resend button
			holder.bottomLayout = rowView.findViewById(R.id.edit_layout);
			holder.deleteButton = rowView.findViewById(R.id.edit_delete);
			holder.deleteButton.setOnClickListener(actionClickListener);
			holder.resendButton = rowView.findViewById(R.id.edit_resend);
			holder.resendButton.setOnClickListener(actionClickListener);
			
			holder.imageGrid = (HorizontialListView) rowView.findViewById(R.id.news_image_gridview);
			holder.imageGrid.setOnItemClickListener(photoClickListener);
			
			// 地址
			holder.addressLayout = rowView.findViewById(R.id.news_address_layout);
			
			// 所在地点，时间
			holder.sportLayout = (LinearLayout) rowView.findViewById(R.id.news_sport_layout);

			rowView.setTag(holder);
		} else {
			// rebind holder.
			rowView = convertView;
			holder = (StatusViewHolder)rowView.getTag();
		}
		
		StatusBean status = this.statuses.get(position);
		
		String imageUrl = null;
		// Any target_type ending in "user" shows the gender default and loads a 120x120 thumbnail.
		// activity and gym show their icons and load a 180x180 thumbnail, and team keeps its icon
		// with no URL. A type matching none leaves the URL null.
		if (status.target_type.endsWith("user")) {
			// 用户发出的状态，如果没有头像，就显示默认
			if ("f".equals(status.target.gender)) {
				holder.avatarView.setImageResource(R.drawable.ui_default_f_photo);
			} else {
				holder.avatarView.setImageResource(R.drawable.ui_default_m_photo);
			}
			imageUrl = Tools.getThumbUrl120x120(status.target.head_url);
		} else if ("activity".equals(status.target_type)) {
			holder.avatarView.setImageResource(R.drawable.ui_event_icon);
			imageUrl = Tools.getThumbUrl180x180(context, status.target.head_url);
		} else if ("team".equals(status.target_type)) {
			holder.avatarView.setImageResource(R.drawable.ui_circle_icon);
			imageUrl = null;
		} else if ("gym".equals(status.target_type)) {
			holder.avatarView.setImageResource(R.drawable.ui_venue_icon);
			imageUrl = Tools.getThumbUrl180x180(context, status.target.head_url);
		}
		
		// 异步加载头像
		int dim = (int) context.getResources().getDimension(R.dimen.status_avat);
		// dim is the status_avat dimension converted to pixels and truncated to an int.
		holder.avatarView.displayImage(imageUrl, null, dim);
		// Tags are reset on every bind because rows are recycled; StatusActionClickListener reads
		// the status back from them.
		holder.commentLayout.setTag(status);
		holder.voteLayout.setTag(status);
		holder.deleteButton.setTag(status);
		holder.resendButton.setTag(status);
		
		// 如果已经发送到了服务器端，就不显示此按扭栏，反之显示。
		if (status.id > 0) {
			holder.bottomLayout.setVisibility(View.GONE);
		} else if (status.is_sending) {
			holder.bottomLayout.setVisibility(View.GONE);
		} else {
			holder.bottomLayout.setVisibility(View.VISIBLE);
		}
		
		// 图片
		if (status.photos == null || status.photos.size() == 0) {
			holder.imageGrid.setVisibility(View.GONE);
		} else {
			holder.imageGrid.setPhotoList(status.photos);
			holder.imageGrid.setVisibility(View.VISIBLE);
			rowView.invalidate();
		}
		
		holder.usernameText.setText(status.target.name);

		// 将posted_at格式化成yyyy-MM-dd HH:mm:ss
		String time = UtcTimeUtils.formatUtcToLocal(status.posted_at);
		// The text is built as an optional "<distance>km | " prefix followed by the time.
		StringBuffer timeBuff = new StringBuffer(); 
		if (status.location != null) {
			timeBuff.append(Tools.getDistanceKm(status.location.lng, status.location.lat));
			timeBuff.append("km | ");
		}
		
		TextView v = (TextView) holder.sportLayout.findViewById(R.id.news_sport_name);
		// When the local time string parses with dateFormat, PrettyTime turns it into relative
		// text and the sport layout is shown. On ParseException the raw string is appended instead
		// and the sport layout is hidden. Both paths write the same text to timeText and
		// news_sport_name.
		try {
			Date temp = (Date) dateFormat.parse(time);
			timeBuff.append(prettyTime.format(temp));
			holder.timeText.setText(timeBuff.toString());
			holder.sportLayout.setVisibility(View.VISIBLE);
			v.setText(timeBuff.toString());
		} catch (ParseException ex) {
			timeBuff.append(time);
			holder.timeText.setText(timeBuff.toString());
			holder.sportLayout.setVisibility(View.GONE);
			v.setText(timeBuff.toString());
			
			ex.printStackTrace();
		}
		
		// With no callback the option layout is hidden, since vote, delete and resend taps all go
		// through the callback.
		if (callback == null) {
			holder.optionLayout.setVisibility(View.GONE);
		}

		// judge whether show location or not.
		if (status.address == null || status.address.equals("")) {
			holder.addressLayout.setVisibility(View.INVISIBLE);
		} else{
			holder.addressLayout.setVisibility(View.VISIBLE);
		}
		
		// The shown text is the location's name, not the address checked above; with no location
		// it is empty.
		String locationName = status.location != null ? status.location.name : "";
		Log.e("name", locationName + ":" + status.address);
		holder.addressText.setText(locationName);
		// A new listener on each bind captures this row's status, so a recycled view opens the
		// current post's place.
		holder.addressText.setOnClickListener(new StatusLocationClickListener(this, status));

		// Text that is null or only whitespace hides the content view.
		if (status.text == null || status.text.trim().equals("")) {
			holder.contentText.setVisibility(View.GONE);
		} else {
			holder.contentText.setVisibility(View.VISIBLE);
			holder.contentText.setText(SpannableUtils.buildSpannable(status.text, context));
			Tools.linkifyText(holder.contentText, context);
		}
		
		if (status.is_voted) {
			holder.voteIcon.setImageResource(R.drawable.ui_status_likeyes);
		} else {
			holder.voteIcon.setImageResource(R.drawable.ui_status_like);
		}
		
		holder.voteCountText.setText("" + status.votes_count);
		holder.commentCountText.setText("" + status.comments_count);
			
		return rowView;
	}

}
