/*
 * onDraw opens an offscreen layer before the rows draw. onDrawOver paints a gradient into that
 * layer with DST_IN and then restores it, so the rows take on the gradient's alpha. mLayer carries
 * the save count between the two calls.
 */
package com.ixnevex.fc.android.elive.view

import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Shader
import androidx.recyclerview.widget.RecyclerView

/** Fades the chat list out towards its top edge. */
class TopGradualEffectDecoration : RecyclerView.ItemDecoration() {
    private val mPaint = Paint().apply { xfermode = PorterDuffXfermode(PorterDuff.Mode.DST_IN) }
    private var mLayer = 0

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        mLayer = c.saveLayer(0f, 0f, parent.width.toFloat(), parent.height.toFloat(), null)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val fade = parent.height / 4f
        // Runs from transparent at the top to opaque a quarter of the way down, e.g. 0 to 200 px
        // for height 800.
        mPaint.shader = LinearGradient(0f, 0f, 0f, fade, 0x00000000, 0xff000000.toInt(), Shader.TileMode.CLAMP)
        c.drawRect(0f, 0f, parent.width.toFloat(), fade, mPaint)
        c.restoreToCount(mLayer)
    }
}
