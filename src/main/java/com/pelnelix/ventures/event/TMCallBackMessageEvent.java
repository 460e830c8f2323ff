package com.pelnelix.ventures.event;

/**
 * A native screen's answer to a web page's request: result 0 is success, anything else an error.
 */
public class TMCallBackMessageEvent {

    /**
     * This matches the action of the TMSendMessageEvent it answers.
     */
    public String action;

    public int result;

    public String message;
}
