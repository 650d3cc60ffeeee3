package com.jalvelin.jalvelin.widget;

/**
 * Told by RecordButton when a recording of at least one second is kept.
 */
public interface RecordFinishCallback {

    /**
     * @param filePath the AMR file just written
     * @param seconds  its length in whole seconds
     */
    void onRecordFinished(String filePath, Long seconds);
}
