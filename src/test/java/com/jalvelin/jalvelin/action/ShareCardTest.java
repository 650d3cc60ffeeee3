/*
 * Tests the user card with its QR code, the share sheet and the invite screen. The card test
 * decodes the generated QR bitmap with ZXing and compares its text to the user's page on the test
 * server. Share sheet tests use a real JPEG written to the cache directory and check both the
 * ask-to-bind path and the bound path, as well as saving to the gallery. The ImageLoader singleton
 * is reinitialized before each test because the card and share screens load images through it.
 */
package com.jalvelin.jalvelin.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.jalvelin.jalvelin.AppTest;
import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.action.profile.AccessAction;
import com.jalvelin.jalvelin.action.profile.UserInfoAction;
import com.jalvelin.jalvelin.bean.OtherBundle;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

public class ShareCardTest extends AppTest {

	@Before
	public void initImageLoader() {
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().destroy();
		}
		ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(app));
	}

	@Test
	public void cardShowsTheUsersQrCodeAndSavesIt() throws Exception {
		Map<String, Object> user = signIn("13800000031", "jon");
		Intent intent = new Intent(app, UserInfoAction.class).putExtra("uid", app.peopleInfo.id);
		UserInfoAction profile = Robolectric.buildActivity(UserInfoAction.class, intent).setup().get();
		// The profile's name showing marks its data as loaded.
		waitFor(() -> "jon".equals(((TextView) profile.findViewById(R.id.user_info_name)).getText().toString()));
		profile.findViewById(R.id.user_info_card).performClick();
		CardAction activity = Robolectric.buildActivity(CardAction.class, shadowOf(profile).getNextStartedActivity()).setup().get();
		waitFor(() -> activity.qrBitmap != null);
		Bitmap qr = activity.qrBitmap;
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		// Copies the QR bitmap's pixels row by row into one array, the form RGBLuminanceSource
		// reads.
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		// The hybrid binarizer turns the pixels into black and white for the QR reader; decode
		// throws if no code is found.
		String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
		// The code encodes the user's page on the server under /u/ followed by the id.
		assertEquals(server.url() + "/u/" + user.get("id"), text);

		shadowOf(activity).clickMenuItem(R.id.more);
		ViewGroup panel = (ViewGroup) activity.findViewById(R.id.bottom_ly);
		assertEquals(View.VISIBLE, panel.getVisibility());
		// The first button in the panel saves the card image.
		panel.getChildAt(0).performClick();
		assertEquals("图片保存完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void theSavePanelLiesOverTheCardsBottom() throws Exception {
		signIn("13800000034", "max");
		// The card is opened directly with the user object rather than through the profile screen.
		Intent intent = new Intent(app, CardAction.class).putExtra("user", app.peopleInfo);
		CardAction activity = Robolectric.buildActivity(CardAction.class, intent).setup().get();
		waitFor(() -> activity.qrCodeView.getDrawable() != null);
		shadowOf(activity).clickMenuItem(R.id.more);
		// Runs pending layout work so the panel has its final size and position.
		shadowOf(Looper.getMainLooper()).idle();
		ViewGroup panel = (ViewGroup) activity.findViewById(R.id.bottom_ly);
		Rect shown = new Rect();
		assertTrue(panel.getGlobalVisibleRect(shown));
		// A visible height equal to the full height means no part of the panel is clipped.
		assertEquals(panel.getHeight(), shown.height());
		assertTrue(shown.height() > 0 && shown.bottom <= activity.getWindow().getDecorView().getHeight());
		// The panel's second button closes it.
		panel.getChildAt(1).performClick();
		assertEquals(View.GONE, panel.getVisibility());
	}

	@Test
	public void shareSheetAsksToBindThenSharesAndSaves() throws Exception {
		signIn("13800000032", "kim");
		File image = new File(app.getCacheDir(), "share.jpg");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// Reuses PhotosTest's JPEG bytes as the local image to share.
			out.write(PhotosTest.jpeg());
		}
		Bundle data = new Bundle();
		data.putString("share_text", "my run");
		data.putString("image_local_path", image.getPath());
		Intent intent = new Intent(app, ShareAction.class).putExtra("data", data);
		ShareAction sheet = Robolectric.buildActivity(ShareAction.class, intent).setup().get();
		// Without a bound WeChat account the sheet asks to bind; the positive button opens the
		// binding screen.
		tap(sheet.findViewById(R.id.ui_share_wechatlayout));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(AccessAction.class.getName(), shadowOf(sheet).getNextStartedActivity().getComponent().getClassName());

		// Giving the user a binding object counts as bound, so the next tap shares and closes the
		// sheet.
		app.peopleInfo.b_weixn = new OtherBundle();
		sheet.findViewById(R.id.ui_share_wechatlayout).performClick();
		assertTrue(sheet.isFinishing());
		waitFor(() -> sheet.thumbBitmap != null);

		// A second sheet from the same intent is used to test saving the local image.
		ShareAction saver = Robolectric.buildActivity(ShareAction.class, intent).setup().get();
		assertEquals(View.VISIBLE, saver.findViewById(R.id.ui_share_gallerylayout).getVisibility());
		tap(saver.findViewById(R.id.ui_share_gallerylayout));
		assertEquals("图片保存完成", ShadowToast.getTextOfLatestToast());
		assertTrue(saver.isFinishing());
	}

	@Test
	public void inviteFriendsSharesTheUsersPage() throws Exception {
		signIn("13800000033", "lou");
		InviteFriendsAction activity = Robolectric.buildActivity(InviteFriendsAction.class).setup().get();
		activity.findViewById(R.id.invite_sina).performClick();
		// The Weibo option without a binding shows the binding prompt from the app's string
		// resource.
		assertEquals(getString(R.string.bundle_alert_sina), ((android.widget.TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
		activity.findViewById(R.id.invite_wechat).performClick();
		// Sharing to WeChat builds a thumbnail first, which the test waits for.
		waitFor(() -> activity.thumbnail != null);
		activity.findViewById(R.id.invite_contacts).performClick();
		assertEquals(MyContactList.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	private String getString(int id) {
		return app.getString(id);
	}
}
