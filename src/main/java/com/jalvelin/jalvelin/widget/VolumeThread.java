package com.jalvelin.jalvelin.widget;

/**
 * Samples the recorder's loudness while RecordButton records and posts it to the button's handler,
 * which picks the microphone icon.
 */
class VolumeThread extends Thread {
    final RecordButton button;
    private volatile boolean running = true;

    VolumeThread(RecordButton button) {
        this.button = button;
    }

    void stopRunning() {
        running = false;
    }

    @Override
    public void run() {
        while (running) {
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                return;
            }
            if (button.recorder == null || !running) {
                return;
            }
            int amplitude;
            try {
                amplitude = button.recorder.getMaxAmplitude();
            } catch (IllegalStateException e) {
                // The recorder was stopped meanwhile.
                return;
            }
            // getMaxAmplitude goes up to 32767; it is split into the four icon levels.
            int level = Math.min(amplitude * RecordButton.micIcons.length / 32768, RecordButton.micIcons.length - 1);
            button.handler.sendEmptyMessage(level);
        }
    }
}
