package com.quavovik.tm_new_time.event;

/**
 * The scanned text ("" when the scan was left) for the page that asked at timeStamp.
 */
public class QREvent {
    private String result;
    /**
     * Ties the result to the page that started the scan, so other open pages can ignore it.
     */
    private long timeStamp;

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
