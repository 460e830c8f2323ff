package com.pelnelix.ventures.tm_qing_news.viewbinder;

/**
 * The right-image style with no image: the same text-only row as NewsItem0Binder.
 */
public class RightNewsItem0Binder extends NewsItem0Binder {
}
