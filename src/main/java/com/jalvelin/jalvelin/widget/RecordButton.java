/*
 * A hold-to-record button: pressing down starts microphone recording into a timestamped AMR file
 * and shows a centred dialog with a microphone image. Releasing finishes the recording, while
 * dragging far above the button or a system cancel discards the file. A save path must be set
 * through setSavePath before touches are handled. startRecording, finishRecording and
 * cancelRecording share the recorder, dialog and volume-thread fields, and stopRecorder tears
 * those down even after a failed prepare. Recordings of at least one second reach the
 * RecordFinishCallback with their path and whole-second length.
 */
package com.jalvelin.jalvelin.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvelin.jalvelin.R;

import java.io.File;
import java.io.IOException;

public class RecordButton extends Button {

    MediaRecorder recorder;
    private long startTime;
    private Dialog recordDialog;
    private VolumeThread volumeThread;
    Handler handler;
    /**
     * Set when a drag cancels the recording, so the following ACTION_UP does not also finish it.
     */
    boolean cancelled = false;
    private RecordFinishCallback finishedListener;
    /**
     * Static and replaced by a fresh view on every press, so it always refers to the image in the
     * latest recording's dialog.
     */
    static ImageView micImage;
    private String savePath;

    public RecordButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initHandler();
    }

    public RecordButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHandler();
    }

    public RecordButton(Context context) {
        super(context);
        initHandler();
    }


    private void initHandler() {
        handler = new RecordHandler();
    }

    /**
     * Base save path plus a per-press timestamp and .amr suffix. It stays null until setSavePath
     * runs, and while null onTouchEvent ignores touches.
     */
    private String filePath = null;

    private void startRecording() {
        startTime = System.currentTimeMillis();
        // The dialog is created before the recorder starts, so it is still shown and later
        // dismissed even when prepare fails.
        recordDialog = new Dialog(getContext(), R.style.like_toast_dialog_style);
        micImage = new ImageView(getContext());
        micImage.setImageResource(R.drawable.icon_mic_2);
        recordDialog.setContentView(micImage,
                new WindowManager.LayoutParams(WindowManager.LayoutParams.FILL_PARENT,
                        WindowManager.LayoutParams.FILL_PARENT));
        recordDialog.setOnDismissListener(dismissListener);
        recordDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
        startMediaRecorder();
        recordDialog.show();
    }

    private void finishRecording() {
        stopRecorder();
        recordDialog.dismiss();
        // Milliseconds since ACTION_DOWN. Under 1000 the file is deleted; otherwise the length is
        // passed in whole seconds by integer division, e.g. 2500 ms gives 2.
        long intervalTime = System.currentTimeMillis() - startTime;
        if (intervalTime < 1000) {
            Toast.makeText(getContext(), "时间太短!", Toast.LENGTH_SHORT).show();
            File file = new File(filePath);
            file.delete();
        } else {
            if (finishedListener != null)
                finishedListener.onRecordFinished(filePath,
                        intervalTime / 1000);
        }
    }

    private void cancelRecording() {

        stopRecorder();
        recordDialog.dismiss();
        File file = new File(filePath);
        file.delete();
    }

    private void startMediaRecorder() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        // MediaRecorder needs source, then format, then encoder, then output file before prepare;
        // reordering these calls throws IllegalStateException.
        recorder.setOutputFormat(MediaRecorder.OutputFormat.RAW_AMR);
        recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        recorder.setOutputFile(filePath);
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();
        volumeThread = new VolumeThread(this);
        volumeThread.start();
    }

    /**
     * The null checks let this run after a failed prepare or twice in a row; each resource is
     * nulled once stopped.
     */
    final void stopRecorder() {
        if (volumeThread != null) {
            volumeThread.stopRunning();
            volumeThread = null;
        }

        if (recorder != null) {
            try {
                recorder.stop();
            } catch (RuntimeException e) {
                e.printStackTrace();
            }
            recorder.release();
            recorder = null;
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a save path the touch is not consumed, so no recording starts and the rest of
        // the gesture is not delivered here.
        if (filePath == null) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Resetting filePath to the base path first keeps each press's name as base +
                // millis + .amr instead of appending to the previous name.
                setSavePath(savePath);
                filePath += System.currentTimeMillis() + ".amr";
                startRecording();
                cancelled = false;
                break;
            case MotionEvent.ACTION_UP:
                if (!cancelled) {
                    finishRecording();
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                cancelRecording();
                break;
            case MotionEvent.ACTION_MOVE:
                // getY is relative to the button's top, so a finger above the button gives a
                // negative y that is negated here. With a 100 px tall button, y = -150 gives 150 >
                // 100 and cancels.
                float moveY = -event.getY();
                if (moveY > this.getHeight()) {
                    cancelled = true;
                    cancelRecording();
                }
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Instance field initializers run before the constructor body, so this listener exists when
     * startRecording attaches it.
     */
    private DialogInterface.OnDismissListener dismissListener = new DismissListener(this);

    public void setOnFinishedRecordListener(RecordFinishCallback listener) {
        finishedListener = listener;
    }

    /**
     * Drawable ids of the microphone images, kept static and package-visible.
     */
    static int[] micIcons = new int[]{
            R.drawable.icon_mic_2, R.drawable.icon_mic_3,
            R.drawable.icon_mic_4, R.drawable.icon_mic_5};

    /**
     * Also resets filePath, which onTouchEvent extends with a timestamp on each press.
     */
    public void setSavePath(String path) {
        savePath = path;
        filePath = savePath;
    }
}
