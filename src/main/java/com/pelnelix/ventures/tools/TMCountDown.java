package com.pelnelix.ventures.tools;

import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * One shared tick timer on the main thread, e.g. for a "resend code" countdown. Ticks count from
 * 0, the first one right away; only cancel() or a new interval() stops it.
 */
public class TMCountDown {

    private static Disposable disposable;

    public interface IRxNext {
        void doNext(long number) throws Exception;
    }

    public static void interval(long seconds, IRxNext next) {
        // Stops any running timer first, so only one ever ticks.
        cancel();
        // seconds is the period; with 60, ticks 0, 1, 2 come at 0s, 60s, 120s.
        disposable = Observable.interval(0, seconds, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next::doNext);
    }

    public static void cancel() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }
}
