/* Stand-in for the Qiniu short-video audio encoder settings (not served): there is no encoder here. */
package com.qiniu.pili.droid.shortvideo;

public class PLAudioEncodeSetting {
    public void setHWCodecEnabled(boolean enabled) {
    }

    public void setChannels(int channels) {
    }
}
