package com.xw.dlnaplayer.event;

/**
 * Posted on EventBus when the cast module cannot start; error is the text to show.
 */
public class ErrorEvent {
    /**
     * This is null until the poster sets it before posting.
     */
    public String error;
}
