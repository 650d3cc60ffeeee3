package com.jalvelin.jalvelin.widget;

import android.os.AsyncTask;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a voice message into the player's cache file, then lets the player build its view.
 * A failed download leaves no file behind, so the next bind tries again.
 */
class VoiceDownloadTask extends AsyncTask<String, Void, Boolean> {
    final VoicePlayerView player;

    VoiceDownloadTask(VoicePlayerView player) {
        this.player = player;
    }

    @Override
    protected Boolean doInBackground(String... urls) {
        File file = new File(player.mLocalPath);
        HttpURLConnection conn = null;
        InputStream in = null;
        try {
            conn = (HttpURLConnection) new URL(urls[0]).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            in = conn.getInputStream();
            VoicePlayerView.copyStream(in, file);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            file.delete();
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
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (ok) {
            player.updateView();
        }
    }
}
