package com.pelnelix.ventures.event;

/**
 * Turns the return to the home page after a while without touches on or off.
 */
public class TMAutoGoToHomeEvent {

    /**
     * true turns the automatic return on; false turns it off.
     */
    private boolean open;

    public void setOpen(boolean open) {
        this.open = open;
    }
}
