/*
 * Renders a banner section as an auto-looping pager sized from the screen width. On each bind it
 * keeps only the data beans whose banner_status is 1. It configures an external indicator and
 * installs an adapter that shows the image, an optional title and a click per page. It then calls
 * create, refreshData with the filtered list, and startLoop, in that order. The filtered list is
 * shared by the page adapter and the page-click lambda. The holder's listener and parent position
 * are read from the base class when a click happens.
 */
package com.quavovik.tm_own_find.Adapter.advanced.viewHolder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tools.TMColorUtil;
import com.pelnelix.ventures.tools.TMDensity;
import com.pelnelix.ventures.tools.TMFontUtil;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;
import com.zhpan.bannerview.BannerViewPager;
import com.zhpan.bannerview.BaseBannerAdapter;
import com.zhpan.indicator.IndicatorView;

import java.util.ArrayList;
import java.util.List;

public class BannerHolder extends BaseViewHolder<AdvancedStyleData> {
    private final Context context;

    public BannerHolder(Context context, @NonNull View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void convert(View itemView, int position, final AdvancedStyleData item) {
        BannerViewPager<AdvancedStyleData.DataBean> bannerViewPager = itemView.findViewById(R.id.x_banner_discover);
        IndicatorView indicatorView = itemView.findViewById(R.id.indicator_inner_bottom);

        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) bannerViewPager.getLayoutParams();
        // Banner width is the screen width less 32dp, with height at 16:9. For a 1080px screen at
        // density 3, 32dp is 96px, so width is 984 and height is 984*9/16 = 553 after integer
        // division.
        int width = context.getResources().getDisplayMetrics().widthPixels - TMDensity.dipToPx(context, 32);

        layoutParams.width = width;
        layoutParams.height = (width * 9) / 16;

        // A new list is built on every bind and captured by both the page adapter and the
        // page-click listener below.
        final List<AdvancedStyleData.DataBean> bannerDataList = new ArrayList<>();
        if (item.getData() != null) {
            for (AdvancedStyleData.DataBean dataBean : item.getData()) {
                // Only beans with banner_status 1 become pages. A null data list leaves the banner
                // empty.
                if (dataBean.getBanner_status() == 1) {
                    bannerDataList.add(dataBean);
                }
            }
        }

        int indicatorSliderRadius = context.getResources().getDimensionPixelSize(R.dimen.dp_6);
        int normalColor = TMFontUtil.getInstance().getColorN3();
        int checkedColor = TMColorUtil.getInstance().getThemeColor();
        int indicatorSliderGap = TMDensity.dipToPx(context, 8);
        int indicatorSliderWidth = TMDensity.dipToPx(context, 4);
        int indicatorHeight = TMDensity.dipToPx(context, 4);
        // The pager's own indicator visibility is GONE and the IndicatorView from the layout is
        // supplied instead. Pages advance every 3000 ms. Unselected and selected slider colours
        // come from the font and theme utilities.
        bannerViewPager.setIndicatorStyle(0)
                .setIndicatorSlideMode(2)
                .setIndicatorVisibility(View.GONE)
                .setInterval(3000)
                .setIndicatorGravity(0)
                .setIndicatorSliderRadius(indicatorSliderRadius)
                .setIndicatorSliderGap(indicatorSliderGap)
                .disallowParentInterceptDownEvent(true)
                .setIndicatorView(indicatorView)
                .setIndicatorHeight(indicatorHeight)
                .setIndicatorSliderColor(normalColor, checkedColor)
                .setIndicatorSliderWidth(indicatorSliderWidth, indicatorSliderWidth);

        // Page transitions animate over 600 ms. Two off-screen pages on each side are kept built.
        bannerViewPager.setScrollDuration(600);
        bannerViewPager.setOffScreenPageLimit(2);
        bannerViewPager.setAdapter(new BaseBannerAdapter<AdvancedStyleData.DataBean>() {
            @Override
            protected void bindData(com.zhpan.bannerview.BaseViewHolder<AdvancedStyleData.DataBean> holder, final AdvancedStyleData.DataBean dataBean, int position, int pageSize) {
                ImageView imageView = holder.findViewById(R.id.iv_banner);
                TextView textView = holder.findViewById(R.id.tv_banner_title);
                LinearLayout bannerText = holder.findViewById(R.id.ll_banner_title);
                ImageView ivBannerBg = holder.findViewById(R.id.iv_banner_title_bg);

                // The title bar's bottom margin is 20dp when the filtered list has entries and
                // 12dp otherwise.
                FrameLayout.LayoutParams layoutParams1 = (FrameLayout.LayoutParams) bannerText.getLayoutParams();
                if (bannerDataList.size() > 0) {
                    layoutParams1.bottomMargin = TMDensity.dipToPx(context, 20);
                }else {
                    layoutParams1.bottomMargin = TMDensity.dipToPx(context, 12);
                }
                //是否显示文字
                if (item.getBanner_show() == 1 && !TextUtils.isEmpty(dataBean.getText())) {
                    bannerText.setVisibility(View.VISIBLE);
                    ivBannerBg.setVisibility(View.VISIBLE);
                } else {
                    bannerText.setVisibility(View.GONE);
                    ivBannerBg.setVisibility(View.GONE);
                }
                // Center-crop runs before the rounded corners, so the 8dp rounding applies to the
                // cropped bounds that fill the view.
                RequestOptions requestOptions = new RequestOptions()
                        .skipMemoryCache(false)
                        .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                        .format(DecodeFormat.PREFER_ARGB_8888)//设置解码模式
                        .transform(new MultiTransformation(new CenterCrop(), new RoundedCorners(TMDensity.dipToPx(context, 8))));

                textView.setText(dataBean.getText());
                // img_src is loaded directly here, without the CommonUtil.transferUrl step that
                // the grid adapters apply.
                Glide.with(context)
                        .load(dataBean.getImg_src())
                        .apply(requestOptions)
                        .into(imageView);

                //点击监听
                holder.itemView.setOnClickListener(v -> {
                    if (getOnDiscoverAdvancedItemClickListener() != null) {
                        getOnDiscoverAdvancedItemClickListener().onItemClick(dataBean, getParentPosition());
                    }
                });
            }

            @Override
            public int getLayoutId(int viewType) {
                return R.layout.item_advanced_banner;
            }
        });
        // A page click reports the bean at the clicked page index and passes that page index, not
        // the parent position, as the second argument.
        bannerViewPager.setOnPageClickListener((clickedView, position1) -> {
            if (getOnDiscoverAdvancedItemClickListener() != null) {
                getOnDiscoverAdvancedItemClickListener().onItemClick(bannerDataList.get(position1), position1);
            }
        });
        // create() comes after the adapter and indicator options are set. refreshData then
        // supplies the filtered pages, and startLoop begins the automatic paging.
        bannerViewPager.create();
        bannerViewPager.refreshData(bannerDataList);
        bannerViewPager.startLoop();
        // The base convert is not called, so the whole row gets no click handler and is made
        // non-clickable.
        itemView.setClickable(false);
    }
}
