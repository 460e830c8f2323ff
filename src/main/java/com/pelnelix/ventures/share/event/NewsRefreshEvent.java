/*
 * Event with no fields or logic; only its type tells a receiver what happened.
 */
package com.pelnelix.ventures.share.event;

public class NewsRefreshEvent {

    public NewsRefreshEvent() {

    }
}
