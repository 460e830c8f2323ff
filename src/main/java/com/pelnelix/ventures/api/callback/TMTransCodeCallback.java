package com.pelnelix.ventures.api.callback;

/** T is parsed from the reply's "data". */
public abstract class TMTransCodeCallback<T> extends RxResultCallback<T> {

    public TMTransCodeCallback() {
        // A missing or null "data" gives null; code and msg are still read.
        super("data");
    }
}
