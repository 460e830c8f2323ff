/*
 * Event type with no fields or methods; only its class carries meaning.
 */
package com.pelnelix.ventures.server.event;

public class ShareEvent {
}
