/*
 * Lists SportsModel entries as selectable rows of the ui_item_searchfilter_sports layout. getView
 * reuses a SportsItemHolder from the view tag, loads the sport icon through loadSportsIcon, shows
 * the name and picks the button background from isSelected. Each bind attaches a new
 * SportsSelectListener for that model, which flips isSelected and calls notifyDataSetChanged.
 * getView then runs again and the background shows the new state. The selection is stored on the
 * models themselves, in the list shared with the caller.
 */
package com.jalvelin.jalvelin.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.SportsModel;
import com.jalvelin.jalvelin.widget.SYNCImageView;

import java.util.List;

public class SportsFilterAdapter extends BaseAdapter {
    public LayoutInflater inflater;
    public List<SportsModel> sportsModels;
    public Activity activity;

    public SportsFilterAdapter(List<SportsModel> sportsModels, Activity activity) {
        this.sportsModels = sportsModels;
        this.activity = activity;
        this.inflater = activity.getLayoutInflater();
    }

    private void loadSportsIcon(SYNCImageView imageView, String iconUrl) {
        // A null or empty url shows the default photo instead of starting a load.
        if ((iconUrl != null) && (!iconUrl.equals("")))
        {
            // The view is tagged with the url it is asked to show. The listener gets the same url
            // to compare against when the load completes.
            imageView.setTag(iconUrl);
            SportsIconLoadListener listener = new SportsIconLoadListener(this, imageView, iconUrl);
            imageView.loadImage(iconUrl, listener);
        }
        else
        {
            imageView.setImageResource(R.drawable.ui_default_m_photo);
        }
    }

    public int getCount() {
        return this.sportsModels.size();
    }

    public Object getItem(int position) {
        return this.sportsModels.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        SportsItemHolder holder;
        if(convertView == null) {
            holder = new SportsItemHolder();
            convertView = this.inflater.inflate(R.layout.ui_item_searchfilter_sports, null);
            holder.icon = ((SYNCImageView) convertView.findViewById(R.id.sports_icon));
            holder.nameView = ((TextView) convertView.findViewById(R.id.sports_name));
            holder.selectButton = ((Button) convertView.findViewById(R.id.sports_select));
            convertView.setTag(holder);
        }
        else {
            holder = (SportsItemHolder) convertView.getTag();
        }
        SportsModel sportsModel = this.sportsModels.get(position);
        loadSportsIcon(holder.icon, sportsModel.icon_url);
        holder.nameView.setText(sportsModel.name);
        // Both backgrounds are set explicitly, so a recycled button always matches the current
        // model's isSelected.
        if(sportsModel.isSelected)
            holder.selectButton.setBackgroundResource(R.drawable.ui_searchfilter_item_selected);
        else
            holder.selectButton.setBackgroundResource(R.drawable.ui_searchfilter_item);
        // The listener is replaced on each bind, so a recycled button toggles the model now at
        // this position and not the one the row first showed.
        holder.selectButton.setOnClickListener(new SportsSelectListener(this, sportsModel));
        return convertView;
    }
}
