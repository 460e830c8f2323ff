/*
 * Binds a titled two-column section. It uses the same text-or-image header handling as the other
 * grid holders, then a nested RecyclerView with a two-span GridLayoutManager backed by
 * DiscoverAdvancedGrid2Adapter. Unless isMore is set, a section longer than max_row_num rows of
 * two is cut to max_row_num * 2 - 1 entries plus a trailing "更多" placeholder. The column count is
 * fixed at 2 here, and row_num from the bean is not read.
 */
package com.quavovik.tm_own_find.Adapter.advanced.viewHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelnelix.ventures.tools.TMDensity;
import com.quavovik.tm_own_find.Adapter.advanced.DiscoverAdvancedGrid2Adapter;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;

import java.util.ArrayList;
import java.util.List;

/**
 * 二图
 */
public class Grid2Holder extends BaseViewHolder<AdvancedStyleData> {
    private final Context context;
    /**
     * True shows every entry and skips the cut below.
     */
    private final boolean isMore;

    public Grid2Holder(Context context, View itemView, boolean isMore) {
        super(itemView);
        this.context = context;
        this.isMore = isMore;
    }

    @Override
    public void convert(View view, int p, AdvancedStyleData bean) {
        TextView tvTypeName = view.findViewById(R.id.tvTypeName);
        ImageView ivTypeName = view.findViewById(R.id.ivTypeName);
        RecyclerView rvGridChild = view.findViewById(R.id.rvGridChild);
        // Both headers are reset before one is chosen, since a recycled view may still show the
        // last bean's title.
        tvTypeName.setVisibility(View.GONE);
        ivTypeName.setVisibility(View.GONE);
        if (bean.getTitle_type() == 1 && !TextUtils.isEmpty(bean.getTitle_text())) {
            tvTypeName.setVisibility(View.VISIBLE);
            tvTypeName.setText(bean.getTitle_text());
        } else if (bean.getTitle_type() == 2 && !TextUtils.isEmpty(bean.getTitle_img())) {
            ivTypeName.setVisibility(View.VISIBLE);
            Glide.with(context).load(bean.getTitle_img()).addListener(new RequestListener<Drawable>() {
                @Override
                public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                    return false;
                }

                @Override
                public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                    // The title image's parent must be a FrameLayout for this cast. A drawable
                    // taller than 32dp gets its layout height capped at 32dp.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivTypeName.getLayoutParams();
                    int maxHeight = TMDensity.dipToPx(context, 32);
                    if (resource.getIntrinsicHeight() > maxHeight) {
                        layoutParams.height = maxHeight;
                    }
                    ivTypeName.setImageDrawable(resource);
                    // Returning false keeps Glide's normal handling, so the drawable is still set
                    // on the target.
                    return false;
                }
            }).into(ivTypeName);
        }

        List<AdvancedStyleData.DataBean> list = new ArrayList<>();
        if (bean.getData() != null && bean.getMax_row_num() > 0
                && bean.getData().size() > bean.getMax_row_num() * 2 && !isMore) {
            list.addAll(bean.getData().subList(0, bean.getMax_row_num() * 2 - 1));
            AdvancedStyleData.DataBean dataBean = new AdvancedStyleData.DataBean();
            dataBean.setText("更多");
            dataBean.setComponent_id("more");
            dataBean.setImg_src("more");
            list.add(dataBean);
        } else {
            list.addAll(bean.getData());
        }

        // The child adapter receives the section position p and the item click listener, so it
        // reports clicks rather than this holder.
        DiscoverAdvancedGrid2Adapter grid1Child = new DiscoverAdvancedGrid2Adapter(context, list, p, getOnDiscoverAdvancedItemClickListener());
        rvGridChild.setLayoutManager(new GridLayoutManager(context, 2));
        // The grid does not scroll on its own; the outer list provides the scrolling.
        rvGridChild.setNestedScrollingEnabled(false);
        rvGridChild.setAdapter(grid1Child);
    }

}
