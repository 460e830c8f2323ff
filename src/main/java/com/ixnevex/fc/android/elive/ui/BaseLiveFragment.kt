/*
 * Gives live fragments a shared CompositeDisposable whose subscriptions are cleared when the view
 * is destroyed.
 */
package com.ixnevex.fc.android.elive.ui

import androidx.fragment.app.Fragment
import io.reactivex.disposables.CompositeDisposable

open class BaseLiveFragment : Fragment() {

    protected val mDisposable = CompositeDisposable()

    override fun onDestroyView() {
        mDisposable.clear()
        super.onDestroyView()
    }
}
