/* Stand-in for the Qiniu RTC stream-merge job (not served): there is no merge service here, so the settings go nowhere. */
package com.qiniu.droid.rtc.model;

public class QNMergeJob {
    public void setMergeJobId(String mergeJobId) {
    }

    public void setPublishUrl(String publishUrl) {
    }

    public void setWidth(int width) {
    }

    public void setHeight(int height) {
    }

    public void setBitrate(int bitrate) {
    }

    public void setMinBitrate(int minBitrate) {
    }

    public void setMaxBitrate(int maxBitrate) {
    }

    public void setFps(int fps) {
    }

    public void setStretchMode(QNStretchMode stretchMode) {
    }
}
