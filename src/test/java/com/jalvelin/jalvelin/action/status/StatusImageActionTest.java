/*
 * Tests that a status's photos show in the detail pager, open full-screen in StatusImageAction and
 * save to the device picture store. photo() stores a JPEG of a chosen width on the test server and
 * returns the entry added to the status. The widths 40 and 50 tell the photos apart, both in
 * page() and in the saved bytes. Gallery is registered under MediaStore.AUTHORITY, and the output
 * stream for its id-1 URI is captured, so the saved image can be decoded and measured.
 */
package com.jalvelin.jalvelin.action.status;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.jalvelin.jalvelin.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatusImageActionTest extends StatusTestBase {

	/** The device's picture store: takes the image entry; its bytes go to the stream the test gives. */
	public static class Gallery extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// Every insert answers with id 1 appended to the URI. That is exactly the URI whose
			// output stream the test registers.
			return ContentUris.withAppendedId(uri, 1);
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// A query never returns a cursor.
			return null;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public String getType(Uri uri) {
			// Every URI reports image/jpeg.
			return "image/jpeg";
		}
	}

	/**
	 * Each photo is 30 pixels high. Its width also names the stored file, for example 50.jpg,
	 * which page() later matches.
	 */
	private Map<String, Object> photo(int width) {
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(width, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		Map<String, Object> photo = new LinkedHashMap<String, Object>();
		photo.put("url", server.store(width + ".jpg", jpeg.toByteArray()));
		photo.put("width", width);
		photo.put("height", 30);
		return photo;
	}

	@SuppressWarnings("unchecked")
	@Test
	public void photosOpenFullScreenPageAndSave() throws Exception {
		Map<String, Object> me = signIn("13800000001", "Ann");
		Map<String, Object> status = post(me, "两张照片", null, null);
		((List<Object>) status.get("photos")).add(photo(40));
		((List<Object>) status.get("photos")).add(photo(50));
		StatusDetailAction detail = Robolectric.buildActivity(StatusDetailAction.class,
				new Intent().putExtra("id", (Integer) status.get("id"))).setup().get();
		waitFor(() -> detail.commentAdapter != null && !detail.progressDialog.isShowing());
		ViewPager small = (ViewPager) detail.commentListView.findViewById(R.id.status_delit_pager);
		// Both added photos appear in the detail's small pager.
		assertEquals(2, small.getAdapter().getCount());
		detail.onPhotoClick(0);
		Intent open = shadowOf(detail).getNextStartedActivity();
		assertEquals(StatusImageAction.class.getName(), open.getComponent().getClassName());

		StatusImageAction viewer = Robolectric.buildActivity(StatusImageAction.class, open).setup().get();
		ViewPager pager = (ViewPager) viewer.findViewById(R.id.sp_imageview_pager);
		assertEquals(2, pager.getAdapter().getCount());
		// Page 1 holds the 50-pixel photo. The wait ends once that page's image view has a Bitmap
		// as its tag, meaning the image has loaded.
		pager.setCurrentItem(1);
		waitFor(() -> page(viewer, 1) != null && page(viewer, 1).getTag() instanceof Bitmap);
		// optionLayout is a static field of StatusImageAction. It starts hidden, and a long click
		// on the image shows it.
		assertEquals(View.GONE, StatusImageAction.optionLayout.getVisibility());
		page(viewer, 1).performLongClick();
		assertEquals(View.VISIBLE, StatusImageAction.optionLayout.getVisibility());
		// The provider must be created before saving, so the insert returns the id-1 URI whose
		// stream is captured.
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);
		ByteArrayOutputStream saved = new ByteArrayOutputStream();
		shadowOf(viewer.getContentResolver()).registerOutputStream(
				ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), saved);
		viewer.findViewById(R.id.savePhoto).performClick();
		assertEquals("图片保存完成", ShadowToast.getTextOfLatestToast());
		// The captured bytes decode to width 50, so the saved image is the current page's photo.
		// The option layout is hidden again afterwards.
		assertEquals(50, BitmapFactory.decodeByteArray(saved.toByteArray(), 0, saved.size()).getWidth());
		assertEquals(View.GONE, StatusImageAction.optionLayout.getVisibility());
	}

	/** The image view of the full-screen page showing the given photo. */
	private static View page(StatusImageAction viewer, int index) {
		// Fragments without a view are skipped, and a page is matched by the end of its imageUrl:
		// 40.jpg for index 0, 50.jpg otherwise. Null means no matching page has a view yet.
		for (Fragment fragment : viewer.getSupportFragmentManager().getFragments()) {
			StatusImageFragment page = (StatusImageFragment) fragment;
			if (page.getView() != null && page.imageUrl.endsWith(index == 0 ? "40.jpg" : "50.jpg")) {
				return page.imageView;
			}
		}
		return null;
	}
}
