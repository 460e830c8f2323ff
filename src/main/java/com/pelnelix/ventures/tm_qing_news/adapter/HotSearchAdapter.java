/*
 * Shows a numbered hot-search list in which each row has its rank and the item's title. The rank
 * comes from the row position, and the first three ranks get a stronger color than the rest.
 * Tapping a row runs the generic navigation for the item stored by the last bind. addList replaces
 * the whole list and redraws every row.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.common.NavigateUtils;
import com.pelnelix.ventures.tm_qing_news.pojo.Information;

import java.util.ArrayList;
import java.util.List;

public class HotSearchAdapter extends RecyclerView.Adapter<HotSearchAdapter.HotSearchViewHolder> {


    private List<Information> informations = new ArrayList<>();

    @Override
    public HotSearchViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        HotSearchViewHolder holder = new HotSearchViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tm_qing_news_hot_search, parent, false));
        return holder;
    }

    @Override
    public void onBindViewHolder(HotSearchViewHolder holder, int position) {
        // Ranks start at 1, so position 0 shows "1".
        int num = position + 1;
        Information items = informations.get(position);
        holder.items = items;
        holder.tvNum.setText("" + num);
        // Ranks 1 to 3 get the highlight color: position 2 gives rank 3, which is highlighted, and
        // position 3 gives rank 4, which is muted.
        if (num < 4) {
            holder.tvNum.setTextColor(Color.parseColor("#C64238"));
        } else {
            holder.tvNum.setTextColor(Color.parseColor("#cccccc"));
        }
        holder.tvTitle.setText(items.informationTitle);
    }

    @Override
    public int getItemCount() {
        return informations.size();
    }

    /**
     * Clears before adding, so the new list fully replaces the old one; a null list throws after
     * the clear.
     */
    public void addList(List<Information> list) {
        informations.clear();
        informations.addAll(list);
        notifyDataSetChanged();
    }

    class HotSearchViewHolder extends RecyclerView.ViewHolder {

        private TextView tvNum;
        private TextView tvTitle;
        private Information items;

        public HotSearchViewHolder(View inflate) {
            super(inflate);

            tvNum = inflate.findViewById(R.id.tv_num);
            tvTitle = inflate.findViewById(R.id.tv_title);

            inflate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NavigateUtils.navigate(inflate.getContext(), items);
                }
            });
        }
    }
}
