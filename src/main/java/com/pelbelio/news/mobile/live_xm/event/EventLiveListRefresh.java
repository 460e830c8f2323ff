package com.pelbelio.news.mobile.live_xm.event;

/**
 * Asks the live lists to load again (a reservation or the state of a live changed).
 */
public class EventLiveListRefresh {
}
