/*
 * Binds a titled grid section. The header shows either a text title or a remote title image, and
 * the entries go into a nested RecyclerView whose GridLayoutManager span count is row_num. When
 * isMore is false and there are more than max_row_num * row_num entries, the list is cut so the
 * last visible cell becomes a synthetic "更多" entry; otherwise every entry is shown.
 * DiscoverAdvancedGrid1Adapter draws the cells and handles their clicks, and it receives the
 * section position p and the base holder's item click listener.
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
import com.quavovik.tm_own_find.Adapter.advanced.DiscoverAdvancedGrid1Adapter;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;

import java.util.ArrayList;
import java.util.List;

/**
 * 网格，每行 row_num 列，超出 max_row_num 行时末位显示“更多”
 */
public class Grid1Holder extends BaseViewHolder<AdvancedStyleData> {
    private final Context context;
    /**
     * When true, the truncation below is skipped and every entry is shown.
     */
    private final boolean isMore;

    public Grid1Holder(Context context, View itemView, boolean isMore) {
        super(itemView);
        this.context = context;
        this.isMore = isMore;
    }

    @Override
    public void convert(View view, int p, AdvancedStyleData bean) {
        TextView tvTypeName = view.findViewById(R.id.tvTypeName);
        ImageView ivTypeName = view.findViewById(R.id.ivTypeName);
        RecyclerView rvGridChild = view.findViewById(R.id.rvGridChild);
        // Both headers are hidden first so a recycled view never keeps the previous binding's
        // title when this bean has none.
        tvTypeName.setVisibility(View.GONE);
        ivTypeName.setVisibility(View.GONE);
        // title_type 1 needs a non-empty text and title_type 2 a non-empty image URL. Any other
        // combination leaves no header.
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
                    // The cast requires the title image to sit inside a FrameLayout. Its height is
                    // capped at 32dp when the decoded drawable is taller, and shorter images keep
                    // their layout height.
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ivTypeName.getLayoutParams();
                    int maxHeight = TMDensity.dipToPx(context, 32);
                    if (resource.getIntrinsicHeight() > maxHeight) {
                        layoutParams.height = maxHeight;
                    }
                    ivTypeName.setImageDrawable(resource);
                    // Returning false lets Glide go on and deliver the resource to the target as
                    // usual.
                    return false;
                }
            }).into(ivTypeName);
        }
        List<AdvancedStyleData.DataBean> list = new ArrayList<>();
        // Example: row_num 4, max_row_num 2 and 10 entries gives 10 > 8, so the first 7 are kept
        // and the "more" entry fills the eighth cell, making exactly two full rows. A max_row_num
        // of 0 or less disables the cut.
        if (bean.getData() != null && bean.getMax_row_num() > 0
                && bean.getData().size() > bean.getMax_row_num() * bean.getRow_num() && !isMore) {
            list.addAll(bean.getData().subList(0, bean.getMax_row_num() * bean.getRow_num() - 1));
            AdvancedStyleData.DataBean dataBean = new AdvancedStyleData.DataBean();
            // The placeholder is marked by its text, component_id and img_src values, not by a
            // separate type.
            dataBean.setText("更多");
            dataBean.setComponent_id("more");
            dataBean.setImg_src("more");
            list.add(dataBean);
        } else {
            list.addAll(bean.getData());
        }

        DiscoverAdvancedGrid1Adapter grid1Child = new DiscoverAdvancedGrid1Adapter(context, list, p, bean.getRow_num(), getOnDiscoverAdvancedItemClickListener());
        rvGridChild.setLayoutManager(new GridLayoutManager(context, bean.getRow_num()));
        // Removes at most one decoration left from a previous binding, so rebinding does not stack
        // spacing.
        if (rvGridChild.getItemDecorationCount() > 0) {
            rvGridChild.removeItemDecorationAt(0);
        }
        // The inner list scrolls with the outer list instead of on its own.
        rvGridChild.setNestedScrollingEnabled(false);

        rvGridChild.setAdapter(grid1Child);
    }

}
