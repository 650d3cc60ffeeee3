package com.jalvelin.jalvelin.action.msg;

import com.jalvelin.jalvelin.widget.RecordFinishCallback;

class VoiceRecordListener implements RecordFinishCallback {
    final ChatAction chat;

    VoiceRecordListener(ChatAction chatAction) {
        chat = chatAction;
    }

    @Override
    public void onRecordFinished(String filePath, Long recordTime) {
        chat.currentType = "voice";
        chat.voiceDuration = recordTime;
        chat.sendRecordedFile(filePath, System.currentTimeMillis() + ".amr");
    }
}
