/*
 * Backs a list of picked photo paths in which one entry may be the literal "add". getView reuses
 * row views through PhotoViewHolder and draws either the add tile or a decoded thumbnail. It also
 * binds a PhotoDeleteClickListener that removes that path from the shared list and refreshes the
 * view.
 */
package com.jalvelin.jalvelin.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.utils.BitmapUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;

public class PhotoAddAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;

	/**
	 * Package-private so that PhotoDeleteClickListener can remove entries. The caller's list is
	 * stored by reference, so removals are visible to the caller too.
	 */
	ArrayList<String> photoPaths = null;

	private Activity activity = null;

	public PhotoAddAdapter(Activity activity, ArrayList<String> photoPaths) {
		this.photoPaths = photoPaths;
		this.activity = activity;
		inflater = this.activity.getLayoutInflater();
	}

	@Override
	public int getCount() {
		return photoPaths.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null and id 0 for every row, so callers must read photoPaths directly.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		PhotoViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.ui_sp_add_img_listview_layout, null);
			holder = new PhotoViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(R.id.image);
			holder.deleteButton = (ImageView) convertView
					.findViewById(R.id.delete);
			convertView.setTag(holder);
		} else {
			holder = (PhotoViewHolder) convertView.getTag();
		}

		String photo = photoPaths.get(position);

		// Hidden up front so a failed decode leaves no delete button. For example, a path whose
		// file is missing makes decodeThumbnail throw FileNotFoundException, which skips the
		// VISIBLE call; the catch then clears the image.
		holder.deleteButton.setVisibility(View.GONE);

		// A new listener per bind captures this row's current path, so a recycled view deletes the
		// entry it now shows rather than an earlier one.
		holder.deleteButton
				.setOnClickListener(new PhotoDeleteClickListener(this,	photo));

		try {

			// The "add" entry draws the add-photo tile stretched to fit and never offers delete.
			if ("add".equals(photo)) {
				holder.image.setImageResource(R.drawable.sp_photo_add);
				holder.image.setScaleType(ImageView.ScaleType.FIT_XY);
				holder.deleteButton.setVisibility(View.GONE);
			} else {
				Bitmap bm = BitmapUtils.decodeThumbnail(photo);
				holder.image.setImageBitmap(bm);
				holder.image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				holder.deleteButton.setVisibility(View.VISIBLE);
			}

		} catch (FileNotFoundException e) {
			holder.image.setImageDrawable(null);
			e.printStackTrace();
		}

		return convertView;
	}

}
