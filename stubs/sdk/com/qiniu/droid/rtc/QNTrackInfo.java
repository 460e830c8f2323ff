/* Stand-in for the Qiniu RTC track description (not served): a local track as its builder set it up. */
package com.qiniu.droid.rtc;

public class QNTrackInfo {
    private final QNSourceType sourceType;
    private final boolean master;

    QNTrackInfo(QNSourceType sourceType, boolean master) {
        this.sourceType = sourceType;
        this.master = master;
    }

    public QNSourceType getSourceType() {
        return sourceType;
    }

    public boolean isMaster() {
        return master;
    }

    public static class Builder {
        private QNSourceType sourceType;
        private boolean master;

        public Builder setSourceType(QNSourceType sourceType) {
            this.sourceType = sourceType;
            return this;
        }

        public Builder setMaster(boolean master) {
            this.master = master;
            return this;
        }

        public QNTrackInfo create() {
            return new QNTrackInfo(sourceType, master);
        }
    }
}
