/*
 * Binds the owner's filter items, each a Map, to recycled rows that show an icon, a label and a
 * check mark. The owner's items list is read on every call, so it should change only together with
 * notifyDataSetChanged. Each bind attaches a new FilterItemClickListener that holds the row's map
 * and check view, and selection changes happen there.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;

import java.util.Map;

class FilterItemAdapter extends BaseAdapter {
	
	final SearchFilterButton mOwner;
	private LayoutInflater mInflater;

	public FilterItemAdapter(SearchFilterButton owner, Context context) {
		mOwner = owner;
		this.mInflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return mOwner.items.size();
	}

	@Override
	public Object getItem(int position) {
		return mOwner.items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FilterItemViewHolder holder = null;
		if (convertView == null) {
			convertView = mInflater.inflate(
					R.layout.sp_widget_searchfilgerbutton_item, null);
			holder = new FilterItemViewHolder(this);
			holder.mImage = (SYNCImageView) convertView.findViewById(R.id.img);
			holder.mText = (TextView) convertView.findViewById(R.id.text);
			holder.mCheck = (ImageView) convertView.findViewById(R.id.sel);
			convertView.setTag(holder);
		} else {
			holder = (FilterItemViewHolder) convertView.getTag();
		}
		Map item = mOwner.items.get(position);
		if (item.containsKey("img")) {
			holder.mImage.setVisibility(View.VISIBLE);
			// An img value of "1" selects the bundled all-sports drawable; any other value goes to
			// loadImage, and a missing img key hides the icon.
			if (("" + item.get("img")).equals("1")) {
				holder.mImage.setImageResource(R.drawable.sports_all);
			} else {
				holder.mImage.loadImage("" + item.get("img"));
			}
		} else {
			holder.mImage.setVisibility(View.GONE);
		}
		holder.mText.setText("" + item.get("text"));
		// is_sel must hold a Boolean; the check's tag mirrors it, so the click listener can toggle
		// the row without rereading the map.
		if ((Boolean) item.get("is_sel")) {
			holder.mCheck.setVisibility(View.VISIBLE);
			holder.mCheck.setTag(SearchFilterButton.SELECTED_TAG);
		} else {
			holder.mCheck.setVisibility(View.GONE);
			holder.mCheck.setTag(SearchFilterButton.UNSELECTED_TAG);
		}
		final ImageView check = holder.mCheck;
		convertView.setOnClickListener(new FilterItemClickListener(this, item,
				check));
		return convertView;
	}
}
