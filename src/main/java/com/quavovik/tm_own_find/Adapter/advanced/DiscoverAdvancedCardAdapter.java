/*
 * Shows a list of DataBean items as cards, each with a coloured tag, a text line, an optional
 * participant count and an image. The click listener is fixed at construction and handed to each
 * holder on bind. onCreateViewHolder gives each nested CardHolder the item count at creation so it
 * can leave out the gap after the last card. Images load through Glide at full ARGB_8888 colour
 * with no crop or rounding.
 */
package com.quavovik.tm_own_find.Adapter.advanced;

import android.content.Context;
import android.text.TextUtils;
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

public class DiscoverAdvancedCardAdapter extends RecyclerView.Adapter<BaseViewHolder<AdvancedStyleData.DataBean>> {
    private final Context context;
    private final List<AdvancedStyleData.DataBean> dataBeanList;
    private final OnDiscoverAdvancedItemClickListener onDiscoverAdvancedItemClickListener;


    public DiscoverAdvancedCardAdapter(Context context, List<AdvancedStyleData.DataBean> dataBeanList, OnDiscoverAdvancedItemClickListener onDiscoverAdvancedItemClickListener) {

        this.context = context;
        this.dataBeanList = dataBeanList;
        this.onDiscoverAdvancedItemClickListener = onDiscoverAdvancedItemClickListener;
    }

    @NonNull
    @Override
    public BaseViewHolder<AdvancedStyleData.DataBean> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View parentStyleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_card_style, parent, false);
        // The count is captured per holder at creation; later size changes do not reach existing
        // holders.
        return new CardHolder(context, parentStyleView, getItemCount());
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

    public static class CardHolder extends BaseViewHolder<AdvancedStyleData.DataBean> {
        private final Context context;
        private final int itemCount;

        public CardHolder(Context context, View view, int size) {
            super(view);
            this.context = context;
            this.itemCount = size;
        }

        @Override
        public void convert(View itemView, int position, AdvancedStyleData.DataBean item) {
            super.convert(itemView, position, item);
            // Only cards that are not last get the 10dp bottom gap; the margin is not reset in the
            // other case.
            if (position != itemCount - 1) {
                RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                layoutParams.bottomMargin = CommonUtil.dip2px(context, 10);
                itemView.setLayoutParams(layoutParams);
            }
            TextView tvTag = itemView.findViewById(R.id.tvTag);
            TextView tvTagText = itemView.findViewById(R.id.tvTagText);
            TextView tvTagNum = itemView.findViewById(R.id.tvTagNum);
            ImageView ivImage = itemView.findViewById(R.id.ivImage);
            // tag_color is a string converted by transferColor before it is applied as the text
            // colour.
            tvTag.setTextColor(CommonUtil.transferColor(item.getTag_color()));
            tvTag.setText(item.getTag_text());
            tvTagText.setText(item.getText());
            // A non-empty num_text gets the suffix "人参与" ("people taking part"). Otherwise the
            // text is cleared so a recycled card does not show a previous count.
            if (!TextUtils.isEmpty(item.getNum_text())){
                tvTagNum.setText(item.getNum_text() + "人参与");
            }else {
                tvTagNum.setText("");
            }
            // ARGB_8888 keeps full colour and alpha; unlike the big-image tiles, no crop or
            // rounded-corner transform is applied.
            RequestOptions options = new RequestOptions()
                    .skipMemoryCache(false)//使用内存缓存
                    .diskCacheStrategy(DiskCacheStrategy.ALL)//缓存源资源和转换后的资源
                    .format(DecodeFormat.PREFER_ARGB_8888);//加载ARGB8888格式图片
            Glide.with(context).
                    load(CommonUtil.transferUrl(item.getImg_src()))
                    .thumbnail(0.3f)
                    .apply(options)
                    .into(ivImage);
        }
    }
}
