/*
 * A single shared instance holds at most one MediaRecorder. startRecordAudio creates and starts it
 * and stores the file, start time and listener. stopRecordAudio, called directly or by the
 * main-thread timer, stops and releases it and reports to the stored listener. Both methods are
 * synchronized, so a timer stop and a caller's stop cannot run at the same time. A non-null
 * recorder field is what marks a recording in progress.
 */
package com.pelnelix.ventures.h5.audio.recorder;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonObject;

import java.io.File;

/**
 * Records one AAC audio clip for a web page at a time. The clip ends when stopRecordAudio is called
 * or after the given number of seconds (0 = no limit); the listener then gets
 * {code:0, file_path, duration (seconds)}, or {code:1, message} when recording failed.
 */
public class TMAudioRecorder {
    private static final TMAudioRecorder INSTANCE = new TMAudioRecorder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept as one Runnable instance so that removeCallbacks in stopRecordAudio cancels exactly the
     * post made at start.
     */
    private final Runnable autoStop = this::stopRecordAudio;
    private MediaRecorder recorder;
    private File file;
    private long startTime;
    private OnRecordListener listener;

    public interface OnRecordListener {
        void onResult(JsonObject result);
    }

    public static TMAudioRecorder getInstance() {
        return INSTANCE;
    }

    /**
     * A second start while recording is refused with code 1 and leaves the running recording
     * alone. A setup failure releases the half-built recorder and leaves recorder null, so a later
     * start can try again.
     */
    public synchronized void startRecordAudio(Context context, int duration, OnRecordListener listener) {
        if (recorder != null) {
            listener.onResult(error("正在录音"));
            return;
        }
        file = new File(context.getCacheDir(), "record_" + System.currentTimeMillis() + ".aac");
        MediaRecorder mediaRecorder = new MediaRecorder();
        try {
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
            mediaRecorder.setOutputFile(file.getAbsolutePath());
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (Exception e) {
            mediaRecorder.release();
            listener.onResult(error("录音失败"));
            return;
        }
        // These fields are set only after start succeeds, so a non-null recorder always means a
        // live recording.
        recorder = mediaRecorder;
        this.listener = listener;
        startTime = System.currentTimeMillis();
        if (duration > 0) {
            // For example, duration 15 posts the stop 15000 ms later; the long multiply keeps
            // large second counts from overflowing int.
            handler.postDelayed(autoStop, duration * 1000L);
        }
    }

    public synchronized void stopRecordAudio() {
        if (recorder == null) {
            return;
        }
        // Cancels a pending auto-stop so a manual stop is not followed by the timer's call.
        handler.removeCallbacks(autoStop);
        JsonObject result = new JsonObject();
        try {
            recorder.stop();
            result.addProperty("code", 0);
            result.addProperty("file_path", file.getAbsolutePath());
            // Whole seconds, truncated: 2.9 s of recording reports 2.
            result.addProperty("duration", (System.currentTimeMillis() - startTime) / 1000);
        } catch (RuntimeException e) {
            // MediaRecorder.stop throws when no valid data was recorded, for example when stopped
            // right after start; the clip is then reported as failed.
            result = error("录音失败");
        }
        // Released and cleared on both paths, so a second stop returns early and a new start is
        // allowed.
        recorder.release();
        recorder = null;
        listener.onResult(result);
    }

    private static JsonObject error(String message) {
        JsonObject result = new JsonObject();
        result.addProperty("code", 1);
        result.addProperty("message", message);
        return result;
    }
}
