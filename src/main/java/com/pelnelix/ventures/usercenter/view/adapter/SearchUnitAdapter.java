/*
 * Shows unit search results as rows of invite code and unit name, and hands the tapped unit to the
 * listener given at construction. setData swaps in a new list and addData appends to the current
 * one, and both then redraw every row.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.pelnelix.ventures.usercenter.R;
import com.pelnelix.ventures.usercenter.bean.UnitBean;
import com.pelnelix.ventures.usercenter.inf.ItemListener;

import java.util.ArrayList;
import java.util.List;

public class SearchUnitAdapter extends RecyclerView.Adapter<SearchUnitAdapter.SearchUnitHolder> {

    private List<UnitBean> listData = new ArrayList<>();
    private ItemListener.Unit itemListener;
    private final Gson gson = new Gson();

    public SearchUnitAdapter(Context mContext, ItemListener.Unit listener) {
        this.itemListener = listener;
    }

    /**
     * Replaces the list reference rather than copying it; getItemCount treats a null list as zero
     * rows.
     */
    public void setData(List<UnitBean> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list setData last supplied, or to the initial empty one, so further
     * result pages build up in that same list object.
     */
    public void addData(List<UnitBean> listData) {
        this.listData.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {

        return super.getItemViewType(position);
    }

    @Override
    public SearchUnitHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_unit, parent, false);
        return new SearchUnitHolder(view);
    }

    @Override
    public void onBindViewHolder(SearchUnitHolder holder, int position) {
        final UnitBean unitBean = listData.get(position);
        // Code and name are joined by one space: code A01 with name Sales shows as "A01 Sales".
        holder.tvCode.setText(unitBean.getInviteCCode() + " " + unitBean.getUnitName());
        // The listener is checked when the tap happens; with no listener set, taps do nothing.
        holder.itemView.setOnClickListener(v -> {
            if (null != itemListener) {
                itemListener.clickUnit(unitBean);
            }
        });
    }

    @Override
    public int getItemCount() {
        return null != listData ? listData.size() : 0;
    }

    static class SearchUnitHolder extends RecyclerView.ViewHolder {
        public TextView tvCode;

        SearchUnitHolder(View itemView) {
            super(itemView);
            tvCode = itemView.findViewById(R.id.tv_code);
        }
    }
}
