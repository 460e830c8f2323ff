/*
 * Stand-in for the Huawei live publisher (not served): there is no camera, microphone, encoder or
 * RTMP connection here, so nothing is captured or sent and no handler is called; zoom stays 0.
 */
package com.huawei.publishsdk;

import android.content.Context;
import android.graphics.Point;

import com.github.lormenix.simplertmp.RtmpHandler;

public class HwPublisher {
    public HwPublisher(Context context, HwCameraView cameraView, Object unused, boolean flag) {
    }

    public void setEncodeHandler(HwEncodeHandler handler, String mimeType) {
    }

    public void setRtmpHandler(RtmpHandler handler, String mimeType) {
    }

    public void setRecordHandler(HwRecordHandler handler) {
    }

    public void setPreviewResolution(int width, int height) {
    }

    public void setOutputResolution(int width, int height) {
    }

    public void setVideoHDMode() {
    }

    public void setVfps(int fps) {
    }

    public void setStatisticEnable(boolean enable) {
    }

    public void setScreenOrientation(int orientation) {
    }

    public void startCamera() {
    }

    public void stopCamera() {
    }

    public void startAudioRecord() {
    }

    public void stopAudioRecord() {
    }

    public void startPublish(String url) {
    }

    public void stopPublish() {
    }

    public void pauseRecord() {
    }

    public void resumeRecord() {
    }

    public void stopRecord() {
    }

    public void release() {
    }

    public int getZoom() {
        return 0;
    }

    public int getMaxZoom() {
        return 0;
    }

    public void setZoom(int zoom) {
    }

    public void setFocus(Point point) {
    }

    public int getCamraId() {
        return 0;
    }

    public void switchCameraFace(int cameraId) {
    }
}
