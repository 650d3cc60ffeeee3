/*
 * Tests publishing a status through StatusCreatAction, opened with request code 10023 either from
 * the feed's menu or from the home screen's add menu. The create screen collects text and photos,
 * and its send button finishes it with a result intent that the test hands back to the opener
 * through receiveResult. In the feed flow the list shows the returned status at once and then
 * sends it itself. In the home flow the create screen posts it, finishes, and returns the stored
 * status. The last test checks BitmapUtils.getPathFromUri against a registered downloads document
 * provider.
 */
package com.jalvelin.jalvelin.action.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.jalvelin.jalvelin.HomeAction;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.status.StatusBean;
import com.jalvelin.jalvelin.utils.BitmapUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;

public class StatusCreatActionTest extends StatusTestBase {

	/** A photo in the gallery, as the picker hands it back. */
	private Intent pickedPhoto() throws Exception {
		// Writes a real 64x48 JPEG to a temp file, so the picker result points at a decodable
		// image. Its width of 64 is what the server later stores.
		File file = File.createTempFile("photo", ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return new Intent().setData(Uri.fromFile(file));
	}

	@Test
	public void publishTextAndPhotoFromTheFeed() throws Exception {
		signIn("13800000001", "Ann");
		StatusListAction list = Robolectric.buildActivity(StatusListAction.class).setup().get();
		waitFor(() -> list.firstAdapter.getStatuses() != null);
		shadowOf(list).clickMenuItem(R.id.status_top_editimageview);
		ShadowActivity.IntentForResult open = shadowOf(list).getNextStartedActivityForResult();
		assertEquals(10023, open.requestCode);

		StatusCreatAction create = Robolectric.buildActivity(StatusCreatAction.class, open.intent).setup().get();
		((EditText) create.findViewById(R.id.status_create_text)).setText("晨跑五公里 #跑步#");
		((GridView) create.findViewById(R.id.status_create_photos)).performItemClick(null, 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		ShadowActivity.IntentForResult pick = shadowOf(create).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		shadowOf(create).receiveResult(pick.intent, Activity.RESULT_OK, pickedPhoto());
		// One picked photo leaves two entries in photoPaths, and the grid draws the add tile at
		// position 1.
		assertEquals(2, create.photoPaths.size());
		// the add tile drawn in a row that showed the photo shows its own picture
		GridView photos = (GridView) create.findViewById(R.id.status_create_photos);
		// Position 0's view is passed back in as convertView for position 1. The adapter must
		// therefore reset a recycled photo row to the sp_photo_add drawable.
		View photoRow = photos.getAdapter().getView(0, null, photos);
		ImageView addTile = (ImageView) photos.getAdapter().getView(1, photoRow, photos).findViewById(R.id.image);
		assertEquals(R.drawable.sp_photo_add, shadowOf(addTile.getDrawable()).getCreatedFromResId());
		create.findViewById(R.id.status_create_send).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());

		// back on the feed the status shows at once, then is sent with its photo
		shadowOf(list).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(create).getResultIntent());
		// The row shows the text before the server answers. Waiting for a positive id then shows
		// that the send has completed.
		assertEquals("晨跑五公里 #跑步#", rowText(list.firstListView, 0));
		waitFor(() -> list.firstAdapter.getStatuses().get(0).id > 0);
		assertEquals("动态发布成功!", ShadowToast.getTextOfLatestToast());
		StatusBean shown = list.firstAdapter.getStatuses().get(0);
		// Only one row remains, so the server's answer did not add a second copy of the status.
		assertEquals(1, list.firstAdapter.getCount());
		assertEquals(1, shown.photos.size());
		assertTrue(shown.photos.get(0).url.startsWith(server.url() + "/files/"));
		Map<String, Object> stored = server.statuses.statuses.get(shown.id);
		assertEquals("晨跑五公里 #跑步#", stored.get("text"));
		// The stored photo's width, 64, matches the bitmap written by pickedPhoto.
		assertEquals(64, ((List<Map<String, Object>>) stored.get("photos")).get(0).get("width"));
	}

	@Test
	public void publishFromTheHomeAddMenu() throws Exception {
		Map<String, Object> me = signIn("13800000001", "Ann");
		HomeAction home = Robolectric.buildActivity(HomeAction.class).setup().get();
		home.findViewById(R.id.home_bottom_add).performClick();
		PopupWindow menu = shadowOf(home.getApplication()).getLatestPopupWindow();
		menu.getContentView().findViewById(R.id.ui_menu_add_updatelayout).performClick();
		ShadowActivity.IntentForResult open = shadowOf(home).getNextStartedActivityForResult();
		assertEquals(10023, open.requestCode);

		StatusCreatAction create = Robolectric.buildActivity(StatusCreatAction.class, open.intent).setup().get();
		create.findViewById(R.id.status_create_send).performClick();
		// Sending with neither text nor photo is refused with this toast.
		assertEquals("请输入内容或添加图片", ShadowToast.getTextOfLatestToast());
		((EditText) create.findViewById(R.id.status_create_text)).setText("今天休息");
		create.findViewById(R.id.status_create_send).performClick();
		waitFor(() -> create.isFinishing());
		assertEquals("发表动态成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, server.statuses.statuses.size());
		Map<String, Object> stored = server.statuses.statuses.values().iterator().next();
		assertEquals("今天休息", stored.get("text"));
		// posted_by is the signed-in account's id. The result intent carries the status as a
		// serializable StatusBean under bundle key "data", with the server's id.
		assertEquals(me.get("id"), stored.get("posted_by"));
		StatusBean sent = (StatusBean) shadowOf(create).getResultIntent().getBundleExtra("data").getSerializable("data");
		assertEquals(stored.get("id"), sent.id);
		shadowOf(home).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(create).getResultIntent());

		// the feed then shows it
		StatusListAction list = Robolectric.buildActivity(StatusListAction.class).setup().get();
		// A fresh feed loads from the server, so this row proves the status was stored and not
		// only passed back in the result.
		waitFor(() -> list.firstAdapter.getCount() == 1);
		assertEquals("今天休息", rowText(list.firstListView, 0));
	}

	@Test
	public void aPickedDownloadIsNoMediaImageAndGivesNoPath() throws Exception {
		// the downloads app's document provider, whose ids carry no kind
		ProviderInfo downloads = new ProviderInfo();
		// Registering a provider with this authority and the documents interface lets the URI
		// below be treated as a document from that provider.
		downloads.authority = "com.android.providers.downloads.documents";
		downloads.packageName = "com.android.providers.downloads";
		downloads.name = "DownloadStorageProvider";
		downloads.exported = true;
		shadowOf(app.getPackageManager()).addOrUpdateProvider(downloads);
		shadowOf(app.getPackageManager()).addIntentFilterForProvider(new ComponentName(downloads.packageName, downloads.name),
				new IntentFilter(DocumentsContract.PROVIDER_INTERFACE));
		// The document id "42" has no type prefix, and getPathFromUri answers an empty string
		// instead of a path.
		assertEquals("", BitmapUtils.getPathFromUri(app, DocumentsContract.buildDocumentUri(downloads.authority, "42")));
	}
}
