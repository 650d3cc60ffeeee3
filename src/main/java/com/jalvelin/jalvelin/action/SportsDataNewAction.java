/*
 * Shows the user's sport data for the last seven days as seven StepsFragment pages, opening on the
 * last one. Each fragment gets its day index, the user's info and the pager. The share item first
 * runs SportsDataNewLoadThread on the calling thread and then opens ShareAction with a fixed
 * caption and the image path under external storage, so the file is written before the intent goes
 * out.
 */
package com.jalvelin.jalvelin.action;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.base.BaseActivity;
import com.jalvelin.jalvelin.adapter.ActivityPagerAdapter;
import com.jalvelin.jalvelin.ui.StepsFragment;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * 显示最近7天的运动数据, 支持分享成绩
 */
public class SportsDataNewAction extends BaseActivity {

	ViewPager pager;
	ArrayList<Fragment> fragments = new ArrayList<Fragment>();
	ArrayList<StepsFragment> stepsFragments = new ArrayList<StepsFragment>();
	/**
	 * One fixed file on external storage is used for every share.
	 */
	String sportsImagePath = Environment.getExternalStorageDirectory() + "/fitapp.jpg";

	/**
	 * Copies the view's drawing into a new bitmap. Caching is forced on and the cache background
	 * made transparent for the capture, and an old cache built with another background is
	 * discarded first. Afterwards the cache is dropped and both settings are restored. Returns
	 * null when no cache could be built.
	 */
	public static Bitmap getViewBitmap(View addViewContent) {

		addViewContent.clearFocus();
		addViewContent.setPressed(false);

		boolean willNotCache = addViewContent.willNotCacheDrawing();
		addViewContent.setWillNotCacheDrawing(false);
		// Reset the drawing cache background color to fully transparent
		// for the duration of this operation
		int color = addViewContent.getDrawingCacheBackgroundColor();
		addViewContent.setDrawingCacheBackgroundColor(0);
		if (color != 0) {
			addViewContent.destroyDrawingCache();
		}
		addViewContent.buildDrawingCache();
		Bitmap cacheBitmap = addViewContent.getDrawingCache();
		if (cacheBitmap == null) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(cacheBitmap);
		// Restore the view
		addViewContent.destroyDrawingCache();
		addViewContent.setWillNotCacheDrawing(willNotCache);
		addViewContent.setDrawingCacheBackgroundColor(color);

	    return bitmap;
	}
	
	/**
	 * Day index i runs from 0 to 6 as built by initPager; the fragment is also kept in
	 * stepsFragments.
	 */
	private Fragment createDayFragment(int i) {
		Bundle bundle = new Bundle();
		bundle.putInt("day", i);
		bundle.putSerializable("data", app.peopleInfo);
		StepsFragment fragment = new StepsFragment();
		stepsFragments.add(fragment);
		fragment.setArguments(bundle);
		fragment.setViewPager(pager);
		return fragment;
	}
	
	/**
	 * Writes bitmap to localpath as PNG; errors are only printed, so the caller gets no sign of
	 * failure.
	 */
	static void saveBitmap(Bitmap bitmap, String localpath) {
		try {
			FileOutputStream fos = new FileOutputStream(localpath);
			if (fos != null) {
				try {
					bitmap.compress(Bitmap.CompressFormat.PNG, 90, fos);
					fos.flush();
				} finally {
					fos.close();
				}
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	
	private void initPager() {
		pager = (ViewPager) findViewById(R.id.pager);
		stepsFragments.clear();
		// Seven pages in order, one for each day index 0 to 6.
		for (int i=0; i<7; i++) {
			fragments.add(createDayFragment(i));
		}
		final ActivityPagerAdapter adapter = new ActivityPagerAdapter(fragments, getSupportFragmentManager());
		pager.setAdapter(adapter);
		pager.setCurrentItem(6);	// Display the last day.
	}
	
	public void loadSportsData() {
		// Run in place, so the image file is written before ShareAction reads it.
		new SportsDataNewLoadThread(this).run();
	}
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showActionBarTitle("运动数据", "");
		setContentView(R.layout.ui_sportsdata_viewpager);
		initPager();
	}
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.ui_menu_share, menu);
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
	    case R.id.share:
	    {
	    	loadSportsData();
	    	// ShareAction receives the caption and the image path inside a bundle stored as the
	    	// "data" extra.
	    	Bundle bundle = new Bundle();
			bundle.putString("share_text", "晒晒我的运动成绩，求超越");
			bundle.putString("image_local_path", sportsImagePath);
			
			Intent intent = new Intent();
			intent.putExtra("data", bundle);
			intent.setClass(this, ShareAction.class);
			startActivity(intent);
		}
        	break;
        }
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPageEnd(this, "运动数据视图");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		StatService.onPageStart(this, "运动数据视图");
	}
}
