/*
 * Opens the image viewer for a chat message's picture. On click it wraps pic_url in a single-item
 * NewsPhotos list, stores that in a bundle under "data", and starts ImageViewActivity from the
 * adapter's context with the bundle as the "data" extra.
 */
package com.jalvelin.jalvelin.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalvelin.jalvelin.action.ImageViewActivity;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.bean.NewsPhotos;

import java.util.ArrayList;

class NewsPhotoClickListener implements View.OnClickListener {
	final MsgInfo info;
	final ChatListAdapter adapter;

	public NewsPhotoClickListener(ChatListAdapter adapter, MsgInfo info) {
		this.adapter = adapter;
		this.info = info;
	}

	public void onClick(View v) {
		Intent intent = new Intent(adapter.context, ImageViewActivity.class);
		Bundle bundle = new Bundle();
		ArrayList<NewsPhotos> images = new ArrayList<NewsPhotos>();
		NewsPhotos photo = new NewsPhotos();
		photo.url = info.pic_url;
		images.add(photo);
		// Because the list sits inside a bundle, the viewer reads the "data" bundle extra first
		// and then the "data" serializable inside it.
		bundle.putSerializable("data", images);
		intent.putExtra("data", bundle);
		adapter.context.startActivity(intent);
	}
}
