package com.pelnelix.ventures.api.callback;

/** T is parsed from the reply's "data". */
public abstract class TMUserCallback<T> extends RxResultCallback<T> {

    public TMUserCallback() {
        // Only "data" becomes T; code and msg come from the top level.
        super("data");
    }
}
