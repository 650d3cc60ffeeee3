/*
 * Shows GymModel entries as rows of the sp_item_searchgym layout. getView creates a row and a
 * GymItemHolder only when no recycled view is offered and stores the holder as the view tag. It
 * then fills every view for the gym at that position: confirmed badge, thumbnail or default venue
 * icon, name, distance, joined sport names, comment count, phone, address, three counters, a star
 * rating and the selection marker. The list passed to the constructor is kept as is and read on
 * each call, so getCount and the rows follow its current contents.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.GymModel;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.Iterator;
import java.util.List;

public class GymListAdapter extends BaseAdapter {
    private Context context;
    private LayoutInflater inflater;
    private List<GymModel> gyms;

    public GymListAdapter(Context context, List<GymModel> gyms) {
        this.inflater = LayoutInflater.from(context);
        this.gyms = gyms;
        this.context = context;
    }

    public int getCount() {
        return this.gyms.size();
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GymItemHolder holder;
        if(convertView == null) {
            holder = new GymItemHolder(this);
            convertView = this.inflater.inflate(R.layout.sp_item_searchgym, null);
            holder.ratingBar = ((RatingBar) convertView.findViewById(R.id.ratingbar_Indicator));
            holder.headImage = ((SYNCImageView) convertView.findViewById(R.id.head));
            holder.confirmedIcon = ((ImageView) convertView.findViewById(R.id.confirmed_icon));
            holder.nameView = ((TextView) convertView.findViewById(R.id.name));
            holder.commentCountView = ((TextView) convertView.findViewById(R.id.comment_count));
            holder.distanceView = ((TextView) convertView.findViewById(R.id.distance));
            holder.sportsView = ((TextView) convertView.findViewById(R.id.sports));
            holder.telView = ((TextView) convertView.findViewById(R.id.tel));
            holder.addressView = ((TextView) convertView.findViewById(R.id.address));
            holder.checkinsCountView = ((TextView) convertView.findViewById(R.id.checkins_count));
            holder.coachesCountView = ((TextView) convertView.findViewById(R.id.coaches_count));
            holder.activitiesCountView = ((TextView) convertView.findViewById(R.id.activities_count));
            holder.selectLayout = ((LinearLayout) convertView.findViewById(R.id.sel_icon));
            convertView.setTag(holder);
        }
        else {
            holder = (GymItemHolder) convertView.getTag();
        }
        // gym and the later this.gyms.get(position) reads refer to the same element.
        GymModel gym = this.gyms.get(position);
        // Only a checked_state of 1 shows the confirmed badge. Any other value hides it.
        if (gym.checked_state == 1)
        {
            holder.confirmedIcon.setVisibility(View.VISIBLE);
        } else {
            holder.confirmedIcon.setVisibility(View.GONE);
        }

        // head_url must be non-null, because equals is called on it. An empty url uses the bundled
        // venue icon instead of loading anything.
        if(!gym.head_url.equals("")) {
            // Tools.getThumbUrl50x50 turns head_url into a thumbnail url, and that url is loaded
            // instead of head_url itself.
            holder.headImage.loadImage(Tools.getThumbUrl50x50(this.context, gym.head_url));
        } else {
            holder.headImage.setImageResource(R.drawable.ui_venue_icon);
        }
        holder.nameView.setText(gym.name);
        // gym.location must be non-null here and again in the address line below.
        holder.distanceView.setText(Tools.getDistanceKm(gym.location.lng, gym.location.lat) + "km");
        String sports = "";
        // The gym's sport ids are resolved to models, and their names are joined with a comma
        // after each one. For example, sports A and B give "A,B," before the trailing comma is
        // trimmed.
        Iterator iterator = Tools.getSportsByIds(this.context, this.gyms.get(position).sports).iterator();
        while(iterator.hasNext()) {
            sports = sports + ((SportsModel) iterator.next()).name + ",";
        }

        // Without any sports a placeholder is shown, otherwise the trailing comma is dropped.
        String sportsText = sports.equals("") ? "不限" : sports.substring(0, sports.length() - 1);
        holder.sportsView.setText(sportsText);
        holder.commentCountView.setText("(" + this.gyms.get(position).comments_count + "条评论)");
        // A telephone that is exactly empty shows fixed placeholder text. Otherwise the number
        // itself is shown.
        holder.telView.setText("".equals(this.gyms.get(position).telephone) ? "暂无电话" : this.gyms.get(position).telephone);
        holder.addressView.setText(Tools.getFullAddress(this.gyms.get(position).location));
        // users_count goes into the check-ins view, so the field names and the view names do not
        // pair up by name.
        holder.checkinsCountView.setText("" + this.gyms.get(position).users_count);
        holder.coachesCountView.setText("" + this.gyms.get(position).coaches_count);
        holder.activitiesCountView.setText("" + this.gyms.get(position).activities_count);
        // stars is halved for the bar, e.g. 8 gives 4. The division keeps the half star, so 7
        // gives 3.5.
        holder.ratingBar.setRating(this.gyms.get(position).stars / 2f);
        // Both states are set, so a recycled row never keeps another gym's selection marker.
        if(gym.is_sel)
            holder.selectLayout.setVisibility(View.VISIBLE);
        else
            holder.selectLayout.setVisibility(View.GONE);

        return convertView;
    }
}
