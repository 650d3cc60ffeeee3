/*
 * Supplies the rows of the gym list on the map search screen, reading SearchGymOnMap.gyms and
 * selectedPosition directly, so a change to either needs notifyDataSetChanged. Rows are recycled
 * through a GymMapViewHolder kept in the row's tag. Each gym icon is loaded from a thumbnail URL,
 * and GymMapImageLoadingListener falls back to the default venue icon.
 */
package com.jalvelin.jalvelin.action.gym;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.GymModel;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class GymMapAdapter extends BaseAdapter {
	final SearchGymOnMap map;
	GymMapAdapter(SearchGymOnMap map) {
		this.map = map;
	}
	@Override
	public int getCount() {
		// A null list counts as empty, which covers the time before the first search reply.
		return map.gyms == null ? 0 : map.gyms.size();
	}

	@Override
	public Object getItem(int arg0) {
		return map.gyms == null ? null : map.gyms.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GymMapViewHolder holder = null;
        // A row is inflated only when no recycled view is passed in; its holder is stored as the
        // tag, so later calls skip the findViewById lookups.
        if(convertView == null) {
            convertView = LayoutInflater.from(map).inflate(R.layout.sp_item_search_gym_map, null);

            holder = new GymMapViewHolder(this);
            holder.address=(TextView) convertView.findViewById(R.id.search_map_item_address);
            holder.icon= (SYNCImageView) convertView.findViewById(R.id.search_map_item_icon);
            holder.name= (TextView) convertView.findViewById(R.id.search_map_item_name);
            holder.selectedMark=(ImageView) convertView.findViewById(R.id.search_map_item_sel);
            convertView.setTag(holder);
        } else {
            holder = (GymMapViewHolder) convertView.getTag();
        }

        // Reads the list directly rather than through getItem, so position must be below getCount.
        GymModel gym = map.gyms.get(position);

        holder.address.setText(gym.location.name);

        // An empty head_url shows the default venue icon instead of starting a load.
        if(!gym.head_url.equals("")) {
            final SYNCImageView syncImageView = holder.icon;
            // The view is tagged with the thumbnail URL it loads, and the listener compares the
            // finished URI against this tag.
            String thumbUrl = Tools.getThumbUrl50x50((Context) map.context, gym.head_url);
            syncImageView.setTag(thumbUrl);
            syncImageView.loadImage(thumbUrl, new GymMapImageLoadingListener(this, syncImageView));
        }else{
            holder.icon.setImageResource(R.drawable.ui_venue_icon);
        }

        holder.name.setText(gym.name);
        // Only the row at selectedPosition shows the mark; INVISIBLE rather than GONE keeps the
        // mark's space in every row, so rows line up.
        if (position == map.selectedPosition) {
            holder.selectedMark.setVisibility(View.VISIBLE);
        }else{
            holder.selectedMark.setVisibility(View.INVISIBLE);
        }

        return convertView;
	}
}
