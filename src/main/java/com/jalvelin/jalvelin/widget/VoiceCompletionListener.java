/*
 * When playback ends, has the owner rebuild its player and views through updateView.
 */
package com.jalvelin.jalvelin.widget;

import android.media.MediaPlayer;

class VoiceCompletionListener implements MediaPlayer.OnCompletionListener {
	final VoicePlayerView mOwner;
	
	VoiceCompletionListener(VoicePlayerView owner) {
		mOwner = owner;
	}

	@Override
	public void onCompletion(MediaPlayer mp) {
		mOwner.updateView();
	}
}
