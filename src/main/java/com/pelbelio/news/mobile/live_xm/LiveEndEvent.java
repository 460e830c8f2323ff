package com.pelbelio.news.mobile.live_xm;

/**
 * Posted when the reporter ended a live.
 */
public class LiveEndEvent {
}
