package com.jalvelin.jalvelin.widget;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a voice message into the player's cache file, then lets the player build its view.
 * A failed download leaves no file behind, so the next bind tries again. The bytes go to a file of
 * their own first, so a bubble bound meanwhile never takes a half-written file as the cached one.
 */
class VoiceDownloadTask extends AsyncTask<String, Void, Boolean> {
    final VoicePlayerView player;

    VoiceDownloadTask(VoicePlayerView player) {
        this.player = player;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        File file = new File(player.mLocalPath);
        File part = null;
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            part = File.createTempFile("voice", ".part", file.getParentFile());
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = conn.getInputStream();
            VoicePlayerView.copyStream(in, part);
            return part.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (conn != null) {
                conn.disconnect();
            }
            if (part != null) {
                part.delete();
            }
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (ok) {
            player.updateView();
        }
    }
}
