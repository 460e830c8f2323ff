package com.pelnelix.ventures.tm_discover.pojo;

/**
 * A group title row: centred (banner), with a clear button (history) or plain.
 */
public class TitleType {
    /**
     * By default the title is plain, with no clear button.
     */
    public String title;
    public boolean isCenter;
    public boolean haveClear;
}
