/*
 * Wraps ViewPager with a switch: while mEnableScroll is false, both touch hooks return false, so
 * swipes neither start paging nor are consumed here.
 */
package com.ixnevex.fc.android.elive.view

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent

import androidx.viewpager.widget.ViewPager

class MyViewPager : ViewPager {

    /**
     * Public and mutable; a change takes effect from the next touch event.
     */
    var mEnableScroll : Boolean = true

    constructor(context: Context) : super(context)


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)


    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (mEnableScroll){
            return super.onInterceptTouchEvent(ev)
        }
        return false
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {

        if (mEnableScroll){
            return super.onTouchEvent(ev)
        }
        return false

    }
}
