/*
 * Shows a loading frame animation tinted with the app's theme color and runs it only while the
 * view is visible. Every constructor loads and tints the drawable as the background, and
 * onVisibilityChanged starts or stops the AnimationDrawable held there.
 */
package com.ixnevex.fc.android.elive.player

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.util.AttributeSet
import android.view.View

import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import com.ixnevex.fc.android.elive.R
import com.pelnelix.ventures.bean.utils.TMSharedPUtil

class LoadingView: AppCompatImageView {

    private var mAnimationDrawable: AnimationDrawable? = null

    constructor(context: Context): super(context){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs){
        init(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int): super(context, attrs, defStyleAttr){
        init(context)
    }

    /**
     * If the stored theme color cannot be parsed or the drawable is missing, the exception is
     * swallowed and no background is set, so start and stop do nothing.
     */
    private fun init(ctx: Context){
        try {
            val parseColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(ctx))
            ContextCompat.getDrawable(context, R.drawable.elive_loading_resouce)?.mutate()?.let {
                val tintDrawable = DrawableCompat.wrap(it);
                DrawableCompat.setTint(tintDrawable, parseColor)
                setBackgroundDrawable(tintDrawable)
            }
        }catch (e: Exception){
        }
    }

    private fun start(){
        if (mAnimationDrawable == null){
            // The cast yields null when the background is not an AnimationDrawable, leaving start
            // as a no-op.
            mAnimationDrawable = (background as? AnimationDrawable);
        }
        mAnimationDrawable?.start()
    }

    private fun stop(){
        // Only a running animation is stopped; the background is read again before stopping.
        if (mAnimationDrawable?.isRunning == true){
            mAnimationDrawable = (background as? AnimationDrawable)
            mAnimationDrawable?.stop()
        }
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // Both INVISIBLE and GONE stop the animation.
        if (visibility != View.VISIBLE){
            stop()
        }else{
            start()
        }
    }
}
