package com.pelnelix.ventures.tm_qing_news.viewbinder;

/**
 * The big-image style with no image: the same text-only row as NewsItem0Binder.
 */
public class BigNewsItem0Binder extends NewsItem0Binder {
}
