/*
 * Plays one voice clip, shown as a clickable row with an icon and a duration. setVoice stores the
 * URL, the side and the duration text. prepareVoice then looks for a cached copy on external
 * storage, named by the URL's md5, and either starts VoiceDownloadTask or builds the view at once.
 * updateView holds the only MediaPlayer, togglePlayback drives it on clicks, and detaching from
 * the window releases it.
 */
package com.jalvelin.jalvelin.widget;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalvelin.jalvelin.R;
import com.jalvelin.jalvelin.utils.Tools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class VoicePlayerView extends LinearLayout implements View.OnClickListener {

	private String mVoiceUrl;
	private boolean mFromLeft;
	private String mDurationText;

	private MediaPlayer mPlayer;
	private boolean mReleasedOnDetach;

	String mLocalPath = "";
	private Context mContext;

	public VoicePlayerView(Context context) {
		super(context);
		mContext = context;
	}

	/**
	 * Copies the stream in 4096-byte chunks until read returns -1, creating the file if needed;
	 * the input stream is left open, and errors are only printed.
	 */
	public static void copyStream(InputStream inStream, File fs) {
		OutputStream os = null;
		try {
			byte[] buffer = new byte[4096];
			int readSize = 0;
			if (!fs.exists()) {
				fs.createNewFile();
			}
			os = new FileOutputStream(fs);
			while ((readSize = inStream.read(buffer)) != -1) {
				os.write(buffer, 0, readSize);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (os != null) {
					os.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private void prepareVoice() {
		mLocalPath = Environment.getExternalStorageDirectory()
				+ "/sports/voice";
		File file = new File(mLocalPath);
		if (!file.exists()) {
			file.mkdirs();
		}
		// For example, external root /sdcard gives /sdcard/sports/voice/<md5 of URL>.amr, and any
		// file already at that path is used as is.
		mLocalPath += "/" + Tools.md5(mVoiceUrl) + ".amr";

		file = new File(mLocalPath);
		if (!file.exists()) {
			downloadVoice();
		} else {
			updateView();
		}
	}

	private void downloadVoice() {
		new VoiceDownloadTask(this).execute(mVoiceUrl);
	}

	final void updateView() {
		// clean
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
		}
		// prepare
		try {
			mPlayer = new MediaPlayer();
			mPlayer.reset();
			mPlayer.setDataSource(mLocalPath);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// draw icon and text
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		TextView tv = new TextView(mContext);
		ImageView iv = new ImageView(mContext);
		int wAndH = mContext.getResources().getDimensionPixelSize(
				R.dimen.voice_wAndH);
		iv.setLayoutParams(new LayoutParams(wAndH, wAndH));
		tv.setText(mDurationText + " " + "\"" + " ");
		// Left-side clips put a white label after the icon, and right-side clips put a black label
		// before it; removeAllViews keeps repeated calls from stacking rows.
		if (mFromLeft) {
			iv.setImageResource(R.drawable.icon_voice_left);
			tv.setTextColor(getResources().getColor(R.color.white));
			// add
			removeAllViews();
			addView(iv);
			addView(tv);
		} else {
			iv.setImageResource(R.drawable.icon_voice_right);
			tv.setTextColor(getResources().getColor(R.color.black_bg));
			// add
			removeAllViews();
			addView(tv);
			addView(iv);
		}
		setClickable(true);
		setOnClickListener(this);
	}

	public void togglePlayback() {
		// Nothing to play until the download has finished.
		if (mPlayer == null) {
			return;
		}
		// Stopping goes through updateView, which releases this player and makes a new one, so the
		// next tap plays from the start.
		if (mPlayer.isPlaying()) {
			mPlayer.pause();
			mPlayer.seekTo(0);
			updateView();
		} else {
			try {
				mPlayer.prepare();
				mPlayer.start();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			mPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
		}
	}

	public void setVoice(String url, boolean fromLeft, String durationText,
			VoicePlayerView me) {
		mVoiceUrl = url;
		mFromLeft = fromLeft;
		mDurationText = durationText;
		prepareVoice();
	}

	public void stopPlayback() {
		// Stops without releasing; togglePlayback can still play again, because prepare is valid
		// after stop.
		if (mPlayer != null) {
			mPlayer.stop();
		}
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Only a player released on detach is rebuilt.
		if (mReleasedOnDetach) {
			mReleasedOnDetach = false;
			updateView();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		if (mPlayer != null) {
			if (mPlayer.isPlaying()) {
				mPlayer.stop();
			}
			mPlayer.release();
			mPlayer = null;
			mReleasedOnDetach = true;
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void onClick(View v) {
		togglePlayback();
	}

	public void setWidth(int width) {
		this.setLayoutParams(new LinearLayout.LayoutParams(width,
				LinearLayout.LayoutParams.WRAP_CONTENT));
	}
}
