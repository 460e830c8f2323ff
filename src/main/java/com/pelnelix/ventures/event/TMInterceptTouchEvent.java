package com.pelnelix.ventures.event;

/**
 * JSON {"interceptTouch": boolean} from a web page that wants to keep its touch moves.
 */
public class TMInterceptTouchEvent {

    /**
     * Raw JSON text, not parsed here.
     */
    public String data;
}
