/*
 * Binds a ranked list of users to leaderboard rows that show avatar, gender icon, calories, name,
 * a rank badge and a trend arrow. getView inflates a row once, keeps its child views in a
 * SportsDataViewHolder stored as the row's tag, and rebinds every field on each call because rows
 * are recycled. Avatars load through loadAvatar, which tags the image view with its URL so
 * SportsDataAvatarListener can spot a row that has since been rebound. List order is the ranking,
 * so position 0 is first place.
 */
package com.jalvelin.jalvelin.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.application.SportsApplication;
import com.jalvelin.jalvelin.bean.CommonUserInfo;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class SportsDataAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private ArrayList<CommonUserInfo> userList = null;
	Context context = null;
	/**
	 * The name view's text colors as first inflated. They are kept so a reused row that last
	 * showed the current user can get them back.
	 */
	private ColorStateList nameDefaultColors = null;
	
	public SportsDataAdapter(Context context, ArrayList<CommonUserInfo> coachList) {
		this.inflater = LayoutInflater.from(context);
		this.userList = coachList;
		this.context = context;
	}
	
	/**
	 * Tags the view with the URL in both branches, so a later completion callback compares against
	 * what the row now shows. An empty URL skips loading and shows the male default, whatever the
	 * gender.
	 */
	private void loadAvatar(SYNCImageView avatarView, String url, String gender) {
		if (!"".equals(url)) {
            avatarView.setTag(url);
			// The target size is 60dp converted to pixels for this context.
			avatarView.loadImage(url,
					new SportsDataAvatarListener(this, gender, avatarView, url),
					Tools.dpToPx(context, 60.0F));
    	} else {
			avatarView.setTag(url);
			avatarView.setImageResource(R.drawable.ui_default_m_photo);    		
    	}		
	}

	@Override
	public int getCount() {
		return this.userList.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SportsDataViewHolder viewHolder = null;
		if (convertView == null) {
			viewHolder = new SportsDataViewHolder(this);
			convertView = this.inflater.inflate(R.layout.sp_item_sportsdata_page1, null);
			viewHolder.rankHeadBg = (RelativeLayout) convertView.findViewById(R.id.head_bg);
			viewHolder.headView = (SYNCImageView) convertView.findViewById(R.id.head);
			viewHolder.alertIcon = (ImageView) convertView.findViewById(R.id.alert_icon);
			viewHolder.calorieText = (TextView) convertView.findViewById(R.id.calorie_num);
			viewHolder.nameText = (TextView) convertView.findViewById(R.id.name);
			// Captured only once, from the first row inflated, before any row has changed the name
			// color.
			if (nameDefaultColors == null) {
				nameDefaultColors = viewHolder.nameText.getTextColors();
			}
			viewHolder.rankNumLayout = (LinearLayout) convertView.findViewById(R.id.rank_num);
			viewHolder.rankIcon = (ImageView) convertView.findViewById(R.id.rank_icon);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (SportsDataViewHolder) convertView.getTag();
		}
		
		final CommonUserInfo commonUserInfo = this.userList.get(position);
		
		loadAvatar(viewHolder.headView, commonUserInfo.head_url, commonUserInfo.gender);

		// gender
		if ("f".equals(commonUserInfo.gender)) {
			viewHolder.alertIcon.setImageResource(R.drawable.icon_gender_female);
		} else {
			viewHolder.alertIcon.setImageResource(R.drawable.icon_gender_male);
		}
		
		viewHolder.calorieText.setText(""+commonUserInfo.calories);
		viewHolder.nameText.setText(commonUserInfo.name);
		
		// A recycled row still holds its previous badge, so the layout is cleared before the new
		// one is added.
		viewHolder.rankNumLayout.removeAllViews();
		
		// Positions 0 to 2 get the medal images. From position 3 on, the rank is drawn as orange
		// bold text of position plus one, so position 3 shows 4.
		if (position < 3) {
			ImageView rankImage = new ImageView(context);
			//设置内容视图  
			ViewGroup.LayoutParams adParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);     
			rankImage.setLayoutParams(adParams); 
			switch (position) {
			case 0:
				rankImage.setImageResource(R.drawable.icon_rank_num1);
				break;
			case 1:
				rankImage.setImageResource(R.drawable.icon_rank_num2);
				break;
			case 2:
				rankImage.setImageResource(R.drawable.icon_rank_num3);
				break;
			}
			viewHolder.rankNumLayout.addView(rankImage);
		} else {
			TextView rankText = new TextView(context);
			//设置内容视图  
			ViewGroup.LayoutParams adParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);     
			rankText.setLayoutParams(adParams); 
			rankText.setTextColor(context.getResources().getColor(R.color.orange));
			rankText.setGravity(Gravity.CENTER);
			rankText.setTextSize(35);			
			TextPaint tp2 = rankText.getPaint();
			tp2.setFakeBoldText(true);
			rankText.setText(""+(position+1));
			viewHolder.rankNumLayout.addView(rankText);
		}
				
		// The signed-in user's own row shows the literal 我 in green bold instead of the name.
		// Other rows get the saved colors and normal weight back, which undoes that on reused
		// rows.
		if (commonUserInfo.id == SportsApplication.getInstance().peopleInfo.id) {
			viewHolder.nameText.setText("我");
			viewHolder.nameText.setTextColor(context.getResources().getColor(android.R.color.holo_green_light));
	        TextPaint tp2 = viewHolder.nameText.getPaint();
	        tp2.setFakeBoldText(true);
		} else {
			viewHolder.nameText.setTextColor(nameDefaultColors);
			viewHolder.nameText.getPaint().setFakeBoldText(false);
		}
		
		// trend 0 hides the arrow but keeps its space. -1 shows the down arrow, and any other
		// value shows the up arrow.
		if (commonUserInfo.trend == 0) {
			viewHolder.rankIcon.setVisibility(View.INVISIBLE);
		} else {
			viewHolder.rankIcon.setVisibility(View.VISIBLE);
			if (commonUserInfo.trend == -1) {
				viewHolder.rankIcon.setImageResource(R.drawable.icon_rank_down);
			} else {
				viewHolder.rankIcon.setImageResource(R.drawable.icon_rank_up);			
			}
		}
		
		return convertView;
	}

}
