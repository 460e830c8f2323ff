package com.pelnelix.ventures.api.callback;

/** T is parsed from the reply's "data". */
public abstract class TMLocationCallback<T> extends RxResultCallback<T> {

    public TMLocationCallback() {
        // A reply without "data", or with null data, hands null to onNext.
        super("data");
    }
}
