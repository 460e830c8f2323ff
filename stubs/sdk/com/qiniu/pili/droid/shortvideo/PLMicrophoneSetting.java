/* Stand-in for the Qiniu short-video microphone settings (not served): there is no microphone here. */
package com.qiniu.pili.droid.shortvideo;

public class PLMicrophoneSetting {
    public void setChannelConfig(int channelConfig) {
    }
}
