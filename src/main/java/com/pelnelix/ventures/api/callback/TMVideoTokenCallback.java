package com.pelnelix.ventures.api.callback;

/** T is parsed from the reply's "data". */
public abstract class TMVideoTokenCallback<T> extends RxResultCallback<T> {

    public TMVideoTokenCallback() {
        // T comes from "data"; a reply lacking it gives null data.
        super("data");
    }
}
