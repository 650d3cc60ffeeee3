/*
 * Tests voice messages in the chat screen. Holding the record button records into the app's cache,
 * uploads the file and sends a voc stanza carrying its url and length. A received voice bubble
 * downloads its file once into external storage, then plays it on a tap and stops on a second tap.
 * The record button's recorder and start time are reached by reflection, so the test writes the
 * recorded bytes itself and sets how long the press seems to have lasted.
 */
package com.jalvelin.jalvelin.action.msg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Environment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.service.MsgService;
import com.jalvelin.jalvelin.utils.Tools;
import com.jalvelin.jalvelin.widget.RecordButton;
import com.jalvelin.jalvelin.widget.VoicePlayerView;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class VoiceMessageTest extends ChatTestBase {

	/**
	 * Bytes written as the recording and served as the download; both tests compare files against
	 * them.
	 */
	private static final byte[] AMR = "#!AMR\n voice".getBytes();

	/** Presses the record button, lets the microphone fill the file, and releases it after the given time. */
	private String hold(RecordButton button, long millis) throws Exception {
		button.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		Field field = RecordButton.class.getDeclaredField("recorder");
		field.setAccessible(true);
		// The shadow recorder writes nothing, so the test reads its output path and writes the
		// bytes there before the release.
		String path = shadowOf((MediaRecorder) field.get(button)).getOutputPath();
		Files.write(new File(path).toPath(), AMR);
		// the press began millis ago
		Field start = RecordButton.class.getDeclaredField("startTime");
		start.setAccessible(true);
		// Moving startTime back by millis makes the button measure a press of that length on
		// release.
		start.setLong(button, start.getLong(button) - millis);
		button.dispatchTouchEvent(MotionEvent.obtain(0, millis, MotionEvent.ACTION_UP, 10, 10, 0));
		return path;
	}

	@Test
	public void aHeldRecordButtonUploadsTheVoiceAndSendsIt() throws Exception {
		Peer bob = homeWithFriend();
		ChatAction chat = openChat(bob);
		chat.findViewById(R.id.change).performClick();
		assertEquals(View.VISIBLE, chat.findViewById(R.id.voice_ly).getVisibility());
		assertEquals(View.GONE, chat.findViewById(R.id.msg).getVisibility());
		RecordButton button = (RecordButton) chat.findViewById(R.id.voice);

		// too short: dropped with a word, nothing uploaded
		String path = hold(button, 0);
		assertEquals("时间太短!", ShadowToast.getTextOfLatestToast());
		// A 0 ms press is rejected and its file removed.
		assertFalse(new File(path).exists());

		path = hold(button, 1200);
		// A 1200 ms press is kept; the recording sits in the app cache with an .amr suffix.
		assertTrue(path.startsWith(app.cacheDir + "/") && path.endsWith(".amr"));
		waitFor(() -> bob.received.size() == 1);
		assertEquals(1, server.messages.uploads.size());
		String url = server.messages.uploads.get(0);
		try (InputStream in = new URL(url).openStream()) {
			// The uploaded url serves exactly the recorded bytes.
			assertArrayEquals(AMR, in.readAllBytes());
		}
		String voc = bob.received.get(0);
		assertTrue(voc.startsWith("<voc"));
		// Index 0 is the message just sent; type 3 is voice.
		MsgInfo sent = chat.messages.get(0);
		assertEquals(3, sent.msg_type);
		// Length is counted in seconds, so 1200 ms gives at least 1.
		assertTrue(sent.voc_len >= 1);
		assertTrue(voc.contains("url=\"" + url + "\""));
		assertTrue(voc.contains("len=\"" + sent.voc_len + "\""));
		assertEquals(url, sent.voc_url);

		// over a minute keeps its whole length
		hold(button, 65000);
		waitFor(() -> bob.received.size() == 2);
		// A 65000 ms press is sent as len 65.
		assertTrue(bob.received.get(1).contains("len=\"65\""));
	}

	@Test
	public void aVoiceBubbleDownloadsItsFileAndPlaysIt() throws Exception {
		Peer bob = homeWithFriend();
		// Stored on the server first so that the voice message points at a url that serves real
		// bytes.
		String url = server.store("message", AMR);
		// the chat is open before bob's first message, which makes the conversation
		ChatAction chat = openChat(bob);
		bob.send(MsgService.formatVoc(url, 2, 0, bob.id, bob.jid, "bob", 0, myId(), myJid(), "amy", 0, 0, "", "", 0), myJid());
		waitFor(() -> chat.messages.size() == 1);
		List<MediaPlayer> players = new CopyOnWriteArrayList<MediaPlayer>();
		// Collects every MediaPlayer created from here on, so the test can find the one the bubble
		// starts.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));

		ListView list = (ListView) chat.findViewById(R.id.xListView);
		// Position 1 is the received message under the header; its left bubble holds the voice
		// view.
		ViewGroup bubble = (ViewGroup) list.getAdapter().getView(1, null, list).findViewById(R.id.left_msg_ly);
		VoicePlayerView voice = (VoicePlayerView) bubble.getChildAt(0);
		// Downloads are named by the MD5 of the url under sports/voice, so a given url always maps
		// to one local file.
		File local = new File(Environment.getExternalStorageDirectory(), "sports/voice/" + Tools.md5(url) + ".amr");
		// the file is fetched once, then the bubble shows its length
		waitFor(() -> voice.getChildCount() == 2);
		assertArrayEquals(AMR, Files.readAllBytes(local.toPath()));

		voice.performClick();
		// (the list's own row of the bubble has a player too, which stays still)
		MediaPlayer player = players.stream().filter(MediaPlayer::isPlaying).findFirst().get();
		assertEquals(DataSource.toDataSource(local.getPath()), shadowOf(player).getDataSource());
		assertTrue(player.isPlaying());
		// a second tap stops it
		voice.performClick();
		assertFalse(player.isPlaying());
	}
}
