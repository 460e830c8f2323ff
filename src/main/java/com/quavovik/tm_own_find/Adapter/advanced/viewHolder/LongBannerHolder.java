/*
 * Binds a single full-size image section. The first entry's URL goes through
 * CommonUtil.transferUrl and Glide loads it with memory and full disk caching. A tap on the image
 * reports that entry and getParentPosition() to the base holder's item click listener. Entries
 * after the first are not shown.
 */
package com.quavovik.tm_own_find.Adapter.advanced.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;
import com.quavovik.tm_own_find.utils.CommonUtil;

import java.util.List;

/**
 * 长图
 */
public class LongBannerHolder extends BaseViewHolder<AdvancedStyleData> {
    private final Context context;

    public LongBannerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void convert(View view, int p, AdvancedStyleData bean) {
        ImageView ivImage1 = view.findViewById(R.id.ivImage1);
        List<AdvancedStyleData.DataBean> discoverModelLists = bean.getData();
        // DiskCacheStrategy.ALL keeps both the downloaded data and the decoded result on disk, and
        // the memory cache stays in use.
        RequestOptions myOptions1 = new RequestOptions()
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        // An empty list leaves the image and its click handler as they were.
        if (discoverModelLists.size() > 0) {
            String img1 = CommonUtil.transferUrl(discoverModelLists.get(0).getImg_src());
            Glide.with(context).load(img1).thumbnail(0.3f).apply(myOptions1).into(ivImage1);
            ivImage1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getOnDiscoverAdvancedItemClickListener() != null) {
                        getOnDiscoverAdvancedItemClickListener().onItemClick(discoverModelLists.get(0), getParentPosition());
                    }
                }
            });
        }
        // Only the image handles taps, because the root itself is made non-clickable.
        view.setClickable(false);
    }

}
