package com.pelnelix.ventures.event;

/**
 * A web page's request to native screens; answered with a TMCallBackMessageEvent of the same
 * action.
 */
public class TMSendMessageEvent {

    /**
     * This key pairs the request with its answer.
     */
    public String action;

    public String message;
}
