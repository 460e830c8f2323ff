package com.pelbelio.news.mobile.live_xm.network;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps a screen's requests together so they can be cancelled at once.
 */
public class Disposables {
    private final CompositeDisposable composite = new CompositeDisposable();

    public void add(Disposable disposable) {
        composite.add(disposable);
    }

    /**
     * clear disposes every request but keeps the container usable; dispose would refuse later
     * adds.
     */
    public void clear() {
        composite.clear();
    }

    public int size() {
        return composite.size();
    }
}
