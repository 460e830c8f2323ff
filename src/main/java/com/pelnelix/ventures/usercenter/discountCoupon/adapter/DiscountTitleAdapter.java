/*
 * Renders a row of discount category titles in a RecyclerView and highlights one selected index.
 * setData keeps only the names from the DiscountTitleBean items, and setSelectPosition moves the
 * highlight. Both log a title-click StatService event for the currently selected name and then
 * rebind every row. A tap does not change the highlight here: the row position is passed to the
 * TitleClickListener, so the highlight moves only when the caller then calls setSelectPosition.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mobstat.StatService;
import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.discountCoupon.bean.DiscountTitleBean;
import com.pelnelix.ventures.usercenter.discountCoupon.common.DiscountCommon;
import com.pelnelix.ventures.usercenter.discountCoupon.home.DiscountHomeContract;

import java.util.ArrayList;
import java.util.List;

public class DiscountTitleAdapter extends RecyclerView.Adapter<DiscountTitleAdapter.TitleViewHolder> {
    /**
     * Holds names only and is rebuilt in place on each setData call; its size is the item count.
     */
    private List<String> titleList = new ArrayList<>();
    private DiscountHomeContract.TitleClickListener mClickListener;
    /**
     * Index of the highlighted row. It starts at 0 and is kept across setData calls, so new data
     * keeps highlighting the same position.
     */
    private int select = 0;
    private Context mContext;

    public DiscountTitleAdapter(Context context){
        mContext = context;
    }

    public void setClickListener(DiscountHomeContract.TitleClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setData(List<DiscountTitleBean> list){
        titleList.clear();
        for (DiscountTitleBean bean : list){
            titleList.add(bean.getName());
        }
        // The size check skips the event when the kept selection lies past the new list. For
        // example, with select 3 and a two-item list no event is sent, but select stays 3.
        if (titleList.size() > select){
            StatService.onEvent(mContext, DiscountCommon.STAT_TITLE_CLICK, titleList.get(select));
        }
        notifyDataSetChanged();
    }

    public void setSelectPosition(int position){
        // The position is not clamped. If it is outside the list, no event is logged and no row
        // matches it, so no row is highlighted.
        select = position;
        if (titleList.size() > position){
            StatService.onEvent(mContext, DiscountCommon.STAT_TITLE_CLICK, titleList.get(position));
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public DiscountTitleAdapter.TitleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.view_discount_title_item, parent, false);
        return new DiscountTitleAdapter.TitleViewHolder(v);
    }

    @Override
    public int getItemCount() {
        return titleList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull DiscountTitleAdapter.TitleViewHolder holder, final int position) {
        holder.title.setText(titleList.get(position));
        // The second text view gets the same title as the visible one.
        holder.titleInvisible.setText(titleList.get(position));
        // The selected row uses the theme color string from TMSharedPUtil at 17sp, and other rows
        // use black at 14sp. Both branches set color and size because a recycled holder keeps the
        // styling of the row it last showed.
        if (select == position){
            holder.title.setTextColor(Color.parseColor(TMSharedPUtil.getTMThemeColor(mContext)));
            holder.title.setTextSize(17);
        } else {
            holder.title.setTextColor(mContext.getResources().getColor(R.color.black_pure));
            holder.title.setTextSize(14);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A listener is optional, so a tap with none set does nothing.
                if (mClickListener != null){
                    mClickListener.onTitleClickListener(position);
                }
            }
        });
    }

    class TitleViewHolder extends RecyclerView.ViewHolder{
        TextView title;
        TextView titleInvisible;

        public TitleViewHolder(@NonNull View view) {
            super(view);
            title = view.findViewById(R.id.discount_title);
            titleInvisible = view.findViewById(R.id.discount_invisible);
        }
    }
}
