/*
 * Shows one or more photos in a swipeable pager with a circle indicator, an options sheet for
 * saving, and a share button in the action bar. Photos come either from a single "path" extra or
 * from a serialized list in the "data" bundle with a start "index"; list URLs are cut back to
 * their base before display. Saving loads the current page's image at the "!t720.jpg" size through
 * ImageLoader, inserts it into MediaStore and broadcasts a media scan. Sharing sends ShareAction
 * the photo id, text and the same-sized URL. The back key hides the options sheet before it leaves
 * the screen.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.adapter.ImagePagerAdapter;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.jalvelin.jalvelin.ui.ImagePageFragment;
import com.jalvelin.jalvelin.widget.HackyViewPager;
import com.viewpagerindicator.CirclePageIndicator;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ImageViewActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Static, so the last saved bitmap stays referenced after the activity is gone.
	 */
	private static Bitmap bitmap;
	private ImagePagerAdapter adapter;
	/**
	 * Public and static, so it can be reached without an instance; onBackPressed and onClick hide
	 * it.
	 */
	public static LinearLayout optionLayout;
	private TextView cancelButton, savePhotoButton;
	private HackyViewPager viewPager;
	private ArrayList<NewsPhotos> photoList = null;
	private int currentIndex = 0;
	private View actionBarView;
	private ImageView shareButton;

	private void initViews() {
		// A single "path" photo keeps its URL untouched and starts at index 0.
		if (this.getIntent().hasExtra("path")) {
			photoList = new ArrayList<NewsPhotos>();
			NewsPhotos photos = new NewsPhotos();
			photos.url = this.getIntent().getStringExtra("path");
			photoList.add(photos);
		} else {
			Bundle bundle = this.getIntent().getBundleExtra("data");
			photoList = (ArrayList<NewsPhotos>) bundle.getSerializable("data");
			currentIndex = getIntent().getIntExtra("index", 0);
			for (NewsPhotos photos : photoList) {
				String url = photos.url;
				// Everything from the last "!" is dropped; for example, "a/b.jpg!t200.jpg" becomes
				// "a/b.jpg". URLs without "!" are kept as they are.
				if (url.contains("!")) {
					photos.url = url.substring(0, url.lastIndexOf("!"));
				}
			}
		}
		// actionBarView must already be set, so onCreate installs the custom action bar before
		// calling initViews.
		shareButton = (ImageView) actionBarView
				.findViewById(R.id.status_top_editimageview);
		shareButton.setImageResource(R.drawable.ui_status_delit_share);
		viewPager = (HackyViewPager) findViewById(R.id.sp_imageview_pager);
		adapter = new ImagePagerAdapter(this, getSupportFragmentManager(), photoList);
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(currentIndex);
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.sp_imageview_indicator);
		// Sizes are in dp scaled by density; a 4 dp radius is 8 px at density 2.
		float density = getResources().getDisplayMetrics().density;
		indicator.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		indicator.setRadius(4 * density);
		indicator.setPageColor(Color.WHITE);
		indicator.setFillColor(0xffffd306);
		indicator.setStrokeColor(Color.WHITE);
		indicator.setStrokeWidth(0 * density);
		indicator.setViewPager(viewPager);
		indicator.setCurrentItem(currentIndex);
		optionLayout = (LinearLayout) findViewById(R.id.option_ly);
		cancelButton = (TextView) findViewById(R.id.option_ly_cancel);
		savePhotoButton = (TextView) findViewById(R.id.savePhoto);
		optionLayout.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		savePhotoButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_imageview_acvitiy_layout);
		actionBarView = setActionBarCustomView("图片",
				R.layout.ui_status_top_edit_layout);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getString(R.string.image_scan_label));
	}

	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, getString(R.string.image_scan_label));
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			finish();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// A tap on the sheet's background or on cancel only hides the sheet.
		if (v.getId() == R.id.option_ly || v.getId() == R.id.option_ly_cancel) {
			optionLayout.setVisibility(View.GONE);
		} else if (v.getId() == R.id.savePhoto) {
			try {
				ImagePageFragment fragment = adapter
						.getPhotoFragment(viewPager.getCurrentItem());
				optionLayout.setVisibility(View.GONE);
				// The page's image, as the fragment loaded it, comes from the image loader's cache.
				bitmap = ImageLoader.getInstance().loadImageSync(fragment.imageUrl + "!t720.jpg");
				// Any exception in loading, inserting, parsing the returned path or broadcasting
				// leads to the failure toast instead of a crash.
				String imagePath = MediaStore.Images.Media.insertImage(
						getContentResolver(), bitmap, fragment.imageUrl,
						"来自运动酷的图片");
				Uri imageUri = Uri.parse(imagePath);
				ImageViewActivity.this
						.sendBroadcast(new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri));
				Toast.makeText(ImageViewActivity.this, "图片保存完成", Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(ImageViewActivity.this, "图片保存失败", Toast.LENGTH_SHORT).show();
			}
		} else if (v.getId() == R.id.status_top_editimageview) {
			Bundle bundle = new Bundle();
			// The share data uses the pager's current position to index photoList, so the pager
			// and the list must stay the same length.
			bundle.putInt("jalvelin_id",
					photoList.get(viewPager.getCurrentItem()).id);
			// The share text ends with the session's public URL.
			bundle.putString("share_text", "在运动酷里找到的美图，忍不住要和大家分享~"
					+ app.loginInfo.session.public_url);
			bundle.putString("image_url",
					photoList.get(viewPager.getCurrentItem()).url + "!t720.jpg");
			Intent intent = new Intent();
			intent.putExtra("data", bundle);
			intent.setClass(activity, ShareAction.class);
			startActivity(intent);
		}
	}

	@Override
	public void onBackPressed() {
		// While the options sheet is visible, back only hides it.
		if (optionLayout.isShown()) {
			optionLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}
}
