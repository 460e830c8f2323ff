/* Stand-in for the Qiniu streaming SDK states (not served): the states the callers handle. */
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    PREPARING, READY, CONNECTING, STREAMING, SHUTDOWN, IOERROR, DISCONNECTED, RECONNECTING,
    OPEN_CAMERA_FAIL, AUDIO_RECORDING_FAIL, RECORDING_FAIL
}
