package com.ixnevex.tvlive2;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Keeps a screen's requests together so they can all be disposed when the screen goes away.
 */
public class Disposables {
    private final CompositeDisposable disposables = new CompositeDisposable();

    public void add(Disposable disposable) {
        disposables.add(disposable);
    }

    /**
     * Disposes every added request but keeps this holder usable, so later add calls still work.
     */
    public void clear() {
        disposables.clear();
    }
}
