/*
 * Records microphone audio to a timestamped AAC file in a SoundRecorder folder under external
 * storage, and converts files to and from Base64. startRecording sets the shared isRunning flag
 * and starts one worker thread if none exists. The worker polls every 200 ms, builds and starts a
 * MediaRecorder on its first recording pass, and after stopRecording clears its flag it stops and
 * releases the recorder, ends its loop and drops its own reference. stopRecording does not wait
 * for any of this and returns whatever path is current.
 */
package com.ixnevex.tvlive2.utils;

import android.media.MediaRecorder;
import android.os.Environment;
import android.util.Base64;

import com.pelnelix.ventures.devkit.utils.LogUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class RecordUtils {
    private MediaRecorder mRecorder;
    private RecordAsyk recordAsyk;
    private static RecordUtils instance;
    /**
     * 1000 * 60 = 60000 ms, so setMaxDuration ends a recording after one minute.
     */
    private static final int MAX_LENGTH = 1000 * 60; // 最大录音时长
    private String mFilePath;
    /**
     * The caller sets this true and the worker sets it false; the worker loop runs only while it
     * is true.
     */
    private boolean isRunning;

    public static RecordUtils getInstance() {
        if (instance == null) {
            synchronized (RecordUtils.class) {
                if (instance == null) {
                    instance = new RecordUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 开始录音
     */
    public void startRecording() {
        isRunning = true;
        // A running thread is reused, so a repeated start only flips its flag instead of creating
        // a second recorder.
        if (recordAsyk == null) {
            recordAsyk = new RecordAsyk();
            recordAsyk.start();
        }
        recordAsyk.setRecording(true);
    }

    private void setFileNameAndPath() {
        // The current millisecond time gives a new name for each recording, in the form
        // record_<millis>.aac.
        String mFileName = "record_" + System.currentTimeMillis() + ".aac";
        mFilePath = Environment.getExternalStorageDirectory().getAbsolutePath();
        File f = new File(mFilePath + "/" + "SoundRecorder/");
        if (!f.exists()) {
            f.mkdirs();
        }
        // The field now holds the full path <external root>/SoundRecorder/record_<millis>.aac,
        // which stopRecording returns.
        mFilePath += "/SoundRecorder/" + mFileName;
    }

    public String stopRecording() {
        if (recordAsyk != null && recordAsyk.isAlive()) {
            recordAsyk.setRecording(false);
        }
        return mFilePath;
    }

    public void deldeRecord(String filePath) {
        try {
            File file = new File(filePath);
            if (file.exists()) {
                file.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class RecordAsyk extends Thread {
        private boolean isRecording = true;

        public void setRecording(boolean recording) {
            isRecording = recording;
        }

        @Override
        public void run() {
            super.run();
            // While recording, every pass sleeps 200 ms, so stopping takes effect on the next
            // check of isRecording.
            while (isRunning) {
                if (isRecording) {
                    try {
                        sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // A recorder is built only when none exists, so later passes just sleep; if
                    // prepare fails, the recorder stays set and is not rebuilt.
                    if (mRecorder == null) {
                        setFileNameAndPath();
                        mRecorder = new MediaRecorder();
                        mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
                        mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
                        mRecorder.setOutputFile(mFilePath);
                        mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                        // 设置录制声音的通道，单声道
                        mRecorder.setAudioChannels(1);
                        // 设置录制音频的采样率，单位hz
                        mRecorder.setAudioSamplingRate(44100);
                        // 设置录音的编码比特率
                        mRecorder.setAudioEncodingBitRate(192000);
                        // 设置录音的最大持续时间，到达此时间后自动停止录音
                        mRecorder.setMaxDuration(MAX_LENGTH);
                        try {
                            mRecorder.prepare();
                            mRecorder.start();
                        } catch (IOException e) {
                            LogUtils.e("info", "prepare() failed");
                        }
                    }
                } else { //停止录制
                    try {
                        // Any exception from stop, such as a NullPointerException when no recorder
                        // exists, is caught so that cleanup still runs.
                        mRecorder.stop();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (mRecorder != null) {
                        mRecorder.release();
                        mRecorder = null;
                    }
                    isRunning = false;
                    // With the reference cleared, the next startRecording creates and starts a
                    // fresh thread.
                    recordAsyk = null;
                }
            }
        }
    }

    // 将录音的音频文件转换为base64
    public static String encodeBase64File(String path) throws Exception {
        File file = new File(path);
        FileInputStream inputFile = new FileInputStream(file);
        // The buffer holds the whole file, and a single read call fills it.
        byte[] buffer = new byte[(int) file.length()];
        inputFile.read(buffer);
        inputFile.close();
        // Base64.DEFAULT inserts line breaks into long output.
        return Base64.encodeToString(buffer, Base64.DEFAULT);
    }

    // 将base64解码后保存为文件
    public static void decoderBase64File(String base64Code, String savePath) throws Exception {
        byte[] buffer = Base64.decode(base64Code, Base64.DEFAULT);
        // Any existing file at savePath is overwritten with the decoded bytes.
        FileOutputStream out = new FileOutputStream(savePath);
        out.write(buffer);
        out.close();
    }
}
