/*
 * Builds the list rows for GymMemberActivity.members, showing each user's avatar, name, distance
 * with last check-in time, an age badge coloured by gender, and slogan. Rows are recycled through
 * a GymMemberViewHolder kept in the view's tag. Inflation uses the NoticeSettingActivity passed
 * in, not the member activity.
 */
package com.jalvelin.jalvelin.action.gym;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.bean.BaseUserInfo;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

public class GymMemberAdapter extends BaseAdapter {
    /**
     * In getView this supplies the layout inflater for new rows.
     */
    public NoticeSettingActivity context = null;

	final GymMemberActivity activity;
	public GymMemberAdapter(GymMemberActivity act, NoticeSettingActivity context) {
		this.activity = act;
		this.context = context;
	}
	
	@Override
	public int getCount() {
		// A null member list counts as empty.
		return activity.members != null ? activity.members.size() : 0;
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GymMemberViewHolder holder = null;
        if(convertView == null){
        	holder = new GymMemberViewHolder(this);
            // The holder is filled here once and stored as the tag, so a recycled row skips the
            // findViewById lookups.
            convertView = context.getLayoutInflater().inflate(R.layout.sp_item_searchuser, null);

            holder.nameText = (TextView)convertView.findViewById(R.id.name);
            holder.distanceText = (TextView)convertView.findViewById(R.id.distance);
            holder.ageText = (TextView)convertView.findViewById(R.id.age);
            holder.sloganText = (TextView) convertView.findViewById(R.id.slogan);
            holder.avatar = (SYNCImageView)convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        }else{
            holder = (GymMemberViewHolder)convertView.getTag();
        }

        BaseUserInfo item = activity.members.get(position);

        // An empty thumbnail URL means there is no picture to load, so a default photo is shown by
        // gender: "f" picks the female one and any other value the male one.
        String headUrl = Tools.getThumbUrl120x120(item.head_url);
        if("".equals(headUrl)) {
        	if(item.gender.equals("f")) {
        		holder.avatar.setImageResource(R.drawable.ui_default_f_photo);
        	} else {
        		holder.avatar.setImageResource(R.drawable.ui_default_m_photo);
        	}
        }else{
            holder.avatar.loadImage(headUrl);
        }
        
        holder.nameText.setText(item.name);
        // The text is the distance, then "km | ", then the relative time of last_checkin;
        // item.location must be set, because its fields are read without a check.
        holder.distanceText.setText(Tools.getDistanceKm(item.location.lng,item.location.lat)+"km | "+Tools.formatRelativeTimeNow(item.last_checkin, null));
        if(item.gender.equals("f")){
            holder.ageText.setBackgroundResource(R.drawable.person_female);
        }else{
            holder.ageText.setBackgroundResource(R.drawable.person_male);
        }
        // String.valueOf keeps setText from treating the age as a resource id.
        holder.ageText.setText(String.valueOf(Tools.getAgeFromBirthday(item.dob)));
        holder.sloganText.setText(item.slogan);
        
        return convertView;
	}

}
