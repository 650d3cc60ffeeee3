/*
 * Shows the selectable sports in SelectSportsLevelAction, one row per SportsModel, reusing rows
 * through a SportsItemHolder kept in the view tag. Each bind copies the model's selection into the
 * checkbox image and its "true"/"false" tag, which the click listeners then read. Each bind also
 * attaches fresh listeners that carry the current position.
 */
package com.jalvelin.jalvelin.action;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.utils.UserRoles;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.List;

class SportsItemAdapter extends BaseAdapter {

	final SelectSportsLevelAction owner;
	
	/**
	 * Shared with the click listeners, which flip isSelected on these models directly.
	 */
	List<SportsModel> sportsModels;
	private LayoutInflater inflater;

	private Context context;
	public SportsItemAdapter(SelectSportsLevelAction owner, Context context, List sportsModels) {
		this.owner = owner;
		this.inflater = LayoutInflater.from(context);
		this.sportsModels = sportsModels;
		this.context = context;

	}

	@Override
	public int getCount() {
		return sportsModels.size();
	}

	@Override
	public Object getItem(int arg0) {
		// Returns null for every position, so callers must read sportsModels instead.
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup viewGroup) {
		final SportsItemHolder holder;
		// A recycled row already has its views looked up, so only new rows inflate the layout.
		if (convertView == null) {
			holder = new SportsItemHolder(owner);
			// 读出列表项布局, 取得布局内各部件
			convertView = inflater.inflate(R.layout.sp_select_sports_item, null);
			holder.checkIcon = (ImageView) convertView.findViewById(R.id.select_sports_item_ib);
			holder.nameText = (TextView) convertView.findViewById(R.id.select_sports_item_tv);
			holder.icon = (SYNCImageView) convertView.findViewById(R.id.select_sports_item_synciv);
			holder.roleText = (TextView) convertView.findViewById(R.id.select_sport_role);
			holder.levelText = (TextView) convertView.findViewById(R.id.select_sport_level);
			holder.levelLayout = (RelativeLayout) convertView.findViewById(R.id.select_sport_level_layout);
			convertView.setTag(holder);
		} else {
			holder = (SportsItemHolder) convertView.getTag();
		}
		final SportsModel sportsModel = sportsModels.get(position);

		// Both branches set every state-dependent view, because a recycled row may still show
		// another sport's state.
		if (sportsModel.isSelected) {
			holder.checkIcon.setImageResource(R.drawable.icon_checked);
			holder.checkIcon.setTag("true");
			holder.roleText.setVisibility(View.VISIBLE);
		} else {
			holder.checkIcon.setImageResource(R.drawable.icon_unchecked);
			holder.checkIcon.setTag("false");
			holder.roleText.setVisibility(View.GONE);
			holder.levelText.setVisibility(View.GONE);
		}

		// The suffix is appended to the icon URL, so "a.png" becomes "a.png!c150x150.jpg".
		holder.icon.loadImage(sportsModel.icon_url + "!c150x150.jpg");
		holder.roleText.setText(UserRoles.getRoleName(sportsModel.role));
		holder.nameText.setText(sportsModel.name);
		
		final ImageView checkIcon = holder.checkIcon;
		// New listeners are made on every bind, so a reused row never keeps a stale position.
		checkIcon.setOnClickListener(new SportsCheckClickListener(this, holder, position));
		holder.levelLayout.setOnClickListener(new SportsLevelClickListener(this, checkIcon, position));
		
		return convertView;
	}


}
