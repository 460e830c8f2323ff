/*
 * Shows a two-button confirmation dialog built from a fixed layout: the cancel text only closes
 * it, while the ensure text closes it and then calls the exit callback given at construction.
 */
package com.ixnevex.fc.android.elive.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.ixnevex.fc.android.elive.R

class ExitDialog(context: Context, private val onExitListener: () -> Unit) : Dialog(context) {
    init {
        setContentView(R.layout.elive_exit_dialog)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A transparent window background leaves only the inflated layout visible, without the
        // default dialog frame.
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        findViewById<TextView>(R.id.tv_cancel).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
            }
        })
        findViewById<TextView>(R.id.tv_ensure).setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                dismiss()
                onExitListener()
            }
        })
    }
}
