/*
 * Receives the Direction of a move on prepare and on dismiss.
 */
package com.ixnevex.fc.android.elive.view.gallery

interface OnBackupPrepareDismissListener {
    fun onPrepare(direction: Direction)
    fun onDismiss(direction: Direction)
}
