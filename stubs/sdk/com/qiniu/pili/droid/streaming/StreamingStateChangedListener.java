/* Stand-in for the Qiniu streaming SDK state callback (not served). */
package com.qiniu.pili.droid.streaming;

public interface StreamingStateChangedListener {
    void onStateChanged(StreamingState state, Object extra);
}
