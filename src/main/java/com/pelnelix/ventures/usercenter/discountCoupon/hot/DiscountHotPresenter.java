/*
 * Drives the hot-sales tab: loads banner images and a paged coupon list through the model, fills
 * the card adapter and opens goods pages on clicks. page is the shared cursor. Refresh resets it
 * to 1 and loadMore raises it before requesting. A success replaces it with the server's
 * current_page, and a failure steps it back so the same page can be retried. Page 1 results
 * replace the list, while later pages are appended. Banner and card clicks both log a stats event
 * and open DiscountGoodsActivity with the item url.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.hot;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.mobstat.StatService;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.discountCoupon.DiscountGoodsActivity;
import com.pelnelix.ventures.usercenter.discountCoupon.adapter.DiscountCardAdapter;
import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountBannerBean;
import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountCouponBean;
import com.pelnelix.ventures.usercenter.discountCoupon.callback.RxDiscountCouponCallback;
import com.pelnelix.ventures.usercenter.discountCoupon.callback.RxListCallback;
import com.pelnelix.ventures.usercenter.discountCoupon.common.DiscountCommon;
import com.pelnelix.ventures.usercenter.discountCoupon.server.TMDiscountModel;
import com.pelnelix.ventures.usercenter.discountCoupon.server.TMDiscountModelImpl;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class DiscountHotPresenter implements DiscountHotContract.Presenter, DiscountCardAdapter.OnCardItemClickListener {
    private DiscountHotContract.View mView;
    private TMDiscountModel mModel;
    private DiscountCardAdapter adapter;
    /**
     * 1-based page of the latest request; requestData also uses it to decide whether results
     * replace or extend the list.
     */
    private int page = 1;
    private Context mContext;

    public DiscountHotPresenter(DiscountHotContract.View view, Context context) {
        mView = view;
        mContext = context;
        mModel = TMDiscountModelImpl.getInstance(context);
        adapter = new DiscountCardAdapter(mContext);
        adapter.setClickListener(this);
    }

    @Override
    public void attachView(DiscountHotContract.View view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    @Override
    public void start() {
        // The adapter is installed before any data arrives, so results can go into it straight
        // away.
        mView.setAdapter(adapter);
        refreshBanner();
        requestData();
    }

    @Override
    public void refresh() {
        refreshBanner();
        // Resetting to 1 makes the next success replace the list instead of appending to it.
        page = 1;
        requestData();
    }

    @Override
    public void loadMore() {
        // Raised before the request, and onRequestFailed undoes it. For example, if page 3 fails,
        // page falls back to 2, so the next load-more asks for 3 again.
        page++;
        requestData();
    }

    private void refreshBanner(){
        mModel.getBanner(new RxListCallback<DiscountBannerBean>() {
            @Override
            public void onNext(Object tag, int code, String msg, final List<DiscountBannerBean> response) {
                // An empty list shows one local error image with no click listener; otherwise each
                // entry's img becomes a slide.
                if(response.size() == 0){
                    List<Integer> images = new ArrayList<>();
                    images.add(R.mipmap.discount_banner_error);
                    mView.getBanner().setImages(images).start();
                }else{
                    List<String> images = new ArrayList<>();
                    for (DiscountBannerBean bean : response){
                        images.add(bean.getImg());
                    }
                    mView.getBanner().setImages(images).setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            // The index is checked against the captured response list, and an
                            // empty url opens nothing, so such slides do nothing when tapped.
                            if(response.size() <= position){
                                return ;
                            }
                            String url = response.get(position).getUrl();
                            if(TextUtils.isEmpty(url)){
                                return ;
                            }
                            StatService.onEvent(mContext, "banner_click", String.valueOf(response.get(position).getId()));
                            Intent intent = new Intent();
                            intent.putExtra("url", url);
                            intent.setClass(mContext, DiscountGoodsActivity.class);
                            mContext.startActivity(intent);
                        }
                    }).start();
                }
            }

            @Override
            public void onCancel(Object tag, Throwable t) {

            }

            @Override
            public void onError(Object tag, Throwable t) {

            }
        });
    }

    /**
     *  请求数据
     */
    private void requestData(){
        mModel.getCouponList(DiscountCommon.DISCOUNT_PAGE_SIZE, page, null, 0, 1, new RxDiscountCouponCallback<DiscountCouponBean>() {
            @Override
            public void onNext(Object tag, int code, String msg, DiscountCouponBean data) {

                // page is read when the response arrives, so page 1 replaces the adapter data and
                // any later page is appended.
                if (page == 1) {
                    adapter.setDataList(data.getBeans());
                } else {
                    adapter.addDataList(data.getBeans());
                }

                // Adopts the server's current page, so the next loadMore continues from what the
                // server reports rather than from the local count.
                page = data.getCurrent_page();
                if(mView != null) {
                    mView.stopRefresh();
                }
            }

            @Override
            public void onCancel(Object tag, Throwable t) {
                onRequestFailed();
            }

            @Override
            public void onError(Object tag, Throwable t) {
                onRequestFailed();
            }
        });
    }

    private void onRequestFailed() {
        // Never drops below 1, so a failed refresh leaves page at 1.
        if (page > 1) {
            page--;
        }
        if (mView != null) {
            mView.stopRefresh();
        }
    }

    @Override
    public void onClick(String url, int goodsId) {
        // The click is reported to the model and logged before navigating, even when url is empty
        // and nothing opens.
        mModel.discountCouponClick(goodsId, null);
        StatService.onEvent(mContext, "product_click", String.valueOf(goodsId));
        if(!TextUtils.isEmpty(url)) {
            Intent intent = new Intent();
            intent.putExtra("url", url);
            intent.setClass(mContext, DiscountGoodsActivity.class);
            mContext.startActivity(intent);
        }
    }
}
