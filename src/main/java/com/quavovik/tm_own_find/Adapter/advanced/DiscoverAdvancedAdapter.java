/*
 * Drives a RecyclerView of mixed sections. getItemViewType maps each AdvancedStyleData item's type
 * string to an integer view type. onCreateViewHolder inflates the matching layout and builds the
 * matching holder for that type. onBindViewHolder then gives the holder its position, the shared
 * click listener and the item, and gives only the last row a 16dp bottom margin. The listener is
 * read at bind time, so rows bound before setOnDiscoverAdvancedItemClickListener is called keep
 * the old value until they are bound again.
 */
package com.quavovik.tm_own_find.Adapter.advanced;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quavovik.tm_own_find.Adapter.advanced.viewHolder.BannerHolder;
import com.quavovik.tm_own_find.Adapter.advanced.viewHolder.BaseViewHolder;
import com.quavovik.tm_own_find.Adapter.advanced.viewHolder.BigImgHolder;
import com.quavovik.tm_own_find.Adapter.advanced.viewHolder.CardHolder;
import com.quavovik.tm_own_find.Adapter.advanced.viewHolder.FourImgHolder;
import com.quavovik.tm_own_find.Adapter.advanced.viewHolder.Grid1Holder;
import com.quavovik.tm_own_find.Adapter.advanced.viewHolder.Grid2Holder;
import com.quavovik.tm_own_find.Adapter.advanced.viewHolder.LongBannerHolder;
import com.quavovik.tm_own_find.Adapter.advanced.viewHolder.OblateImgHolder;
import com.quavovik.tm_own_find.Adapter.advanced.viewHolder.RecentlyUsedHolder;
import com.quavovik.tm_own_find.Adapter.advanced.viewHolder.ShortBannerHolder;
import com.quavovik.tm_own_find.Adapter.advanced.viewHolder.Weather1Holder;
import com.quavovik.tm_own_find.Adapter.advanced.viewHolder.Weather2Holder;
import com.quavovik.tm_own_find.Listener.OnDiscoverAdvancedItemClickListener;
import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;
import com.quavovik.tm_own_find.utils.CommonUtil;

import java.util.List;

public class DiscoverAdvancedAdapter extends RecyclerView.Adapter<BaseViewHolder<AdvancedStyleData>> {

    private final Context context;
    /**
     * Held by reference as passed in; a null list is allowed and makes getItemCount return 0.
     */
    private final List<AdvancedStyleData> advancedStyleDataList;
    private OnDiscoverAdvancedItemClickListener onDiscoverAdvancedItemClickListener;

    /**
     * Fixed at construction and passed only to the two grid holders; no other branch reads it.
     */
    private final boolean isMore;

    public DiscoverAdvancedAdapter(Context context, List<AdvancedStyleData> advancedStyleDataList, boolean isMore) {
        this.context = context;
        this.advancedStyleDataList = advancedStyleDataList;
        this.isMore = isMore;
    }

    /**
     * Same as the three-argument constructor with isMore set to false.
     */
    public DiscoverAdvancedAdapter(Context context, List<AdvancedStyleData> advancedStyleDataList) {
        this(context, advancedStyleDataList, false);
    }

