/*
 * Turns a finished voice recording into an upload. It marks the pending type as voice, keeps the
 * duration for SendFileCallback and uploads the file under a timestamped .amr name.
 */
package com.jalvelin.jalvelin.action.msg;

import com.jalvelin.jalvelin.widget.RecordFinishCallback;

class VoiceRecordListener implements RecordFinishCallback {
    final ChatAction chat;

    VoiceRecordListener(ChatAction chatAction) {
        chat = chatAction;
    }

    @Override
    public void onRecordFinished(String filePath, Long recordTime) {
        chat.pendingType = "voice";
        chat.voiceDuration = recordTime;
        chat.uploadImage(filePath, System.currentTimeMillis() + ".amr");
    }
}
