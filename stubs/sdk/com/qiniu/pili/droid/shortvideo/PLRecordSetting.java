/* Stand-in for the Qiniu short-video record settings (not served): keeps the maximum duration the caller reads back. */
package com.qiniu.pili.droid.shortvideo;

public class PLRecordSetting {
    private long maxRecordDuration;

    public void setMaxRecordDuration(long maxRecordDuration) {
        this.maxRecordDuration = maxRecordDuration;
    }

    public long getMaxRecordDuration() {
        return maxRecordDuration;
    }

    public void setRecordSpeedVariable(boolean variable) {
    }

    public void setVideoCacheDir(String dir) {
    }

    public void setVideoFilepath(String path) {
    }
}
