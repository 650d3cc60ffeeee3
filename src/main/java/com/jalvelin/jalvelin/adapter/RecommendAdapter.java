/*
 * Binds Recommend entries to rows of the ui_item_recommend layout and picks what each row shows
 * from its content_type. page, team and topic rows show a description and hide the details
 * container. activity rows show sport type, date, place and distance, and gym rows show the same
 * without the date. Rows are inflated once and their views cached in a RecommendItemHolder kept as
 * the view tag. Each getView call rebinds the image and title before the type branch runs.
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
import com.jalvelin.jalvelin.bean.Recommend;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.utils.UtcTimeUtils;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.ArrayList;
import java.util.List;

public class RecommendAdapter extends BaseAdapter {
    public Activity activity;
    public LayoutInflater inflater;
    public ArrayList<Recommend> recommends;

    public RecommendAdapter(Activity activity, ArrayList<Recommend> recommends) {
        this.recommends = recommends;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    public int getCount() {
        return this.recommends.size();
    }

    public Object getItem(int position) {
        return this.recommends.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        if(convertView == null) {
            convertView = this.inflater.inflate(R.layout.ui_item_recommend, null);
            RecommendItemHolder newHolder = new RecommendItemHolder();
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

        RecommendItemHolder holder = (RecommendItemHolder) convertView.getTag();
        Recommend recommend = this.recommends.get(position);
        // The previous image is cleared before loading, so a recycled row does not briefly show
        // another item's picture.
        holder.avatar.setImageDrawable(null);
        holder.avatar.loadImage(recommend.image_url);
        TextView titleView = holder.titleView;
        String title = recommend.title;
        // Concatenating with an empty string shows a null title as the text null.
        titleView.setText("" + title);
        // Only four content_type values are handled. For any other value only the image and title
        // are updated, and the remaining views keep the state they had when the row was recycled.
        if(("page".equals(recommend.content_type)) || ("team".equals(recommend.content_type))) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.GONE);
            TextView descView = holder.descView;
            String description = recommend.description;
            // The description is shown after a fixed label prefix.
            descView.setText("描述：" + description);
        } else if("activity".equals(recommend.content_type)) {
            holder.descView.setVisibility(View.GONE);
            holder.container.setVisibility(View.VISIBLE);
            // The single sportsType is wrapped in a one-element string array because
            // getSportsByIds takes an array of ids. For example, a sportsType of 3 becomes {"3"}.
            String[] sportsIds = new String[1];
            String sportsId = "" + recommend.content_info.sportsType;
            sportsIds[0] = sportsId;
            List<SportsModel> sportsList = Tools.getSportsByIds(this.activity, sportsIds);
            // Only the first match is used. A null or empty result hides the type label.
            if((sportsList != null) && (sportsList.size() > 0)) {
                SportsModel sportsModel = sportsList.get(0);
                holder.typeView.setText(sportsModel.name);
                holder.typeView.setVisibility(View.VISIBLE);
            } else {
                holder.typeView.setVisibility(View.GONE);
            }
            String distance = Tools.getDistanceKm(recommend.content_info.lng, recommend.content_info.lat);
            holder.timeIcon.setVisibility(View.VISIBLE);
            holder.timeView.setVisibility(View.VISIBLE);
            // content_info.time is converted from UTC to local time and formatted as a date only.
            String time = UtcTimeUtils.convertUtcToLocal(recommend.content_info.time, "yyyy-MM-dd");
            TextView timeView = holder.timeView;
            timeView.setText("" + time);
            holder.locationView.setText(recommend.content_info.name);
            TextView distanceView = holder.distanceView;
            distanceView.setText(distance + "km");
        } else if("gym".equals(recommend.content_type)) {
            holder.descView.setVisibility(View.GONE);
            holder.container.setVisibility(View.VISIBLE);
            // Gym rows hide the time views that activity rows make visible, so a row reused
            // between the two types shows the right state.
            holder.timeIcon.setVisibility(View.GONE);
            holder.timeView.setVisibility(View.GONE);
            String[] sportsIds = new String[1];
            String sportsId = "" + recommend.content_info.sportsType;
            sportsIds[0] = sportsId;
            List<SportsModel> sportsList = Tools.getSportsByIds(this.activity, sportsIds);
            if((sportsList != null) && (sportsList.size() > 0)) {
                SportsModel sportsModel = sportsList.get(0);
                holder.typeView.setText(sportsModel.name);
                holder.typeView.setVisibility(View.VISIBLE);
            } else {
                holder.typeView.setVisibility(View.GONE);
            }
            String distance = Tools.getDistanceKm(recommend.content_info.lng, recommend.content_info.lat);
            TextView locationView = holder.locationView;
            String locationName = recommend.content_info.name;
            locationView.setText(locationName);
            TextView distanceView = holder.distanceView;
            distanceView.setText(distance + "km");
        } else if("topic".equals(recommend.content_type)) {
            holder.descView.setVisibility(View.VISIBLE);
            holder.container.setVisibility(View.GONE);
            TextView descView = holder.descView;
            String description = recommend.description;
            descView.setText("描述：" + description);
        }
        return convertView;
    }
}
