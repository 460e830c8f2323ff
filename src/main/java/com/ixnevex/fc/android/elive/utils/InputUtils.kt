package com.ixnevex.fc.android.elive.utils

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

/**
 * The type Input utils.
 */
object InputUtils {

    /**
     * show the keyborad with [focusView]
     *
     * @param focusView the view to get keyboard focus
     */
    fun showInput(focusView: View) {
        // A view that is not focusable cannot take focus, so requestFocus would fail and the
        // keyboard would have nothing to attach to.
        focusView.isFocusable = true
        focusView.isFocusableInTouchMode = true
        focusView.requestFocus()
        val ims = focusView.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (ims is InputMethodManager) {
            // SHOW_IMPLICIT asks for the keyboard without forcing it, so the system may decline to
            // show it.
            ims.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT)
        }
    }

    /**
     * close the keyborad of [activity]
     *
     * @param activity the activity of the context
     */
    fun closeInput(activity: Activity?) {
        val ims = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (ims is InputMethodManager) {
            // With no focused view there is no window token to hide from, so nothing is done; a
            // null activity also does nothing.
            val view = activity?.currentFocus
            if (ims.isActive) {
                if (view != null) {
                    ims.hideSoftInputFromWindow(
                        view.windowToken,
                        InputMethodManager.HIDE_NOT_ALWAYS
                    )
                }
            }
        }
    }
}
