/*
 * Shows one photo of a status as a page and reports its page index when the photo is tapped.
 * newInstance stores the URL and index both in fields and in the fragment arguments. onCreateView
 * reads them back from the arguments. The listener is passed only as a field, so it can be lost.
 */
package com.jalvelin.jalvelin.action.status;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.adapter.PhotoClickListener;
import com.jalvelin.jalvelin.widget.SYNCImageView;

/**
 * One photo page of a status (NewsPhotoPagerAdapter). Tapping it tells the listener which page
 * was tapped.
 */
public class StatusDeleteImageFragment extends Fragment implements View.OnClickListener {
	String imageUrl;
	PhotoClickListener listener;
	int index;

	public static StatusDeleteImageFragment newInstance(Context context, String url,
			PhotoClickListener listener, int index) {
		StatusDeleteImageFragment fragment = new StatusDeleteImageFragment();
		fragment.imageUrl = url;
		fragment.listener = listener;
		fragment.index = index;
		Bundle args = new Bundle();
		// The arguments survive recreation through the framework's no-arg constructor, but the
		// fields do not. That is why onCreateView restores imageUrl and index from here.
		args.putString("imageUrl", url);
		args.putInt("index", index);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (getArguments() != null) {
			imageUrl = getArguments().getString("imageUrl");
			index = getArguments().getInt("index");
		}
		View layout = inflater.inflate(R.layout.ui_status_image_item, container, false);
		SYNCImageView imageView = (SYNCImageView) layout.findViewById(R.id.status_image_item_img);
		// No loading listener is passed to displayImage, so the progress bar is hidden from the
		// start.
		layout.findViewById(R.id.status_image_item_progress).setVisibility(View.GONE);
		imageView.displayImage(imageUrl, null);
		imageView.setOnClickListener(this);
		return layout;
	}

	@Override
	public void onClick(View v) {
		// A recreated fragment has a null listener, so the parent fragment and then the activity
		// are tried in turn. If neither implements PhotoClickListener, the tap is ignored.
		if (listener == null && getParentFragment() instanceof PhotoClickListener) {
			listener = (PhotoClickListener) getParentFragment();
		} else if (listener == null && getActivity() instanceof PhotoClickListener) {
			listener = (PhotoClickListener) getActivity();
		}
		if (listener != null) {
			listener.onPhotoClick(index);
		}
	}
}
