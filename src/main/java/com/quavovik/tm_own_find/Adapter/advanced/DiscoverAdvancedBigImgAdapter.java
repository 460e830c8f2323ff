/*
 * Shows a list of DataBean items as image tiles with rounded corners and an optional title strip.
 * The click listener is fixed at construction and handed to each holder on every bind.
 * onCreateViewHolder gives each nested BigImgHolder the item count at that moment so it can spot
 * the last row. Each holder's convert first calls the base convert, then sizes the tile from the
 * screen width, loads the image with Glide and shows or hides the title.
 */
package com.quavovik.tm_own_find.Adapter.advanced;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.pelnelix.ventures.tools.TMAndroid;
import com.pelnelix.ventures.tools.TMDensity;
import com.quavovik.tm_own_find.Adapter.advanced.viewHolder.BaseViewHolder;
import com.quavovik.tm_own_find.Listener.OnDiscoverAdvancedItemClickListener;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;
import com.quavovik.tm_own_find.utils.CommonUtil;

import java.util.List;

public class DiscoverAdvancedBigImgAdapter extends RecyclerView.Adapter<BaseViewHolder<AdvancedStyleData.DataBean>> {
    private final Context context;
    private final List<AdvancedStyleData.DataBean> dataBeanList;
    private final OnDiscoverAdvancedItemClickListener onDiscoverAdvancedItemClickListener;


    public DiscoverAdvancedBigImgAdapter(Context context, List<AdvancedStyleData.DataBean> dataBeanList, OnDiscoverAdvancedItemClickListener onDiscoverAdvancedItemClickListener) {

        this.context = context;
        this.dataBeanList = dataBeanList;
        this.onDiscoverAdvancedItemClickListener = onDiscoverAdvancedItemClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder<AdvancedStyleData.DataBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View parentStyleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_big_img_style, parent, false);
        // The count is captured when the holder is created; if the list later changes size,
        // existing holders keep the old count.
        return new BigImgHolder(context, parentStyleView, getItemCount());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        holder.setOnDiscoverAdvancedItemClickListener(onDiscoverAdvancedItemClickListener);
        holder.convert(holder.itemView, position, dataBeanList.get(position));

    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    /**
     * This is the nested holder declared here, not the viewHolder.BigImgHolder that
     * DiscoverAdvancedAdapter imports.
     */
    public static class BigImgHolder extends BaseViewHolder<AdvancedStyleData.DataBean> {
        private final Context context;
        private final int itemCount;

        public BigImgHolder(Context context, View view, int size) {
            super(view);
            this.context = context;
            this.itemCount = size;
        }

        @Override
        public void convert(View itemView, int position, AdvancedStyleData.DataBean item) {
            super.convert(itemView, position, item);
            int widthPixels = TMAndroid.getDisplayMetrics(context).widthPixels;
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Tile height is half of the screen width after a 21dp gutter on each side. Example:
            // 1080px wide at density 3 gives 21dp = 63px, so (1080 - 126) / 2 = 477px.
            int height = (widthPixels - CommonUtil.dip2px(context, 21) * 2) / 2;
            layoutParams.height = height;
            // Every row except the last gets a 10dp gap below it, using the count captured at
            // creation.
            if (position != itemCount - 1) {
                layoutParams.bottomMargin = CommonUtil.dip2px(context, 10);
            }
            itemView.setLayoutParams(layoutParams);
            ImageView ivBanner = itemView.findViewById(R.id.iv_banner);
            TextView tvBannerTitle = itemView.findViewById(R.id.tv_banner_title);
            LinearLayout llBannerTitle = itemView.findViewById(R.id.ll_banner_title);
            // Centre-crop runs before the 5dp rounded corners, so the corners are cut on the
            // cropped image. RGB_565 uses half the memory of ARGB_8888 but has no alpha.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(false)//使用内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存源资源和转换后的资源
                    .format(DecodeFormat.PREFER_RGB_565)//加载RGB565格式图片
                    .transform(new MultiTransformation<>(new CenterCrop(), new RoundedCorners(TMDensity.dipToPx(context, 5))));
            // thumbnail(0.3f) first shows a copy at 30% size while the full image loads; the raw
            // img_src passes through transferUrl before loading.
            Glide.with(context).
                    load(CommonUtil.transferUrl(item.getImg_src()))
                    .thumbnail(0.3f)
                    .apply(options)
                    .into(ivBanner);

            tvBannerTitle.setText(item.getText());
            // The text is set before this check so a recycled view never shows an old title.
            // INVISIBLE rather than GONE keeps the strip's space, so tiles with and without titles
            // keep the same layout.
            if (TextUtils.isEmpty(item.getText())) {
                llBannerTitle.setVisibility(View.INVISIBLE);
            } else {
                llBannerTitle.setVisibility(View.VISIBLE);
            }
        }
    }
}
