/*
 * Lists area entries by their name in a RecyclerView and reports a tapped entry's AreaResp to an
 * optional listener. setList copies the given entries into an internal list that is never
 * replaced, and getChildrenBeanList hands out that same live list.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.AreaResp;

import java.util.ArrayList;
import java.util.List;

public class AreaCityAdapter extends RecyclerView.Adapter<AreaCityAdapter.AreaCityViewHolder> {


    /**
     * Only cleared and refilled, never reassigned, so callers of getChildrenBeanList always see
     * the current contents.
     */
    private List<AreaResp> childrenBeanList = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }


    public List<AreaResp> getChildrenBeanList() {
        return childrenBeanList;
    }

    @Override
    public AreaCityViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AreaCityViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tm_qing_news_area_city, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AreaCityViewHolder holder, int position) {
        holder.tvCityName.setText(childrenBeanList.get(position).name);
        // The listener is checked when the tap happens, not when the row is bound, so it can be
        // set after the list is shown.
        holder.tvCityName.setOnClickListener((v) -> {
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(childrenBeanList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return childrenBeanList.size();
    }

    /**
     * Copies the entries instead of keeping the caller's list. Passing the list from
     * getChildrenBeanList clears it before the copy, so the adapter ends up empty.
     */
    public void setList(List<AreaResp> list) {
        childrenBeanList.clear();
        childrenBeanList.addAll(list);
        notifyDataSetChanged();
    }


    public interface OnItemClickListener {
        void onItemClick(AreaResp areaResp);
    }

    static class AreaCityViewHolder extends RecyclerView.ViewHolder {
        private TextView tvCityName;

        public AreaCityViewHolder(@NonNull View itemView) {
            super(itemView);
            tvCityName = itemView.findViewById(R.id.tv_city_name);
        }
    }
}
