/*
 * Fills a list of people. getView reuses rows through a PeopleViewHolder kept as the tag and
 * starts the avatar load. It then picks each text from alternatives: a given last_time before a
 * formatted last_checkin, and a given distance before one computed from location. A role badge
 * appears for owners and admins. In MyFriendAction a non-empty nick replaces the name. Avatars
 * with an empty URL get the default photo at once; the others load through
 * PeopleAvatarLoadingListener, which compares the view's tag with its URL.
 */
package com.jalvelin.jalvelin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.profile.MyFriendAction;
import com.jalvelin.jalvelin.bean.PeopleInfo;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.ArrayList;

public class PeopleAdapter extends BaseAdapter {
    
    public ArrayList<PeopleInfo> people;
    
    public Activity activity;
    
    public LayoutInflater inflater;
    
    public PeopleAdapter(ArrayList<PeopleInfo> people, Activity act) {
        this.people = people;
        this.activity = act;
        this.inflater = act.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return people.size();
    }

    @Override
    public Object getItem(int position) {
        // Unlike getItemId, this returns the PeopleInfo object itself.
        return people.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PeopleViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_item_mates, null);
            holder = new PeopleViewHolder();
            holder.avatar = (SYNCImageView) convertView.findViewById(R.id.mates_avatar);
            holder.name = (TextView) convertView.findViewById(R.id.mates_name);
            holder.time = (TextView) convertView.findViewById(R.id.mates_time);
            holder.range = (TextView) convertView.findViewById(R.id.mates_range);
            holder.slogan = (TextView) convertView.findViewById(R.id.mates_slogan);
            holder.role = (TextView) convertView.findViewById(R.id.my_role);
            convertView.setTag(holder);
        } else {
            holder = (PeopleViewHolder) convertView.getTag();
        }
        PeopleInfo p = people.get(position);
        //头像
        loadAvatar(holder.avatar, p.head_url);
        
        // A ready-made last_time string wins. Otherwise last_checkin is formatted by
        // Tools.formatRelativeTime with a null second argument and true.
        if (p.last_time == null) {
            holder.time.setText(Tools.formatRelativeTime(p.last_checkin, null, true));
        } else {
            holder.time.setText(p.last_time);
        }
        
        // The text is cleared first because a recycled row may still show another person's
        // distance. It is replaced only when a location exists to compute from.
        if (p.distance == null) {
            holder.range.setText("");
            if (p.location != null) {
                holder.range.setText(Tools.getDistanceKm(p.location.lng, p.location.lat) + "km");
            }
        } else {
            holder.range.setText(p.distance);
        }
        
        //身份提示
        if (p.team_member == null) {
            holder.role.setVisibility(View.GONE);
        } else {
            holder.role.setVisibility(View.VISIBLE);
            if (Tools.isOwnerRole(p.team_member.role)) {
                //创始人
                holder.role.setText("创始人");
            } else if (Tools.isAdminRole(p.team_member.role)) {
                holder.role.setText("管理员");
            } else {
                holder.role.setVisibility(View.GONE);
                //无身份
            }
        }
        // Only an exact empty slogan gets the placeholder; other values, including null, go to
        // setText as is.
        holder.slogan.setText("".equals(p.slogan) ? "暂无签名" : p.slogan);
        
        //显示用户名
		if (activity instanceof MyFriendAction) {
			String name;
			// In the friend list a non-null, non-empty nick replaces the name; every other screen
			// always shows the name.
			if (p.nick != null && !"".equals(p.nick)) {
				name = p.nick;
			} else {
				name = p.name;
			}
			holder.name.setText(name);
		} else {
			holder.name.setText(p.name);
		}
        return convertView;
    }
    
    private void loadAvatar(SYNCImageView avatar, String url) {
        // The tag is set even for an empty URL, so a load still pending for this recycled view
        // sees a mismatch when it completes.
        if ("".equals(url)) {
            avatar.setTag(url);
            avatar.setImageResource(R.drawable.ui_default_m_photo);
        } else {
            avatar.setTag(url);
            // The medium avatar width's pixel size goes through Tools.dpToPx and is passed to
            // displayImage as the target side.
            int side = Tools.dpToPx(activity, activity.getResources().getDimensionPixelSize(R.dimen.avatar_medium_width));
            avatar.displayImage(url, new PeopleAvatarLoadingListener(this, url), side);
        }
    }

}
