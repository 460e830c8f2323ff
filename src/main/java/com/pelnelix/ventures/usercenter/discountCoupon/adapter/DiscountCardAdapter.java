/*
 * Shows DiscountCardBean items as RecyclerView cards. setDataList replaces the list and
 * addDataList appends to it; both refresh every row. onBindViewHolder fills in the texts, works
 * out the discounted price, loads the image with Glide, shows up to three tags and forwards taps
 * to the click listener. The nested DiscountCardDecoration adds density-scaled top spacing above
 * each card, with an optional separate value for the first.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.pelnelix.ventures.config.TMServerConfig;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountCardBean;
import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountTagBean;
import com.pelnelix.ventures.usercenter.discountCoupon.common.TagView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class DiscountCardAdapter extends RecyclerView.Adapter<DiscountCardAdapter.CardViewHolder> {
    private Context mContext;
    /**
     * The adapter keeps its own list, so later changes to a list passed in are not seen until it
     * is passed again.
     */
    private List<DiscountCardBean> dataList = new ArrayList<>();
    private OnCardItemClickListener clickListener;

    public DiscountCardAdapter(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public CardViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_discount_card_item,
            parent, false);
        return new CardViewHolder(view);
    }

    public void setClickListener(OnCardItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Clears, then copies; ArrayList.addAll throws on a null list, after the old items are already
     * gone.
     */
    public void setDataList(List<DiscountCardBean> dataList) {
        this.dataList.clear();
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    /**
     * Appends after the current items but still calls notifyDataSetChanged, so every row is bound
     * again.
     */
    public void addDataList(List<DiscountCardBean> dataList) {
        this.dataList.addAll(dataList);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DiscountCardAdapter.CardViewHolder holder, int position) {
        // The discounted price is derived by discountPrice. The original price and coupon value
        // are shown as stored, with a currency prefix or suffix added.
        final DiscountCardBean cardBean = dataList.get(position);
        //标题
        holder.title.setText(cardBean.getGoodsName());
        //店铺
        holder.shop.setText(cardBean.getShopName());
        //优惠券价格
        holder.discountPriceTv.setText(discountPrice(
            cardBean.getNormalPrice(),
            cardBean.getCouponPrice()));
        //原价
        holder.normalPriceTv.setText("￥" + cardBean.getNormalPrice());
        //优惠券
        holder.couponPriceTv.setText(cardBean.getCouponPrice() + "元");
        //图片
        if (!TextUtils.isEmpty(cardBean.getImageUrl())) {
            String url = cardBean.getImageUrl();
            // Any value not starting with "http" is taken as a relative path and prefixed with
            // BASE_URL; "https" addresses also pass the check unchanged.
            if (!url.startsWith("http")) {
                url = TMServerConfig.BASE_URL + url;
            }
            // Glide uses the context given to the constructor, not the view's own context.
            Glide.with(mContext)
                .load(url)
                .into(holder.cardIv);
        }
        //点击事件
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, so one set after binding still gets the
                // click.
                if (clickListener != null) {
                    clickListener.onClick(cardBean.getGoodsUrl(), cardBean.getSkuId());
                }
            }
        });

        //标签
        List<DiscountTagBean> tagBeans = cardBean.getTagBeans();
        // Tag slots are filled in list order. Slots past the list size are hidden, and tags after
        // the third are ignored. With two tags, tagTv1 and tagTv2 show and tagTv3 is gone. Each
        // colour must be text that Color.parseColor accepts, such as "#FF0000", or it throws
        // IllegalArgumentException.
        if (tagBeans.size() >= 1) {
            DiscountTagBean tagBean1 = tagBeans.get(0);
            holder.tagTv1.setVisibility(View.VISIBLE);
            holder.tagTv1.setText(tagBean1.getName());
            holder.tagTv1.setColor(Color.parseColor(tagBean1.getColor()));
        } else {
            // Hiding is needed because a recycled holder may still show a tag from an earlier
            // item.
            holder.tagTv1.setVisibility(View.GONE);
        }

        if (tagBeans.size() >= 2) {
            DiscountTagBean tagBean1 = tagBeans.get(1);
            holder.tagTv2.setVisibility(View.VISIBLE);
            holder.tagTv2.setText(tagBean1.getName());
            holder.tagTv2.setColor(Color.parseColor(tagBean1.getColor()));
        } else {
            holder.tagTv2.setVisibility(View.GONE);
        }

        if (tagBeans.size() >= 3) {
            DiscountTagBean tagBean1 = tagBeans.get(2);
            holder.tagTv3.setVisibility(View.VISIBLE);
            holder.tagTv3.setText(tagBean1.getName());
            holder.tagTv3.setColor(Color.parseColor(tagBean1.getColor()));
        } else {
            holder.tagTv3.setVisibility(View.GONE);
        }
    }

    /**
     * 优惠券价格
     */
    private String discountPrice(String normalPrice, String couponPrice) {
        // Float.valueOf throws NumberFormatException on text that is not a number, and a null
        // string throws too.
        float normal = Float.valueOf(normalPrice);
        float coupon = Float.valueOf(couponPrice);
        // The ".00" pattern rounds to two decimals using DecimalFormat's default half-even mode,
        // and it shows no zero before the point. For example, 10 and 2.5 give "7.50", and 1 and
        // 0.5 give ".50".
        DecimalFormat format = new DecimalFormat(".00");
        return format.format(normal - coupon);
    }

    /**
     * Finds each view once per holder, so binding does no lookups.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView shop;
        TextView discountPriceTv;
        TextView normalPriceTv;
        TextView couponPriceTv;
        ImageView cardIv;

        //标签
        TagView tagTv1;
        TagView tagTv2;
        TagView tagTv3;

        public CardViewHolder(View itemView) {
            super(itemView);
            // The casts assume the item layout declares these ids with these view types; an id
            // missing from the layout leaves its field null.
            title = (TextView) itemView.findViewById(R.id.discount_title_tv);
            shop = (TextView) itemView.findViewById(R.id.discount_shop_tv);
            discountPriceTv = (TextView) itemView.findViewById(R.id.discount_price);
            normalPriceTv = (TextView) itemView.findViewById(R.id.discount_normal_tv);
            couponPriceTv = (TextView) itemView.findViewById(R.id.discount_value_tv);
            cardIv = (ImageView) itemView.findViewById(R.id.discount_card_iv);
            //标签
            tagTv1 = (TagView) itemView.findViewById(R.id.discount_card_tag_1);
            tagTv2 = (TagView) itemView.findViewById(R.id.discount_card_tag_2);
            tagTv3 = (TagView) itemView.findViewById(R.id.discount_card_tag_3);
        }
    }

    public interface OnCardItemClickListener {
        /**
         * Receives the bean's goods URL and its SKU id as an int.
         */
        void onClick(String goodsUrl, int skuId);
    }

    /**
     * Sets top spacing only, given in dp and turned into pixels with the screen density.
     */
    public static class DiscountCardDecoration extends RecyclerView.ItemDecoration {
        /**
         * A negative value means unset, and then the first item falls back to normalSpace.
         */
        private int firstSpace = -1;
        private int normalSpace;

        public DiscountCardDecoration(int normalSpace) {
            this.normalSpace = normalSpace;
        }

        /**
         * 第一个头距离
         *
         * @param firstSpace
         */
        public void setFirstSpace(int firstSpace) {
            this.firstSpace = firstSpace;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect,
                                   @NonNull View view,
                                   @NonNull RecyclerView parent,
                                   @NonNull RecyclerView.State state) {
            float d = view.getContext().getResources().getDisplayMetrics().density;

            // getChildAdapterPosition can return -1 for a view with no position, which takes the
            // normal branch. As an example, with normalSpace 10, firstSpace 0 and density 2, the
            // first card gets 0 px and every other card gets (int)(10*2+0.5) = 20 px. The +0.5
            // rounds positive values to the nearest pixel.
            if (parent.getChildAdapterPosition(view) == 0) {
                if (firstSpace >= 0) {
                    outRect.top = (int) (firstSpace * d + 0.5f);
                } else {
                    outRect.top = (int) (normalSpace * d + 0.5f);
                }
            } else {
                outRect.top = (int) (normalSpace * d + 0.5f);
            }

        }
    }
}
