/*
 * Shows one banner as a full-width header row of an XListView: a center-cropped image at a fixed
 * height, with a small close button pinned to the right. setImageUrl either loads the banner's
 * image or, when given null, takes this view out of its parent list. The image and the close
 * button share one click listener built from this view.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.Banner;

public class BannerAdView extends RelativeLayout {

	Context mContext = null;
	ImageView mCloseButton = null;
	SYNCImageView mImage = null;
	Banner mBanner = null;

	/**
	 * Built once with this view and set on both the image and the close button, so taps on either
	 * reach the same handler.
	 */
	private OnClickListener mClickListener = new LinkClickListener(this);

	public BannerAdView(Context context) {
		super(context);
		mContext = context;
		setLayoutParams(new XListView.LayoutParams(
				XListView.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.sp_ad_view_height)));
		initViews();
	}

	private void initViews() {
		// network image
		mImage = new SYNCImageView(mContext);
		mImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.sp_ad_view_height));
		addView(mImage, imageParams);
		// close button
		mCloseButton = new ImageView(mContext);
		RelativeLayout.LayoutParams closeButtonParams = new RelativeLayout.LayoutParams(
				getResources().getDimensionPixelSize(
						R.dimen.sp_ad_close_view_side),
				getResources().getDimensionPixelSize(
						R.dimen.sp_ad_close_view_side));
		// The close button is centered vertically against the right edge, inset by the
		// right-margin dimension, and starts hidden.
		closeButtonParams.addRule(RelativeLayout.CENTER_VERTICAL);
		closeButtonParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeButtonParams.setMargins(0, 0, getResources()
				.getDimensionPixelSize(R.dimen.sp_ad_close_view_margin_right),
				0);
		mCloseButton.setBackgroundResource(R.drawable.sp_ad_close);
		mCloseButton.setVisibility(GONE);
		addView(mCloseButton, closeButtonParams);
		// 监听器
		mImage.setOnClickListener(mClickListener);
		mCloseButton.setOnClickListener(mClickListener);
	}

	/**
	 * Expects the parent, when there is one, to be an XListView that holds this view as a header;
	 * a detached view is left alone.
	 */
	final void removeSelf() {
		ViewParent parent = this.getParent();
		if (parent != null) {
			((XListView) parent).removeHeaderView(BannerAdView.this);
		}
	}

	public void setImageUrl(Banner banner) {
		if (banner == null) {
			removeSelf();
		} else {
			mBanner = banner;
			// The banner is kept in mBanner before loading, and the fixed suffix is appended to
			// image_url as is.
			final String imageUrl = mBanner.image_url + "!tx120.jpg";
			mImage.loadImage(imageUrl, new ImageLoadCallback(this));
		}
	}
}
