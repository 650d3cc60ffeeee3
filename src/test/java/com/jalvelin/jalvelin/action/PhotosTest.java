/*
 * Tests the photo album screen and the full-screen photo viewer: uploading, previewing and
 * deleting in one's own album, which roles may edit a team or gym album, and saving and sharing
 * from the viewer. Before each test the shared ImageLoader singleton is destroyed if needed and
 * initialized against the current application, since its state outlives a single test. jpeg()
 * produces small real JPEG bytes that tests write to files or store on the server as photo
 * content. open() builds the gallery from type, id and role extras and returns once its first load
 * has finished.
 */
package com.jalvelin.jalvelin.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.NewsPhotos;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotosTest extends AppTest {

	@Before
	public void initImageLoader() {
		// Initializing an already initialized ImageLoader keeps the old configuration, so it is
		// destroyed first to bind the new one to this test's application.
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
	}

	static byte[] jpeg() {
		// A 40 by 30 solid red bitmap compressed at quality 90 gives decodable image data without
		// any file on disk.
		Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(Color.RED);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		return out.toByteArray();
	}

	private GalleryView open(String type, int id, int role) {
		Intent intent = new Intent(app, GalleryView.class).putExtra("type", type).putExtra("id", id).putExtra("role", role);
		GalleryView gallery = Robolectric.buildActivity(GalleryView.class, intent).setup().get();
		// The progress dialog closing marks the end of the album's first load.
		waitFor(() -> !gallery.progressDialog.isShowing());
		return gallery;
	}

	@Test
	public void ownAlbumUploadsPreviewsAndDeletes() throws Exception {
		Map<String, Object> user = signIn("13800000021", "gus");
		int id = (Integer) user.get("id");
		// In one's own user album, role 0 is expected to allow editing.
		GalleryView gallery = open(GalleryView.userType, id, 0);
		assertTrue(gallery.canEdit);
		shadowOf(gallery).clickMenuItem(R.id.img_insert);
		assertEquals(View.VISIBLE, gallery.findViewById(R.id.pepople_create_popup).getVisibility());
		gallery.onAlbum(null);
		ShadowActivity.IntentForResult pick = shadowOf(gallery).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		File picked = new File(app.getCacheDir(), "picked.jpg");
		try (FileOutputStream out = new FileOutputStream(picked)) {
			out.write(jpeg());
		}
		// Delivers the file's Uri as the picked image; the gallery then uploads it and the test
		// waits for the single photo to appear.
		shadowOf(gallery).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		waitFor(() -> gallery.photos.size() == 1);
		// This is the server's own list object for the user's album, so the deletion later shows
		// up in it directly.
		List<Map<String, Object>> stored = server.social.album.photos.get(id);
		assertEquals(1, stored.size());
		assertEquals(stored.get(0).get("url"), gallery.photos.get(0).url);

		// In an editable album a tap selects the photo and shows the action bar at the bottom
		// instead of opening the viewer.
		gallery.photoAdapter.getView(0, null, null).performClick();
		assertEquals(View.VISIBLE, gallery.bottomLayout.getVisibility());
		gallery.toPreview(null);
		Intent preview = shadowOf(gallery).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), preview.getComponent().getClassName());
		assertEquals(0, preview.getIntExtra("index", -1));

		// The photo is tapped again before deleting; afterwards both the gallery and the server
		// album must be empty.
		gallery.photoAdapter.getView(0, null, null).performClick();
		gallery.toDelete(null);
		waitFor(() -> gallery.photos.isEmpty() && !gallery.progressDialog.isShowing());
		assertTrue(stored.isEmpty());
	}

	@Test
	public void teamAlbumIsReadOnlyForMembers() throws Exception {
		Map<String, Object> photo = new HashMap<String, Object>();
		photo.put("id", 7);
		photo.put("url", server.store("team.jpg", jpeg()));
		// Seeds team 3's album with one photo whose url points at bytes held by the server.
		server.teams.album.photos.put(3, new ArrayList<Map<String, Object>>(java.util.Collections.singletonList(photo)));
		// Role 50 is expected to give read-only access, where a tap opens the viewer straight
		// away.
		GalleryView gallery = open(GalleryView.teamType, 3, 50);
		assertFalse(gallery.canEdit);
		assertEquals(1, gallery.photos.size());
		gallery.photoAdapter.getView(0, null, null).performClick();
		Intent preview = shadowOf(gallery).getNextStartedActivity();
		assertEquals(ImageViewActivity.class.getName(), preview.getComponent().getClassName());

		// Role 100 may edit the same team album, and a gym album is editable even with role 0.
		assertTrue(open(GalleryView.teamType, 3, 100).canEdit);
		assertTrue(open(GalleryView.gymType, 3, 0).canEdit);
	}

	@Test
	public void photoViewerSavesAndShares() throws Exception {
		signIn("13800000023", "ivy");
		ArrayList<NewsPhotos> photos = new ArrayList<NewsPhotos>();
		for (String name : new String[] { "a.jpg", "b.jpg" }) {
			NewsPhotos photo = new NewsPhotos();
			photo.url = server.store(name, jpeg());
			photos.add(photo);
		}
		Bundle data = new Bundle();
		data.putSerializable("data", photos);
		// The viewer reads the photo list from a Bundle under "data" and starts at index 1, the
		// second photo.
		Intent intent = new Intent(app, ImageViewActivity.class).putExtra("data", data).putExtra("index", 1);
		ImageViewActivity activity = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
		activity.findViewById(R.id.savePhoto).performClick();
		assertEquals("图片保存完成", ShadowToast.getTextOfLatestToast());
		// Saving is expected to insert into the external images store of MediaStore.
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());

		activity.getActionBar().getCustomView().findViewById(R.id.status_top_editimageview).performClick();
		Intent share = shadowOf(activity).getNextStartedActivity();
		assertEquals(ShareAction.class.getName(), share.getComponent().getClassName());
		// The share screen receives the shown photo's url with the fixed suffix appended.
		assertEquals(photos.get(1).url + "!t720.jpg", share.getBundleExtra("data").getString("image_url"));
	}
}
