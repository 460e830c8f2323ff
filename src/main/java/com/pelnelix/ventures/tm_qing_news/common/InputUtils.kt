/*
 * Helpers that hide or show the soft keyboard through InputMethodManager.
 */
package com.pelnelix.ventures.tm_qing_news.common

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

object InputUtils {
    /**
     * 隐藏键盘
     */
    @JvmStatic
    fun closeInput(activity: Activity?) {
        val systemService = activity?.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (systemService is InputMethodManager) {
            // Hiding needs the focused view's window token, so nothing happens when no view has
            // focus or the activity is null.
            val handView = activity?.currentFocus
            if (systemService.isActive && handView != null) {
                systemService.hideSoftInputFromWindow(handView.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
            }
        }
    }

    /**
     * 手动 弹出键盘
     */
    @JvmStatic
    fun showInput(focusView: View) {
        focusView.isFocusable = true
        focusView.isFocusableInTouchMode = true
        // The view is made focusable and given focus first, because the input method is shown for
        // the focused view; SHOW_IMPLICIT marks the request as not explicit.
        focusView.requestFocus()
        val systemService = focusView.context.getSystemService(Context.INPUT_METHOD_SERVICE)
        if (systemService is InputMethodManager) {
            systemService.showSoftInput(focusView, InputMethodManager.SHOW_IMPLICIT)
        }
    }
}
