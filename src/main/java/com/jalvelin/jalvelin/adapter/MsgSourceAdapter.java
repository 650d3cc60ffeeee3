/*
 * Fills the message-source list using two view types that share one row layout. A source_type of 3
 * gets the header type, with a fixed icon, a fixed title and the last text. Every other source
 * gets the item type, which is rendered by bindAvatar and bindTitle. bindAvatar picks a fixed icon
 * or a network load by source type and shows the unread marker. Avatar loads store the URL as the
 * view's tag, and MsgSourceAvatarLoadingListener checks that tag on completion.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.MsgSourceInfo;
import com.jalvelin.jalvelin.utils.SpannableUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.List;

public class MsgSourceAdapter extends BaseAdapter {

	/**
	 * View type ids must lie in 0 to getViewTypeCount() - 1, here 0 and 1, because ListView uses
	 * them to index its recycler.
	 */
	private final int TYPE_HEADER = 0;
	private final int TYPE_ITEM = 1;

	private Context context;
	private LayoutInflater inflater;

	/**
	 * 消息源列表
	 */
	private List<MsgSourceInfo> items;

	public MsgSourceAdapter(Context c, List<MsgSourceInfo> items) {
		this.inflater = LayoutInflater.from(c);
		this.items = items;
		this.context = c;
	}

	/**
	 * 渲染头像及未读提示
	 */
	private void bindAvatar(MsgSourceInfo item, ImageView follow,
			SYNCImageView avatar) {

		// Clearing the tag first means a load still pending for this recycled view no longer
		// matches it. loadAvatar sets a fresh tag when a new load is needed.
		avatar.setTag(null);
		if (item.source_type == -1) { // 系统广播
			avatar.setImageResource(R.drawable.icon_sysmsg);
		} else if (item.source_type == 0) { // 个人广播
			// A personal source falls back to the default photo only when it has no head timestamp
			// and an empty URL; if either is present, the URL is loaded.
			if (item.source_head_at == 0 && "".equals(item.getHeadUrl())) {
				avatar.setImageResource(R.drawable.ui_default_m_photo);
			} else {
				loadAvatar(avatar, item.getHeadUrl());
			}
		} else if (item.source_type == 3) { // 公众号
			avatar.setImageResource(R.drawable.icon_dingyuehao);
		} else { // 组广播
			// A group source checks only the head timestamp: 0 gives the group icon, and anything
			// else loads the URL.
			if (item.source_head_at == 0) {
				avatar.setImageResource(R.drawable.ui_circle_icon);
			} else {
				loadAvatar(avatar, item.getHeadUrl());
			}
		}
		// The marker is shown while the source is unread and hidden once read is true.
		follow.setVisibility(item.read ? View.GONE : View.VISIBLE);
	}

	/**
	 * 渲染标题
	 */
	private void bindTitle(MsgSourceInfo item, TextView title, TextView content) {

		if (item.source_type == 3) {
			title.setText("公众号");
		} else {
			title.setText(SpannableUtils.buildSpannable(item.source_name,
					context));
			content.setText(SpannableUtils.buildSpannable(item.last_text, context));
		}
	}

	/**
	 * 渲染头像
	 * 
	 * @param avatar
	 *            头像
	 * @param url
	 *            头像地址
	 */
	private void loadAvatar(SYNCImageView avatar, String url) {
		avatar.setTag(url);
		float side = context.getResources().getDimension(
				R.dimen.avatar_medium_width);
		// The pixel size of the dimension is passed through Tools.dpToPx and used as the requested
		// image side.
		avatar.loadImage(url,
				new MsgSourceAvatarLoadingListener(this, avatar),
				Tools.dpToPx(context, side));
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Only source_type 3 decides the type, so getViewTypeCount must stay at 2 for these two
		// values.
		return items.get(position).source_type == 3 ? TYPE_HEADER : TYPE_ITEM;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MsgSourceInfo item = items.get(position);
		int type = getItemViewType(position);

		ItemHolder holder;
		// Both view types inflate the same layout, so one ItemHolder shape serves either type.
		if (convertView == null) {
			holder = new ItemHolder(this);
			convertView = inflater.inflate(R.layout.sp_item_msgfragment, null);

			holder.avatar = (SYNCImageView) convertView.findViewById(R.id.image);
			holder.image = (ImageView) convertView
					.findViewById(R.id.alert_icon);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.content = (TextView) convertView.findViewById(R.id.message);
			holder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(holder);
		} else {
			holder = (ItemHolder) convertView.getTag();
		}

		// A header row sets its avatar, name and content directly and does not touch the unread
		// marker. ListView recycles a view only within its own type, so header rows keep the
		// marker state from when they were inflated.
		if (type == TYPE_HEADER) {
			holder.avatar.setImageResource(R.drawable.icon_dingyuehao);
			holder.name.setText("公众号");
			holder.content.setText(SpannableUtils.buildSpannable(item.last_text,
					context));
		} else if (type == TYPE_ITEM) {
			bindAvatar(item, holder.image, holder.avatar);
			bindTitle(item, holder.name, holder.content);
		}
		// item.time is parsed with the pattern "yyyy-MM-dd HH:mm:ss" before being shown as a
		// relative time.
		holder.time.setText(Tools.formatRelativeTimeNow(item.time,
				"yyyy-MM-dd HH:mm:ss"));

		return convertView;
	}
}
