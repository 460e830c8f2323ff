/* Stand-in for the Qiniu RTC per-track statistics (not served). */
package com.qiniu.droid.rtc;

public class QNStatisticsReport {
    public String userId;
    public String trackId;
    public QNTrackKind trackKind;
    public int rtt;
    public int networkGrade;
    public int videoPacketLostRate;
    public int audioPacketLostRate;
}
