/*
 * Fills a horizontal LinearLayout with one rounded, center-cropped image per data item, all of
 * equal width. A tap on an image goes to the holder's item click listener with that item and the
 * parent position.
 */
package com.quavovik.tm_own_find.Adapter.advanced.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tools.TMDensity;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;
import com.quavovik.tm_own_find.utils.CommonUtil;

/**
 * 短图：各项的图片并排成一行，每张图点击跳转自己的项
 */
public class ShortBannerHolder extends BaseViewHolder<AdvancedStyleData> {
    private final Context context;

    public ShortBannerHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void convert(View view, int p, AdvancedStyleData bean) {
        LinearLayout row = (LinearLayout) view;
        // The row is reused between binds, so old images are removed first; otherwise each bind
        // would add more images to the row.
        row.removeAllViews();
        // With no data, the row stays empty after clearing.
        if (bean.getData() == null) {
            return;
        }
        // One options object is shared by every image: crop to fill first, then round the corners
        // by 5 dp.
        RequestOptions options = new RequestOptions()
                .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(TMDensity.dipToPx(context, 5))));
        for (final AdvancedStyleData.DataBean item : bean.getData()) {
            ImageView image = new ImageView(context);
            // Width 0 with weight 1 splits the row evenly. With three items, each gets a third of
            // the space left after the 4 dp side margins, at 72 dp tall.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, TMDensity.dipToPx(context, 72), 1f);
            params.setMargins(TMDensity.dipToPx(context, 4), 0, TMDensity.dipToPx(context, 4), 0);
            Glide.with(context).load(CommonUtil.transferUrl(item.getImg_src())).apply(options).into(image);
            // The listener is looked up at tap time, so one set after binding still takes effect;
            // with none set, taps do nothing.
            image.setOnClickListener(v -> {
                if (getOnDiscoverAdvancedItemClickListener() != null) {
                    getOnDiscoverAdvancedItemClickListener().onItemClick(item, getParentPosition());
                }
            });
            row.addView(image, params);
        }
    }
}
