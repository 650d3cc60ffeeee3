/*
 * Handles the choice in the photo-source dialog, starting either a gallery picker or the camera,
 * so that SendTopic receives the image in its activity result.
 */
package com.jalvelin.jalvelin.action.circle;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

class PhotoSourceListener implements DialogInterface.OnClickListener {
    final SendTopic topic;

    PhotoSourceListener(SendTopic sendTopic) {
        this.topic = sendTopic;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Item 0 picks an existing image and any other index opens the camera.
        if (i == 0) {
            Intent intent = new Intent("android.intent.action.GET_CONTENT");
            intent.setType("image/*");
            this.topic.startActivityForResult(intent, SendTopic.REQUEST_GALLERY);
            return;
        }
        Intent intent2 = new Intent("android.media.action.IMAGE_CAPTURE");
        // The path is kept on SendTopic so that it is still known when the camera result comes
        // back; the file name is fixed, so each capture replaces the previous temp file.
        this.topic.cameraPath = this.topic.app.cacheDir + "/temp.jpg";
        // "output" is the key the camera intent reads for the file it should write the full-size
        // picture to.
        intent2.putExtra("output", Uri.fromFile(new File(this.topic.cameraPath)));
        this.topic.startActivityForResult(intent2, SendTopic.REQUEST_CAMERA);
    }
}
