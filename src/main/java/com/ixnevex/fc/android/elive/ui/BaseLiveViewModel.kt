/*
 * Gives live view models a shared CompositeDisposable; onCleared clears it so subscriptions end
 * when the view model is discarded.
 */
package com.ixnevex.fc.android.elive.ui

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import io.reactivex.disposables.CompositeDisposable

open class BaseLiveViewModel(application : Application) : AndroidViewModel(application) {
    protected val mCompositeDisposable = CompositeDisposable()

    override fun onCleared() {
        mCompositeDisposable.clear()
        super.onCleared()
    }
}
