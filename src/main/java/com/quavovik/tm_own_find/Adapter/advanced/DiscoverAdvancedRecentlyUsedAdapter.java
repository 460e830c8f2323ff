/*
 * Shows recently used entries as icon-and-label cells, using one RecentlyUsedHolder per entry. The
 * adapter gives each holder only the click listener, so the parent position stays at the base
 * default of 0. Each bind loads the icon through Glide with the memory cache skipped, showing a
 * reduced thumbnail first. The label text is set unchanged.
 */
package com.quavovik.tm_own_find.Adapter.advanced;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.quavovik.tm_own_find.Adapter.advanced.viewHolder.BaseViewHolder;
import com.quavovik.tm_own_find.Listener.OnDiscoverAdvancedItemClickListener;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;
import com.quavovik.tm_own_find.utils.CommonUtil;

import java.util.List;

/**
 * 最近使用的默认图标
 */
public class DiscoverAdvancedRecentlyUsedAdapter extends RecyclerView.Adapter<BaseViewHolder<AdvancedStyleData.DataBean>> {

    private final List<AdvancedStyleData.DataBean> dataBeanList;
    private final OnDiscoverAdvancedItemClickListener onDiscoverAdvancedItemClickListener;
    private final Context context;
    /**
     * Row count given at construction and passed unchanged to each holder this adapter creates.
     */
    private final int rowNum;

    public DiscoverAdvancedRecentlyUsedAdapter(Context context, List<AdvancedStyleData.DataBean> dataBeanList, int rowNum, OnDiscoverAdvancedItemClickListener onDiscoverAdvancedItemClickListener) {
        this.context = context;
        this.dataBeanList = dataBeanList;
        this.onDiscoverAdvancedItemClickListener = onDiscoverAdvancedItemClickListener;
        this.rowNum = rowNum;
    }

    @NonNull
    @Override
    public BaseViewHolder<AdvancedStyleData.DataBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_grid_style_1, parent, false);
        return new RecentlyUsedHolder(context, view, rowNum);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // No parent position is set here, so a tap on a cell reports 0 as the second argument to
        // onItemClick.
        holder.setOnDiscoverAdvancedItemClickListener(onDiscoverAdvancedItemClickListener);
        holder.convert(holder.itemView, position, dataBeanList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list yields zero cells instead of an exception.
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    public static class RecentlyUsedHolder extends BaseViewHolder<AdvancedStyleData.DataBean> {
        private final Context context;
        private final int rowNum;

        public RecentlyUsedHolder(Context context, @NonNull View itemView, int rowNum) {
            super(itemView);
            this.context = context;
            this.rowNum = rowNum;
        }

        @Override
        public void convert(View itemView, int position, final AdvancedStyleData.DataBean item) {
            super.convert(itemView, position, item);
            ImageView menuIcon = itemView.findViewById(R.id.ivMenu);
            TextView menuName = itemView.findViewById(R.id.tvMenuName);
            // Skipping the memory cache makes every bind go to the disk cache or the network.
            // DiskCacheStrategy.ALL keeps both the source and the decoded data on disk.
            RequestOptions requestOptions = new RequestOptions()
                    .skipMemoryCache(true)//跳过内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.ALL) //缓存全尺寸
                    .format(DecodeFormat.PREFER_ARGB_8888);//设置解码模式
            // thumbnail(0.3f) first shows a version at 30% of the target size, then replaces it
            // with the full image when that arrives.
            Glide.with(context)
                    .load(CommonUtil.transferUrl(item.getImg_src()))
                    .thumbnail(0.3f)
                    .apply(requestOptions)
                    .into(menuIcon);
            // Unlike the Grid2 cells, the text is set as-is, with no conversion of escaped line
            // breaks.
            menuName.setText(item.getText());
        }
    }
}
