/*
 * Thread factory naming each thread after the given prefix plus a counter that starts at 1; the
 * AtomicInteger keeps numbers unique across concurrent calls.
 */
package com.pelnelix.ventures.devkit.obs;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Names the upload threads "<name>-1", "<name>-2", ...
 */
public class ObsThreadFactory implements ThreadFactory {
    private final String name;
    private final AtomicInteger count = new AtomicInteger();

    public ObsThreadFactory(String name) {
        this.name = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, name + "-" + count.incrementAndGet());
    }
}
