/*
 * Routes three broadcasts into GoWithMapActivity. Own position updates recentre the map. Partner
 * "loc" events place or move the partner's avatar marker, and a "leave" event ends the session.
 * Incoming chat voice messages are played.
 */
package com.jalvelin.jalvelin.action;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;

import com.jalvelin.jalvelin.bean.MsgInfo;
import com.jalvelin.jalvelin.service.GoWithService;
import com.jalvelin.jalvelin.utils.LogUtils;
import com.jalvelin.jalvelin.utils.Tools;

class GoWithMapReceiver extends BroadcastReceiver {
    final GoWithMapActivity activity;

    GoWithMapReceiver(GoWithMapActivity goWithMapActivity) {
        this.activity = goWithMapActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("com.jalvelin.go.width.update".equals(action)) {
            // Missing extras default to 0.0, so an update without coordinates focuses the map on
            // latitude 0, longitude 0.
            Double latitude = Double.valueOf(intent.getDoubleExtra("lat", 0.0d));
            Double longitude = Double.valueOf(intent.getDoubleExtra("lng", 0.0d));
            LogUtils.debug("kestrel", "Location Update:" + latitude + "-" + longitude);
            this.activity.focusOn(latitude, longitude);
        } else if ("com.jalvelin.location".equals(action)) {
            // The extra must be a MsgInfo; a null extra fails when msgInfo.event is read.
            MsgInfo msgInfo = (MsgInfo) intent.getSerializableExtra("location");
            LogUtils.debug("kestrel", msgInfo.event);
            if ("loc".equals(msgInfo.event)) {
                // The head URL is refreshed on every "loc" event but is passed only when the
                // marker is first added; later events move the existing marker without it.
                this.activity.chatHeadUrl = Tools.getHeadUrl(msgInfo.from_id, msgInfo.from_head_at);
                LogUtils.debug("kestrel", msgInfo.from_id + " ======" + msgInfo.from_head_at);
                LogUtils.debug("kestrel", this.activity.chatHeadUrl);
                if (this.activity.userLocMarker == null) {
                    this.activity.addUserMarker(this.activity.chatHeadUrl, msgInfo.loc_lat, msgInfo.loc_lng);
                } else {
                    // -16776961 is opaque blue (0xFF0000FF)
                    this.activity.moveMarker(this.activity.userLocMarker, msgInfo.loc_lat, msgInfo.loc_lng, -16776961);
                }
            } else if ("leave".equals(msgInfo.event)) {
                // Stops the service, then finishes, the same order GoWithLeaveConfirmListener
                // uses.
                GoWithService.sendStop(this.activity);
                this.activity.finish();
            }
        } else if ("com.jalvelin.chat".equals(action)) {
            MsgInfo msgInfo2 = (MsgInfo) intent.getSerializableExtra("msgInfo");
            // Only msg_type 3 is handled here; other chat messages are ignored.
            if (msgInfo2.msg_type == 3) {
                MediaPlayer mediaPlayer = new MediaPlayer();
                try {
                    mediaPlayer.reset();
                    System.out.println("voc_url:" + msgInfo2.voc_url);
                    mediaPlayer.setDataSource(msgInfo2.voc_url);
                    // prepare() is synchronous, so a bad URL or unreadable source throws into the
                    // catch, which releases the player.
                    mediaPlayer.prepare();
                    mediaPlayer.setOnPreparedListener(new VoicePlayPreparedListener(this, mediaPlayer));
                } catch (Exception e) {
                    e.printStackTrace();
                    mediaPlayer.release();
                }
            }
        }
    }
}
