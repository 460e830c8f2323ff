/*
 * Shows paged goods search results. Each row has an image, title, subtitle, current price and a
 * struck-through original price. setGoodsInfos replaces the rows for page 1 and appends them for
 * any later page. This adapter sets no click handling on its rows.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.GoodsInfo;

import java.util.ArrayList;
import java.util.List;

public class SearchGoodsAdapter extends RecyclerView.Adapter<SearchGoodsAdapter.GoodsViewHolder> {
    private List<GoodsInfo> goodsInfos = new ArrayList<>();

    /**
     * Example: page 1 with 10 goods followed by page 2 with 10 gives 20 rows; any page other than
     * 1 appends.
     */
    public void setGoodsInfos(List<GoodsInfo> goodsInfos, int page) {
        if (page == 1) this.goodsInfos.clear();
        this.goodsInfos.addAll(goodsInfos);
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public GoodsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GoodsViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tm_qing_news_goods_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GoodsViewHolder holder, int position) {
        GoodsInfo goodsInfo = goodsInfos.get(position);
        Glide.with(holder.itemView).load(goodsInfo.image).into(holder.imageThumb);
        holder.tvTitle.setText(goodsInfo.title);
        holder.tvContent.setText(goodsInfo.subtitle);
        // Each price is joined after a yuan sign and a space with no formatting or rounding, so a
        // price of 9.9 shows "￥ 9.9".
        holder.tvPrice.setText("￥ " + goodsInfo.price);
        holder.oldPrice.setText("￥ " + goodsInfo.original_price);
    }

    @Override
    public int getItemCount() {
        return goodsInfos.size();
    }

    class GoodsViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageThumb;
        private TextView tvTitle, tvContent, tvPrice, oldPrice;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            imageThumb = itemView.findViewById(R.id.image_thumb);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvContent = itemView.findViewById(R.id.tv_content);
            tvPrice = itemView.findViewById(R.id.tv_price);
            oldPrice = itemView.findViewById(R.id.old_price);
            // setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
            // original price draws crossed out. It is set once per holder because every row shows
            // it this way.
            oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            oldPrice.getPaint().setAntiAlias(true);
        }
    }
}
