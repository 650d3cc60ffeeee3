/*
 * Full-screen viewer that pages through status photos and can save one to the gallery. Photos come
 * either as a single "path" extra or as a serialized list with a start index under "data". In the
 * list case, each url loses everything from its last "!" onward. A circle indicator follows the
 * pager, and a hideable option panel offers saving; the back key closes the panel before it leaves
 * the screen.
 */
package com.jalvelin.jalvelin.action.status;

import android.app.ActionBar;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.adapter.StatusImagePagerAdapter;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.jalvelin.jalvelin.widget.HackyViewPager;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;

public class StatusImageAction extends BaseActivity implements View.OnClickListener {
	private HackyViewPager viewPager;
	private StatusImagePagerAdapter imagePagerAdapter;
	private ArrayList<NewsPhotos> photos = null;
	private ActionBar actionBar2 = null;
	private int currentIndex = 0;
	/**
	 * Static, so other classes can reach it without an instance of this activity.
	 */
	public static LinearLayout optionLayout;
	private TextView cancelText;
	private TextView savePhotoText;
	/**
	 * The save action writes whatever this static bitmap holds at that moment.
	 */
	static Bitmap shareBitmap;

	private void initViews() {
		// A single path makes a one-photo list, and the start index stays 0.
		if (getIntent().hasExtra("path")) {
			photos = new ArrayList<NewsPhotos>();
			NewsPhotos p = new NewsPhotos();
			p.url = getIntent().getStringExtra("path");
			photos.add(p);
		} else {
			Intent intent = getIntent();
			Bundle bundle = intent.getBundleExtra("data");
			photos = (ArrayList<NewsPhotos>) bundle.getSerializable("data");
			currentIndex = intent.getIntExtra("index", 0);
			for (NewsPhotos photo : photos) {
				String url = photo.url;
				// "a/b.jpg!x" becomes "a/b.jpg". This changes the photo objects in place.
				if (url.contains("!")) {
					url = url.substring(0, url.lastIndexOf("!"));
					photo.url = url;
				}
			}
		}
		viewPager = (HackyViewPager) findViewById(R.id.sp_imageview_pager);
		imagePagerAdapter = new StatusImagePagerAdapter(this,
				getSupportFragmentManager(), photos);
		viewPager.setAdapter(imagePagerAdapter);
		viewPager.setCurrentItem(currentIndex);
		
		// attach indicator
		CirclePageIndicator indicator = (CirclePageIndicator) findViewById(R.id.sp_imageview_indicator);
		// The dot radius is 4dp turned into pixels, 12px at density 3, and the stroke width is 0.
		final float density = getResources().getDisplayMetrics().density;
		indicator.setBackgroundColor(getResources().getColor(
				android.R.color.transparent));
		indicator.setRadius(4 * density);
		indicator.setPageColor(0xffffffff);
		indicator.setFillColor(0xffffd306);
		indicator.setStrokeColor(0xffffffff);
		indicator.setStrokeWidth(density * 0.0F);
		indicator.setViewPager(viewPager);
		indicator.setCurrentItem(currentIndex);
		optionLayout = (LinearLayout) findViewById(R.id.option_ly);
		cancelText = (TextView) findViewById(R.id.option_ly_cancel);
		savePhotoText = (TextView) findViewById(R.id.savePhoto);

		optionLayout.setOnClickListener(this);
		cancelText.setOnClickListener(this);
		savePhotoText.setOnClickListener(this);
	}

	@Override
	public void onBackPressed() {
		// Back closes a visible option panel first; only a second press leaves the screen.
		if (optionLayout.isShown()) {
			optionLayout.setVisibility(View.GONE);
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View v) {
		// A tap on the panel background or on cancel hides the panel.
		if (v.getId() == R.id.option_ly || v.getId() == R.id.option_ly_cancel) {
			optionLayout.setVisibility(View.GONE);
		} else if (v.getId() == R.id.savePhoto) {
			try {
				// The image url of the current page's fragment becomes the gallery title. The
				// returned URI is broadcast for the media scanner, and any exception, a failed
				// insert included, ends in the failure toast.
				StatusImageFragment f = imagePagerAdapter
						.createFragment(viewPager.getCurrentItem());
				optionLayout.setVisibility(View.GONE);
				String url = MediaStore.Images.Media.insertImage(
						getContentResolver(), shareBitmap, f.imageUrl,
						"来自晨跑圈的图片");
				Uri uri = Uri.parse(url);
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
						uri));
				Toast.makeText(StatusImageAction.this, "图片保存完成",
						Toast.LENGTH_SHORT).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(StatusImageAction.this, "图片保存失败",
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sp_imageview_acvitiy_layout);
		initViews();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The home button closes the viewer.
		if (item.getItemId() == android.R.id.home) {
			this.finish();
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The end and start events use the same label string.
		StatService.onPageEnd(this, getString(R.string.image_scan_label));
	}

	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, getString(R.string.image_scan_label));
	}

}
