/*
 * Opens the photo viewer when a thumbnail in a status row's horizontal photo strip is tapped. It
 * passes the strip's whole photo list and the tapped position.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalvelin.jalvelin.action.ImageViewActivity;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.jalvelin.jalvelin.widget.HorizontialListView;

import java.util.ArrayList;

class PhotoItemClickListener implements AdapterView.OnItemClickListener {

	final StatusAdapter outer;
	
	PhotoItemClickListener(StatusAdapter outer) {
		this.outer = outer;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		HorizontialListView listView = (HorizontialListView) parent;
		
		Intent intent = new Intent();
		// The full list goes in, wrapped in a Bundle under "data", and "index" tells the viewer
		// which photo to start on; tapping the third photo sends index 2.
		ArrayList<NewsPhotos> data = listView.getPhotoList();
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("data", data);
		intent.putExtra("data", mBundle);
		intent.putExtra("index", position);
		intent.setClass(outer.context, ImageViewActivity.class);
		outer.context.startActivity(intent);
	}
}
