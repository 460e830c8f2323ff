/*
 * Binds a titled grid of entries in a nested RecyclerView whose GridLayoutManager span count is
 * row_num, backed by DiscoverAdvancedRecentlyUsedAdapter. The header is a text or a remote image
 * chosen by title_type. The grid's top margin is 13dp under a header, or 0 when none is shown.
 * Before the adapter is set, any previous item decoration is replaced by a
 * GridSpacingItemDecoration whose spacing depends on row_num. Unlike the other grid holders, every
 * entry is passed through with no truncation or placeholder.
 */
package com.quavovik.tm_own_find.Adapter.advanced.viewHolder;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.pelnelix.ventures.tools.TMDensity;
import com.quavovik.tm_own_find.Adapter.advanced.DiscoverAdvancedRecentlyUsedAdapter;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;
import com.quavovik.tm_own_find.utils.CommonUtil;
import com.quavovik.tm_own_find.utils.GridSpacingItemDecoration;

/**
 * 最近使用
 */
public class RecentlyUsedHolder extends BaseViewHolder<AdvancedStyleData> {
    private final Context context;

    public RecentlyUsedHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void convert(View view, int p, AdvancedStyleData bean) {
        TextView tvTypeName = view.findViewById(R.id.tvTypeName);
        ImageView ivTypeName = view.findViewById(R.id.ivTypeName);
        RecyclerView rvGridChild = view.findViewById(R.id.rvGridChild);
        // The cast needs the grid inside a LinearLayout. These params are edited in place and
        // applied by setLayoutParams once the header is decided.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rvGridChild.getLayoutParams();
        layoutParams.topMargin = CommonUtil.dip2px(context, 13);
        // Both headers are hidden first so a recycled view drops the previous bean's title.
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
                    // This inner name shadows the grid's params and belongs to the title image,
                    // whose parent must be a FrameLayout. Heights over 32dp are capped to 32dp.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivTypeName.getLayoutParams();
                    int maxHeight = TMDensity.dipToPx(context, 32);
                    if (resource.getIntrinsicHeight() > maxHeight) {
                        layoutParams.height = maxHeight;
                    }
                    ivTypeName.setImageDrawable(resource);
                    // Returning false lets Glide still place the drawable on the target.
                    return false;
                }
            }).into(ivTypeName);
        } else {
            // No header is shown, so the grid sits flush with the top.
            layoutParams.topMargin = CommonUtil.dip2px(context, 0);
        }
        rvGridChild.setLayoutParams(layoutParams);

        DiscoverAdvancedRecentlyUsedAdapter recentlyUsedChild = new DiscoverAdvancedRecentlyUsedAdapter(context, bean.getData(), bean.getRow_num(), getOnDiscoverAdvancedItemClickListener());
        rvGridChild.setLayoutManager(new GridLayoutManager(context, bean.getRow_num()));
        // Drops the decoration from a previous binding before adding a new one; without this, each
        // rebind would add another spacing decoration.
        if (rvGridChild.getItemDecorationCount() > 0) {
            rvGridChild.removeItemDecorationAt(0);
        }
        // Spacing in dp follows the span count: 6 gives 5, 5 gives 8, and any other count gives
        // 10. For example, row_num 4 yields 10dp converted to px.
        int size = 10;
        if (bean.getRow_num() == 6) {
            size = 5;
        } else if (bean.getRow_num() == 5) {
            size = 8;
        }
        // Spacing is converted with CommonUtil.dip2px, and the two false flags are passed as-is to
        // GridSpacingItemDecoration.
        rvGridChild.addItemDecoration(new GridSpacingItemDecoration(bean.getRow_num(), CommonUtil.dip2px(context, size), false, false));
        rvGridChild.setNestedScrollingEnabled(false);
        rvGridChild.setAdapter(recentlyUsedChild);
    }

}
