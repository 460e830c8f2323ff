package com.pelbelio.news.mobile.base.event;

/**
 * Posted after a live was created.
 */
public class LiveCreatedEvent {
}
