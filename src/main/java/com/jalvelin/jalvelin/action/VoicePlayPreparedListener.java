/*
 * Starts the MediaPlayer it was given when preparation is reported. It plays that stored player
 * rather than the mp argument and keeps the receiver reference alongside it.
 */
package com.jalvelin.jalvelin.action;

import android.media.MediaPlayer;

class VoicePlayPreparedListener implements MediaPlayer.OnPreparedListener {
    final GoWithMapReceiver receiver;
    final MediaPlayer mediaPlayer;

    VoicePlayPreparedListener(GoWithMapReceiver goWithMapReceiver, MediaPlayer mediaPlayer) {
        this.receiver = goWithMapReceiver;
        this.mediaPlayer = mediaPlayer;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        this.mediaPlayer.start();
    }
}
