/*
 * Stand-in for the Qiniu RTC engine (not served): there is no camera, microphone or RTC server
 * here, so capture and joining do nothing and no event is reported; only local tracks are built.
 */
package com.qiniu.droid.rtc;

import android.content.Context;

import java.util.List;

public class QNRTCEngine {
    public static QNRTCEngine createEngine(Context context, QNRTCSetting setting, QNRTCEngineEventListener listener) {
        return new QNRTCEngine();
    }

    public QNTrackInfo.Builder createTrackInfoBuilder() {
        return new QNTrackInfo.Builder();
    }

    public void startCapture() {
    }

    public void stopCapture() {
    }

    public void joinRoom(String roomToken) {
    }

    public void publishTracks(List<QNTrackInfo> tracks) {
    }

    public void destroy() {
    }
}
