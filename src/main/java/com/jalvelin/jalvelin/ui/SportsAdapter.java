/*
 * Binds the SportsSelectFragment's sports list to rows with a selection icon, a picture and a
 * name. Each row reads the fragment's list directly, so the fragment only has to call
 * notifyDataSetChanged after changing it, and a tap on the icon goes back through
 * SportsItemClickListener to the fragment's toggleSelection.
 */
package com.jalvelin.jalvelin.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.SYNCImageView;

class SportsAdapter extends BaseAdapter {
    final SportsSelectFragment owner;
    private LayoutInflater inflater;
    public SportsAdapter(SportsSelectFragment owner , Context context){
        this.owner = owner;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // A null list, before sports are loaded, counts as zero rows.
        return (owner.sports != null && owner.sports.size() > 0) ? owner.sports.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return owner.sports.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SportsViewHolder holder = null;
        // New rows get a SportsViewHolder stored as their tag; recycled rows reuse it and skip the
        // view lookups.
        if(convertView == null){
            holder = new SportsViewHolder(owner);
            convertView = inflater.inflate(R.layout.ui_sp_select_sports_item , null);
            holder.icon = (ImageView)convertView.findViewById(R.id.select_sports_item_ib);
            holder.name = (TextView)convertView.findViewById(R.id.select_sports_item_tv);
            holder.picture = (SYNCImageView)convertView.findViewById(R.id.select_sports_item_synciv);
            convertView.setTag(holder);
        }else{
            holder = (SportsViewHolder)convertView.getTag();
        }
        if (owner.sports.get(position).isSelected) {
            holder.icon.setImageResource(R.drawable.ui_select_choose);
        } else {
            holder.icon.setImageResource(R.drawable.ui_select_unselected);
        }
        holder.picture.loadImage(owner.sports.get(position).icon_url + "!c150x150.jpg");
        holder.name.setText(owner.sports.get(position).name);

        // A fresh listener is set on every bind so a recycled row toggles its current position,
        // not the one it first showed.
        holder.icon.setOnClickListener(new SportsItemClickListener(this , position));
        return convertView;
    }



}
