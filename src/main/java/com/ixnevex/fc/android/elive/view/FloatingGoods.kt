/*
 * Shows one goods card inflated from a layout, either as an anchor recommendation with an icon and
 * a fixed title, or with a tag and title given by the caller. Both setters make the view visible,
 * store the goods, fill in image, name and price, and play a scale-in animation. The buy button
 * calls the optional listener and then opens the goods' external URL in H5Activity. Hiding by id
 * keeps the stored goods, while hideAll clears them.
 */
package com.ixnevex.fc.android.elive.view

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import android.widget.FrameLayout

import com.bumptech.glide.Glide
import com.ixnevex.fc.android.elive.R
import com.ixnevex.fc.android.elive.pojo.LiveGoods
import com.pelnelix.ventures.devkit.web.H5Activity

import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.elive_anchor_recommend.view.*

class FloatingGoods : FrameLayout, LayoutContainer {

    private var mLiveGoods: LiveGoods? = null

    private var mOnBuyListener: (() -> Unit)? = null

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
            super(context, attrs, defStyleAttr) {
        initViews(context)
    }


    // Synthetic view properties such as buy_now are looked up inside this view.
    override val containerView: View?
        get() = this

    // Grows from 20% to full size about the top-left corner over 500 ms; fillAfter keeps the final
    // scale, and lazy creation reuses one instance for every show.
    private val mAnimation: ScaleAnimation by lazy {

        ScaleAnimation(
            0.2f, 1.0f, 0.2f,
            1.0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f
        ).apply {
            duration = 500
            fillAfter = true
            repeatCount = 0
        }
    }

    private fun initViews(context: Context) {

        LayoutInflater.from(context).inflate(R.layout.elive_anchor_recommend, this, true)
        buy_now.setOnClickListener { view ->

            mLiveGoods?.let {

                if (TextUtils.isEmpty(it.goodsExternalUrl)) {
                    return@setOnClickListener
                }

                mOnBuyListener?.invoke()
                H5Activity.start(view.context, it.goodsExternalUrl)
            }
        }
    }

    fun setBuyNowListener(listener: () -> Unit) {
        mOnBuyListener = listener
    }

    fun setRecommendGoods(goods: LiveGoods) {
        visibility = View.VISIBLE
        mLiveGoods = goods
        icon.visibility = View.VISIBLE
        tv_title_tag.visibility = View.GONE
        tv_title.text = "主播推荐"
        setGoodsInfo(goods)
        startAnimation(mAnimation)
    }

    fun setGoods(goods: LiveGoods, tagName: String, title: String) {

        visibility = View.VISIBLE
        mLiveGoods = goods

        icon.visibility = View.GONE
        tv_title_tag.visibility = View.VISIBLE
        tv_title.text = title
        tv_title_tag.text = tagName
        setGoodsInfo(goods)
        startAnimation(mAnimation)
    }

    fun getShowGoods(): LiveGoods? {
        return mLiveGoods
    }

    // Hides only when the id matches the shown goods; a null id does nothing, and mLiveGoods is
    // kept, so getShowGoods still returns it.
    fun hideGoods(goodsID: Long?) {
        goodsID?.let {
            if (mLiveGoods?.id == it) {
                visibility = GONE
            }
        }
    }

    fun hideAll() {
        visibility = View.GONE
        mLiveGoods = null
    }

    private fun setGoodsInfo(goods: LiveGoods) {
        Glide.with(this).load(goods.goodsImg).into(goods_pic)
        title.text = goods.goodsName
        // The price goes through %s, so it appears in its string form after the ¥ sign.
        new_price.text = String.format("¥%s", goods.price)
    }


}