    @NonNull
    @Override
    public BaseViewHolder<AdvancedStyleData> onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType is the value from getItemViewType. Every branch inflates with attachToRoot
        // false because RecyclerView attaches the child itself. Recently used, grid1 and grid2
        // share one parent layout, and big image and card share another; only the holder class
        // tells them apart.
        if (viewType == VIEW_TYPE_BANNER) {
            View bannerStyleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_banner_style, parent, false);
            return new BannerHolder(context, bannerStyleView);
        } else if (viewType == VIEW_TYPE_WEATHER1) {
            View weatherStyle1View = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_weather_style_1, parent, false);
            return new Weather1Holder(context, weatherStyle1View);
        } else if (viewType == VIEW_TYPE_WEATHER2) {
            View weatherStyle2View = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_weather_style_2, parent, false);
            return new Weather2Holder(context, weatherStyle2View);
        } else if (viewType == VIEW_TYPE_RECENTLY_USED) {
            View parentStyleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_common_parent_style, parent, false);
            return new RecentlyUsedHolder(context, parentStyleView);
        } else if (viewType == VIEW_TYPE_GRID1) {
            View parentStyleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_common_parent_style, parent, false);
            return new Grid1Holder(context, parentStyleView, isMore);
        } else if (viewType == VIEW_TYPE_GRID2) {
            View parentStyleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_common_parent_style, parent, false);
            return new Grid2Holder(context, parentStyleView, isMore);
        } else if (viewType == VIEW_TYPE_OBLATE_IMG) {
            View parentStyleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_oblate_img_style, parent, false);
            return new OblateImgHolder(context, parentStyleView);
        } else if (viewType == VIEW_TYPE_FOUR_IMG) {
            View parentStyleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_left1_right3_image_style, parent, false);
            return new FourImgHolder(context, parentStyleView);
        } else if (viewType == VIEW_TYPE_SHORT_BANNER){
            View parentStyleView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_short_banner_style, parent, false);
            return new ShortBannerHolder(context, parentStyleView);
        } else if (viewType == VIEW_TYPE_LONG_BANNER){
            View parentStyleView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_long_banner_style, parent, false);
            return new LongBannerHolder(context, parentStyleView);
        } else if (viewType == VIEW_TYPE_BIG_IMG){
            View parentStyleView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_card_parent_style, parent, false);
            return new BigImgHolder(context, parentStyleView);
        } else if (viewType == VIEW_TYPE_CARD){
            View parentStyleView =  LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_card_parent_style, parent, false);
            return new CardHolder(context, parentStyleView);
        } else {
            View itemStyleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_advanced_empty_style, parent, false);
            return new EmptyHolder(itemStyleView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // Position and listener are set before convert so the holder already has both while it
        // binds.
        holder.setParentPosition(position);
        holder.setOnDiscoverAdvancedItemClickListener(onDiscoverAdvancedItemClickListener);
        holder.convert(holder.itemView, position, advancedStyleDataList.get(position));
        // The cast holds because RecyclerView gives its children RecyclerView.LayoutParams. Both
        // branches assign the margin because holders are recycled. A view once bound as the last
        // row would otherwise keep its 16dp when reused higher up. For example, with 5 items only
        // position 4 gets the margin.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        if (position == getItemCount() - 1) {
            layoutParams.bottomMargin = CommonUtil.dip2px(context, 16);
        } else {
            layoutParams.bottomMargin = 0;
        }
    }

    @Override
    public int getItemCount() {
        // When this returns 0, RecyclerView never calls getItemViewType or onBindViewHolder, so
        // their unguarded list reads are not reached.
        return advancedStyleDataList == null ? 0 : advancedStyleDataList.size();
    }

    /**
     * Holder for header rows and unrecognised types; convert is deliberately empty.
     */
    public static class EmptyHolder extends BaseViewHolder<AdvancedStyleData> {

        public EmptyHolder(View view) {
            super(view);
        }

        @Override
        public void convert(View itemView, int position, AdvancedStyleData item) {
        }
    }

    /**
     * Numbering starts at 2 because 1 is VIEW_TYPE_HEADER below and 0 is what the base adapter
     * returns for unknown types.
     */
    private static final int VIEW_TYPE_BANNER = 2;
    private static final int VIEW_TYPE_WEATHER1 = 3;
    private static final int VIEW_TYPE_WEATHER2 = 4;
    private static final int VIEW_TYPE_RECENTLY_USED = 5;
    private static final int VIEW_TYPE_GRID1 = 6;
    private static final int VIEW_TYPE_GRID2 = 7;
    private static final int VIEW_TYPE_OBLATE_IMG = 8;
    private static final int VIEW_TYPE_FOUR_IMG = 9;
    private static final int VIEW_TYPE_SHORT_BANNER = 10;
    private static final int VIEW_TYPE_LONG_BANNER = 11;
    private static final int VIEW_TYPE_BIG_IMG = 12;
    private static final int VIEW_TYPE_CARD = 13;

    public void setOnDiscoverAdvancedItemClickListener(OnDiscoverAdvancedItemClickListener onDiscoverAdvancedItemClickListener) {
        this.onDiscoverAdvancedItemClickListener = onDiscoverAdvancedItemClickListener;
    }

    private static final int VIEW_TYPE_HEADER = 1;

    @Override
    public int getItemViewType(int position) {
        AdvancedStyleData dataBean = advancedStyleDataList.get(position);
        // A switch on a String throws NullPointerException if getType() returns null, so every
        // item needs a non-null type.
        switch (dataBean.getType()) {
            case "header":
                return VIEW_TYPE_HEADER;
            case "banner":
                return VIEW_TYPE_BANNER;
            case "weather":
                // Only style_type 1 selects weather style 1; any other value, including 0, selects
                // style 2.
                int styleType = dataBean.getStyle_type();
                if (styleType == 1) {
                    return VIEW_TYPE_WEATHER1;
                } else {
                    return VIEW_TYPE_WEATHER2;
                }
            case "recently_used":
                return VIEW_TYPE_RECENTLY_USED;
            case "grid1":
                return VIEW_TYPE_GRID1;
            case "grid2":
                return VIEW_TYPE_GRID2;
            case "oblate_img":
                return VIEW_TYPE_OBLATE_IMG;
            case "four_img":
                return VIEW_TYPE_FOUR_IMG;
            case "short_banner":
                return VIEW_TYPE_SHORT_BANNER;
            case "long_banner":
                return VIEW_TYPE_LONG_BANNER;
            case "big_img":
                return VIEW_TYPE_BIG_IMG;
            case "card":
                return VIEW_TYPE_CARD;
            default:
                // The base RecyclerView.Adapter returns 0 here. No branch in onCreateViewHolder
                // matches 0, so the row becomes an EmptyHolder.
                return super.getItemViewType(position);
        }
    }

}
