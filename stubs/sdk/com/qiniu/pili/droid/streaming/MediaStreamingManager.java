/*
 * Stand-in for the Qiniu camera streaming manager (not served): there is no camera, encoder or
 * RTMP connection here, so nothing is captured or sent and no state is ever reported.
 */
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public class MediaStreamingManager {
    public MediaStreamingManager(Context context, View preview, AVCodecType codecType) {
    }

    public boolean prepare(CameraStreamingSetting setting, StreamingProfile profile) {
        return true;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    public void setStreamingProfile(StreamingProfile profile) {
    }

    public void notifyActivityOrientationChanged() {
    }

    public boolean resume() {
        return false;
    }

    public void pause() {
    }

    public void destroy() {
    }

    /**
     * Always false in this stub, with nothing sent; the Qiniu manager starts publishing to the
     * profile's URL here.
     */
    public boolean startStreaming() {
        return false;
    }

    public boolean stopStreaming() {
        return false;
    }

    public boolean switchCamera() {
        return false;
    }

    public void updateFaceBeautySetting(CameraStreamingSetting.FaceBeautySetting setting) {
    }

    public void setFocusAreaIndicator(ViewGroup focusIndicatorContainer, View focusIndicator) {
    }

    public void doSingleTapUp(int x, int y) {
    }

    public boolean isZoomSupported() {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    public void setZoomValue(int zoom) {
    }
}
