package com.jalvelin.jalvelin.adapter;

import android.view.View;

import com.jalvelin.jalvelin.widget.VoicePlayerView;

/**
 * A tap on a voice bubble plays its message, or stops it while it plays.
 */
class VoiceClickListener implements View.OnClickListener {
	final ChatListAdapter adapter;
	final VoicePlayerView voiceView;

	VoiceClickListener(ChatListAdapter adapter, VoicePlayerView voiceView) {
		this.adapter = adapter;
		this.voiceView = voiceView;
	}

	@Override
	public void onClick(View v) {
		voiceView.togglePlayback();
	}
}
