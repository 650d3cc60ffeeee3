/*
 * Fills a gym list. getView inflates or reuses a row and caches its views in a GymViewHolder kept
 * as the row's tag. It then writes the gym's texts, starts the avatar load and rebuilds the star
 * row. The avatar URL is stored as the image view's tag before loading, so
 * GymAvatarLoadingListener can tell whether the row was rebound to another gym while its image was
 * loading. The gyms list is held by reference and read on every getCount and getView call.
 */
package com.jalvelin.jalvelin.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.NoticeSettingActivity;
import com.jalvelin.jalvelin.bean.GymModel;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.ArrayList;

public class GymAdapter extends BaseAdapter {
    
    private NoticeSettingActivity activity;
    private ArrayList<GymModel> gyms;
    private LayoutInflater inflater;
    
    public GymAdapter(NoticeSettingActivity activity, ArrayList<GymModel> gyms) {
        this.activity = activity;
        this.gyms = gyms;
        this.inflater = activity.getLayoutInflater();
    }

    @Override
    public int getCount() {
        return gyms.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the boxed position, not the GymModel; callers needing the model must get it some
        // other way.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // create and cache ViewHolder for performance.
        GymViewHolder holder;
        // A new row is inflated only when the list has nothing to recycle. A recycled row already
        // carries its holder as its tag, so the findViewById lookups are skipped.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.ui_gym_item_layout, null);
            holder = new GymViewHolder();
            holder.avatar = (SYNCImageView) convertView.findViewById(R.id.gym_item_avatar);
            holder.distance = (TextView) convertView.findViewById(R.id.gym_item_distance);
            holder.name = (TextView) convertView.findViewById(R.id.gym_item_name);
            holder.address = (TextView) convertView.findViewById(R.id.gym_item_address);
            holder.tel = (TextView) convertView.findViewById(R.id.gym_item_tel);
            holder.joined = (TextView) convertView.findViewById(R.id.gym_item_joined);
            holder.comment = (TextView) convertView.findViewById(R.id.gym_item_comment);
            holder.stars = (LinearLayout) convertView.findViewById(R.id.gym_stars);
            holder.sports = (TextView) convertView.findViewById(R.id.gym_item_sports);
            convertView.setTag(holder);
        } else {
            holder = (GymViewHolder) convertView.getTag();
        }

        // insert data to views.
        GymModel g = gyms.get(position);
        loadAvatar(holder.avatar, g.head_url);
        holder.name.setText(g.name);
        // Without a location no distance can be computed, so a fixed text is shown instead.
        // Otherwise Tools.getDistanceKm takes the gym's coordinates, longitude first.
        if (g.location == null) {
            holder.distance.setText("暂无电话");
        } else {
            holder.distance.setText(Tools.getDistanceKm(g.location.lng, g.location.lat) + "km");
        }

        holder.address.setText(g.location == null ? "" : g.location.name);
        // Only an exact empty string gets the placeholder; a null telephone is passed to setText
        // as is.
        String tel = "".equals(g.telephone) ? "暂无电话" : g.telephone;
        holder.tel.setText(tel);
        holder.joined.setText(g.coaches_count + " 教练");
        holder.comment.setText(g.activities_count + " 活动");

        // render for stars
        renderStars(holder.stars, g.stars);
        
        // sports
        holder.sports.setText(Tools.getSportsNamesOrDefault(activity, g.sports));
        
        return convertView;
    }
    
    private void loadAvatar(SYNCImageView avatar, String url) {
        // The tag must be set before the load starts, because the listener compares it with its
        // own URL when loading completes.
        avatar.setTag(url);
        // The side is the dimension's pixel size passed through Tools.dpToPx, and displayImage
        // receives it as the target size.
        int side = Tools.dpToPx(activity, activity.getResources().getDimensionPixelSize(R.dimen.gym_item_avatar_side));
        avatar.displayImage(url, new GymAvatarLoadingListener(this, url), side);
    }
    
    /**
     * n counts half stars. For n = 7, n / 2.0 gives "3.5", which splits into "3" and "5": three
     * full stars and one half star. For n = 6, "3.0" gives three full stars and no half; for n = 0
     * nothing is added. Old stars are removed first because a recycled row still holds the
     * previous gym's stars.
     */
    private void renderStars(LinearLayout stars, int n) {
        // remove all stars
        stars.removeAllViews();
        // get half star count
        String half = String.format("%s", n / 2.0F);
        // String.format with %s uses Float.toString, which always writes a dot, so splitting on
        // "." yields the whole and fractional parts.
        String[] parts = half.split("\\.");
        
        // convert dp => px
        int px = Tools.dpToPx(activity, 12.0F);
        
        // add stars
        for (int i = 0; i < Integer.parseInt(parts[0]); i++) {
            // Each star is a new 12dp-square ImageView appended left to right after the earlier
            // ones.
            ImageView img = new ImageView(activity);
            img.setLayoutParams(new ViewGroup.LayoutParams(px, px));
            img.setImageResource(R.drawable.comment_star_sel);
            stars.addView(img);
        }
        if (Integer.parseInt(parts[1]) > 0) {
            ImageView img = new ImageView(activity);
            img.setLayoutParams(new ViewGroup.LayoutParams(px, px));
            img.setImageResource(R.drawable.comment_star_half);
            stars.addView(img);
        }
    }

}
