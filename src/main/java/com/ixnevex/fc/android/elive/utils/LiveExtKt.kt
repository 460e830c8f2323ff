/*
 * Lets a Disposable join a CompositeDisposable, which later disposes it.
 */
@file:JvmName("LiveExtKt")

package com.ixnevex.fc.android.elive.utils

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Add.
 *
 * @param compositeDisposable the composite disposable
 */
fun Disposable.add(compositeDisposable: CompositeDisposable) {
    // An already disposed composite disposes this immediately.
    compositeDisposable.add(this)
}
