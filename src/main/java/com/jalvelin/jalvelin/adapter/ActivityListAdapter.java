/*
 * Binds a list of ActivityBean entries to rows of the ui_item_recommend layout. The constructor
 * keeps the caller's list and the activity's inflater, and getCount and getItem read that same
 * list, so changes to it appear only after notifyDataSetChanged. getView inflates a row only when
 * no recycled view is offered and caches its child views in an ActivityItemHolder stored as the
 * view tag. On every call it then rebinds the avatar, title, sport type, start date, place and
 * distance from the bean at that position.
 */
package com.jalvelin.jalvelin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.ActivityBean;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;
import com.jalvelin.jalvelin.utils.LogUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.List;

public class ActivityListAdapter extends BaseAdapter {
    public Activity activity;
    public LayoutInflater inflater;
    public List<ActivityBean> activities;

    /**
     * The list is stored by reference, so the caller and the adapter share one list.
     */
    public ActivityListAdapter(Activity activity, List<ActivityBean> activities) {
        this.activities = activities;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    public int getCount() {
        return this.activities.size();
    }

    public Object getItem(int position) {
        return this.activities.get(position);
    }

    public long getItemId(int position) {
        // The id is just the position, so ids do not stay with an item when the list is reordered.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // The holder built here is reached through the view tag whenever this row is recycled.
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.ui_item_recommend, null);
            ActivityItemHolder newHolder = new ActivityItemHolder();
            newHolder.avatar = ((SYNCImageView) convertView.findViewById(R.id.recommend_item_avatar));
            newHolder.descView = ((TextView) convertView.findViewById(R.id.recommend_item_desc));
            newHolder.titleView = ((TextView) convertView.findViewById(R.id.recommend_item_title));
            newHolder.container = convertView.findViewById(R.id.home_recommend_layout1);
            newHolder.timeIcon = ((ImageView) convertView.findViewById(R.id.recommend_item_time_icon));
            newHolder.timeView = ((TextView) convertView.findViewById(R.id.recommend_item_time));
            newHolder.typeView = ((TextView) convertView.findViewById(R.id.recommend_item_type));
            newHolder.locationView = ((TextView) convertView.findViewById(R.id.recommend_item_location));
            newHolder.distanceView = ((TextView) convertView.findViewById(R.id.recommend_item_distance));
            convertView.setTag(newHolder);
        }

        // Fresh and recycled rows both reach this point. Every view below must therefore be set on
        // each call, or values from an earlier item would stay on screen.
        ActivityItemHolder holder = (ActivityItemHolder) convertView.getTag();
        ActivityBean bean = this.activities.get(position);
        // Clearing the drawable first stops a recycled row from showing the previous item's
        // picture while the new one loads.
        holder.avatar.setImageDrawable(null);
        LogUtils.log("image", bean.head_url);
        // A fixed suffix is appended to head_url for the load, while the log line above records
        // the raw url.
        holder.avatar.loadImage(bean.head_url + "!c720x450.jpg");
        // Concatenating with an empty string shows a null name as the text null instead of passing
        // null to setText.
        holder.titleView.setText("" + bean.name);
        holder.descView.setVisibility(View.GONE);
        holder.container.setVisibility(View.VISIBLE);
        // Only the first sport resolved from the bean's ids is shown. A null or empty result hides
        // the type label.
        List<SportsModel> sportsList = Tools.getSportsByIds(this.activity, bean.sports);

        if ((sportsList != null) && (sportsList.size() > 0)) {
            SportsModel sportsModel = sportsList.get(0);
            holder.typeView.setText(sportsModel.name);
            holder.typeView.setVisibility(View.VISIBLE);
        } else {
            holder.typeView.setVisibility(View.GONE);
        }

        String dis = Tools.getDistanceKm(bean.location.lng, bean.location.lat);
        holder.timeIcon.setVisibility(View.VISIBLE);
        holder.timeView.setVisibility(View.VISIBLE);
        // start_time is converted from UTC to local time and formatted as a date only, with no
        // time of day.
        String time = UtcTimeUtils.convertUtcToLocal(bean.start_time, "yyyy-MM-dd");
        holder.timeView.setText("" + time);
        holder.locationView.setText(bean.location.name);
        // getDistanceKm returns text, so the km unit is appended here.
        holder.distanceView.setText(dis + "km");

        return convertView;
    }
}
