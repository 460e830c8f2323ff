package com.pelnelix.ventures.tm_qing_news.common;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Collects a screen's subscriptions so they can all be cancelled together.
 */
public class Disposables {
    private final CompositeDisposable composite = new CompositeDisposable();

    public void add(Disposable disposable) {
        composite.add(disposable);
    }

    /**
     * clear cancels every subscription added so far but leaves the container usable, so add can
     * still be called afterwards.
     */
    public void clear() {
        composite.clear();
    }
}
