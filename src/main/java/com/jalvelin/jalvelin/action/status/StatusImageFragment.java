package com.jalvelin.jalvelin.action.status;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.widget.SYNCImageView;

/**
 * One full-screen status photo in StatusImageAction. A long press offers to save the photo.
 */
public class StatusImageFragment extends Fragment {
	public String imageUrl;
	ProgressBar progressBar;
	SYNCImageView imageView;
	StatusImageAction action;

	public static StatusImageFragment newInstance(StatusImageAction action, String url) {
		StatusImageFragment fragment = new StatusImageFragment();
		fragment.action = action;
		fragment.imageUrl = url;
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A recreated fragment comes from the no-arg constructor, so the URL is restored here.
		if (savedInstanceState != null && savedInstanceState.containsKey("image_url")) {
			imageUrl = savedInstanceState.getString("image_url");
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The zoomable photo page (PhotoView), as the other full-screen viewer uses.
		View layout = inflater.inflate(R.layout.sp_image_item_layout, container, false);
		imageView = (SYNCImageView) layout.findViewById(R.id.image_layout_item_img);
		progressBar = (ProgressBar) layout.findViewById(R.id.progressbar);
		imageView.setOnLongClickListener(new StatusImageLongClickListener(this));
		imageView.displayImage(imageUrl, new StatusImageLoadingListener(this));
		return layout;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("image_url", imageUrl);
	}
}
