/*
 * Shows one recommended item as an overlay card inflated into this FrameLayout. setGoods fills in
 * the picture, name and yuan price and makes the card visible, while the close icon hides it and
 * forgets the item. The buy button only acts while an item is held: it opens the item's external
 * link in H5Activity when there is one, then reports the item to the registered listener. At
 * construction the app config is fetched on an IO thread and, back on the main thread, may replace
 * the buy button's text.
 */
package com.pelnelix.ventures.devkit.view.goods;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.devkit.R;
import com.pelnelix.ventures.devkit.ServerConfig;
import com.pelnelix.ventures.devkit.pojo.AppConfig;
import com.pelnelix.ventures.devkit.web.H5Activity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class FloatingGoods extends FrameLayout {


    /**
     * The item currently shown; it is null before the first setGoods and after hide, and while
     * null, buy clicks do nothing.
     */
    private Goods mGoods;
    /**
     * mTvTitle and mTvTag are looked up but never written by this class; they are public so
     * callers can set the title and tag text.
     */
    public TextView mTvTitle;
    private ImageView mImvGoods;
    private TextView mGoodsTitle;
    public TextView mTvTag;
    private TextView mTvPrice;
    private TextView buyNow;
    private OnBuyClickListener mOnBuyClickListener;
    private AppConfig.Config config;

    public FloatingGoods(Context context) {
        super(context);
        initViews(context);
    }

    public FloatingGoods(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public FloatingGoods(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }


    private void initViews(Context context) {
        // attachToRoot is true, so the layout's views become children of this view and the
        // returned root is this FrameLayout itself.
        View root = LayoutInflater.from(context).inflate(R.layout.dk_anchor_recommend, this, true);
        mTvTitle = root.findViewById(R.id.tv_title);
        mImvGoods = root.findViewById(R.id.goods_pic);
        mGoodsTitle = root.findViewById(R.id.title);
        mTvTag = root.findViewById(R.id.tv_tag);
        mTvPrice = root.findViewById(R.id.new_price);
        buyNow = root.findViewById(R.id.buy_now);

        View closeView = root.findViewById(R.id.imv_close);
        loadConfig();
        closeView.setOnClickListener(v -> hide());
        buyNow.setOnClickListener(v -> {

            if (mGoods == null) return;
            // A null or empty link skips opening the page, but the listener below is still told
            // about the purchase.
            if (!TextUtils.isEmpty(mGoods.goodsExternalUrl)) {
                H5Activity.start(getContext(), mGoods.goodsExternalUrl);
            }


            if (mOnBuyClickListener != null) {
                mOnBuyClickListener.onBuy(mGoods);
            }

        });


    }

    private void loadConfig() {

        // Each instance subscribes once, at construction; the result lambda uses buyNow, which
        // initViews assigns before calling this, and runs on the main thread so it can update the
        // view.
        ServerConfig.getAppConfig().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(config -> {
                    if (config != null) {
                        this.config = config.config;
                        // An empty custom text keeps the layout's own button label.
                        if (!TextUtils.isEmpty(this.config.adCustomTxt)) {
                            buyNow.setText(this.config.adCustomTxt);
                        }
                    }

                }, e -> e.printStackTrace());
    }

    /**
     * 显示推荐商品
     */
    public void setGoods(Goods goods) {
        setVisibility(VISIBLE);
        this.mGoods = goods;
        setGoodsInfo(goods);
    }

    /**
     * 显示推荐商品
     */
    public void setGoods(String goodsName, String price, String goodsImg, final String goodsExternalUrl) {
        Goods goods = new Goods();
        goods.goodsName = goodsName;
        goods.goodsImg = goodsImg;
        goods.price = price;
        goods.goodsExternalUrl = goodsExternalUrl;
        setGoods(goods);
    }


    public void hide() {
        // INVISIBLE keeps the card's layout space, unlike GONE, so surrounding views do not shift.
        setVisibility(INVISIBLE);
        this.mGoods = null;
    }

    /**
     * 设置商品信息
     *
     * @param goods
     */
    private void setGoodsInfo(Goods goods) {
        Glide.with(this).load(goods.goodsImg).into(mImvGoods);
        mGoodsTitle.setText(goods.goodsName);
        // The price string is shown as given after a yuan sign, so "9.90" becomes "￥9.90"; no
        // number formatting is applied.
        mTvPrice.setText(String.format("￥%s", goods.price));
    }

    public void setOnBuyClickListener(OnBuyClickListener onBuyClickListener) {
        mOnBuyClickListener = onBuyClickListener;
    }

    public interface OnBuyClickListener {
        void onBuy(Goods goods);
    }
}
