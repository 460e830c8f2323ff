/*
 * Thread factory that gives each new thread a numbered name.
 */
package com.pelnelix.ventures.tm_qing_news.db;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the history database's worker threads.
 */
final class DBThreadFactory implements ThreadFactory {
    private final AtomicInteger count = new AtomicInteger();

    @Override
    public Thread newThread(Runnable r) {
        // Names run news-db-1, news-db-2 and so on; the atomic counter keeps the numbers unique
        // when threads are created at the same time.
        return new Thread(r, "news-db-" + count.incrementAndGet());
    }
}
