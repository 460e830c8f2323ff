/*
 * Fills a grid of icon-and-label menu cells that sit inside one section of an outer list. The
 * section's position, row count and click listener are fixed at construction and handed to every
 * cell. GridHolder's convert sets a 16dp bottom margin, then shows either a bundled "more" icon or
 * a Glide-loaded image, and turns escaped line breaks in the label into real ones. Static helpers
 * also build a random "#rrggbb" colour string from six random hex digits.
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
import java.util.Random;

public class DiscoverAdvancedGrid1Adapter extends RecyclerView.Adapter<BaseViewHolder<AdvancedStyleData.DataBean>> {
    private final Context context;
    private final List<AdvancedStyleData.DataBean> dataBeanList;
    private final OnDiscoverAdvancedItemClickListener onDiscoverAdvancedItemClickListener;
    /**
     * Position of the enclosing section in the outer list; every cell gets this same value, not
     * its own index.
     */
    private final int parentPosition;
    /**
     * Passed unchanged into each GridHolder at creation.
     */
    private final int rowNum;


    public DiscoverAdvancedGrid1Adapter(Context context, List<AdvancedStyleData.DataBean> dataBeanList,int parentPosition, int rowNum, OnDiscoverAdvancedItemClickListener onDiscoverAdvancedItemClickListener) {

        this.context = context;
        this.dataBeanList = dataBeanList;
        this.parentPosition = parentPosition;
        this.rowNum = rowNum;
        this.onDiscoverAdvancedItemClickListener = onDiscoverAdvancedItemClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder<AdvancedStyleData.DataBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View parentStyleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_grid_style_1, parent, false);
        // The item count is captured when each holder is created.
        return new GridHolder(context, parentStyleView, rowNum, getItemCount());
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Cells report the parent section's position so the listener can tell which section they
        // belong to.
        holder.setParentPosition(parentPosition);
        holder.setOnDiscoverAdvancedItemClickListener(onDiscoverAdvancedItemClickListener);
        holder.convert(holder.itemView, position, dataBeanList.get(position));

    }

    @Override
    public int getItemCount() {
        return dataBeanList == null ? 0 : dataBeanList.size();
    }

    public static class GridHolder extends BaseViewHolder<AdvancedStyleData.DataBean> {
        private final Context context;
        private final int rowNum;
        private final int itemCount;

        public GridHolder(Context context, View view, int rowNum, int size) {
            super(view);
            this.context = context;
            this.rowNum = rowNum;
            this.itemCount = size;
        }

        @Override
        public void convert(View itemView, int position, AdvancedStyleData.DataBean item) {
            super.convert(itemView, position, item);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
            // Every cell gets the 16dp gap, including the last one, unlike the big-image and card
            // adapters.
            layoutParams.bottomMargin = CommonUtil.dip2px(context, 16);

            ImageView ivMenu = itemView.findViewById(R.id.ivMenu);
            TextView tvMenuName = itemView.findViewById(R.id.tvMenuName);

            // The literal "more" in img_src selects a bundled drawable instead of a network load.
            // A null img_src throws NullPointerException here.
            if(item.getImg_src().equals("more")){
                ivMenu.setImageResource(R.drawable.find_default_more_advanced);
            }else {
                RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .skipMemoryCache(false)//使用内存缓存
                        .format(DecodeFormat.PREFER_ARGB_8888);//加载ARGB8888格式图片

                Glide.with(context)
                        .load(CommonUtil.transferUrl(item.getImg_src()))
                        .apply(options)
                        .into(ivMenu);
            }

            // Labels carry a literal backslash followed by n; replace turns each pair into a real
            // newline, so a label written as "Hot\nNews" in the data shows on two lines. A null
            // text throws NullPointerException.
            tvMenuName.setText(item.getText().replace("\\n", "\n"));

        }
    }

    /**
     * 随机生成颜色
     *
     * @return 随机生成的颜色
     */
    public static String getRanDomColor() {
        // One "#" followed by six digits from getRandomBeen, giving a string such as "#3fa09c".
        StringBuilder builder = new StringBuilder("#");
        for (int i = 0; i < 6; i++) {
            builder.append(getRandomBeen());
        }
        return String.valueOf(builder);
    }

    /**
     * 随机生成每位16进制数
     *
     * @return 随机生成的每位16进制
     */
    public static String getRandomBeen() {
        // getRandom(16) yields 0 to 15. Values 10 to 15 map to "a" to "f", and 0 to 9 become their
        // decimal digit through string concatenation in the default branch.
        int random = getRandom(16);
        String chars = "";
        switch (random) {
            case 10:
                chars = "a";
                break;
            case 11:
                chars = "b";
                break;
            case 12:
                chars = "c";
                break;
            case 13:
                chars = "d";
                break;
            case 14:
                chars = "e";
                break;
            case 15:
                chars = "f";
                break;
            default:
                chars = chars + random;
                break;
        }
        return chars;
    }

    /**
     * 生成随机数
     *
     * @return 0 到 max_random - 1 之间的随机整数
     */
    public static int getRandom(int max_random) {
        // A new Random is made on each call; nextInt throws IllegalArgumentException if max_random
        // is zero or negative.
        Random random = new Random();
        return random.nextInt(max_random);
    }
}
