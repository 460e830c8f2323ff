package com.pelnelix.ventures.api.callback;

/** T is parsed from the whole reply (its code and msg tell whether the code was sent). */
public abstract class TMValidateCodeCallback<T> extends RxResultCallback<T> {
}
