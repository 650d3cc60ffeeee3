/*
 * Fills the owner's photo grid with recycled image cells, sizes each cell by the owner's photo
 * count, and loads each image from the network or from a local file. getItem and getItemId carry
 * no data; positions index the owner's photos list directly.
 */
package com.jalvelin.jalvelin.widget;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.jalvelin.jalvelin.utils.BitmapUtils;
import com.jalvelin.jalvelin.utils.Tools;

import java.io.FileNotFoundException;
import java.net.URL;

/**
 * Grid of the owner's photos, with the cell size set by the owner's photo count.
 */
class NewsPicGridAdapter extends BaseAdapter {
	final SyncNewsPicGridView mOwner;

	NewsPicGridAdapter(SyncNewsPicGridView owner) {
		mOwner = owner;
	}

	@Override
	public int getCount() {
		return mOwner.photos.size();
	}// 必须存在，否则ListView无法显示

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// 当前新闻关联的图片们
		NewsPhotos photo = mOwner.photos.get(position);
		final NewsPicViewHolder holder;
		if (convertView == null) {
			convertView = mOwner.activity.getLayoutInflater().inflate(
					R.layout.sp_status_gridview_layout, null);
			holder = new NewsPicViewHolder(this);
			holder.mImage = (SYNCImageView) convertView
					.findViewById(R.id.sync_img);
			convertView.setTag(holder);
		} else {
			holder = (NewsPicViewHolder) convertView.getTag();
		}
		int width, height;
		// One photo gives two cells per display width at 0.704 aspect, e.g. 1080 → 540 x 380. More
		// photos give four square cells, e.g. grid 1000, spacing 10 → 240.
		if (mOwner.photoCount == 1) {
			width = (int) (mOwner.screenWidth / 2.0f);
			float ratio = 0.704f;
			height = (int) (width * ratio);
		} else {
			width = (int) ((mOwner.contentWidth - 4 * mOwner.spacing) / 4f);
			height = width;
		}
		// Requires the inflated sync_img to have layout params already; their size is overwritten
		// on every bind.
		holder.mImage.getLayoutParams().width = width;
		holder.mImage.getLayoutParams().height = height;
		String url = photo.url;
		try {
			// Building a URL only tests the string: if it parses, a 240x240 thumbnail address from
			// Tools is loaded remotely.
			new URL(url);
			if (mOwner.photoCount == 1) {
				url = Tools.getThumbUrl240x240(mOwner.activity, photo.url);
			} else {
				url = Tools.getThumbUrl240x240(mOwner.activity, photo.url);
			}
			holder.mImage.loadImage(url);
		} catch (Exception e) {
			try {
				Bitmap bm = BitmapUtils.decodeThumbnail(url);
				holder.mImage.setImageBitmap(bm);
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
			}
		}
		// The cell gets the same size as its image, replacing params left from any earlier bind.
		convertView.setLayoutParams(new AbsListView.LayoutParams(width, height));
		return convertView;
	}
}
