/*
 * Plain mutable pair of a stream key and its m3u8 address, set through the constructor and changed
 * through the setters.
 */
package com.ixnevex.tvlive2.data;

public class SharpnessData {
    //流名
    private String streamKey;

    //地址
    private String m3u8;

    public SharpnessData(String streamKey, String m3u8) {
        this.streamKey = streamKey;
        this.m3u8 = m3u8;
    }

    public String getStreamKey() {
        return streamKey;
    }

    public void setStreamKey(String streamKey) {
        this.streamKey = streamKey;
    }

    public String getM3u8() {
        return m3u8;
    }

    public void setM3u8(String m3u8) {
        this.m3u8 = m3u8;
    }
}
