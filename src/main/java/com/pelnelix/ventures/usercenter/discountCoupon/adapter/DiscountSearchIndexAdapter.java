/*
 * RecyclerView adapter that lists keyword strings, one text view per row. setData replaces the
 * list with a copy and redraws every row. Tapping a row passes its keyword to the
 * SearchIndexClickListener, if one is set.
 */
package com.pelnelix.ventures.usercenter.discountCoupon.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.usercenter.R;

import java.util.ArrayList;
import java.util.List;

public class DiscountSearchIndexAdapter extends RecyclerView.Adapter<DiscountSearchIndexAdapter.SearchIndexViewHolder> {
    private Context mContext;
    private List<String> titleList = new ArrayList<>();
    private SearchIndexClickListener listener;

    public DiscountSearchIndexAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setListener(SearchIndexClickListener listener) {
        this.listener = listener;
    }

    /**
     * Copies the given items, so later changes to the caller's list are not seen; a null list
     * throws from addAll.
     */
    public void setData(List<String> datas) {
        titleList.clear();
        titleList.addAll(datas);
        notifyDataSetChanged();
    }

    @Override
    public SearchIndexViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_discount_search_index_item,
            parent, false);

        return new SearchIndexViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return titleList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull SearchIndexViewHolder holder, final int position) {
        // The same position is captured for the click handler below.
        holder.title.setText(titleList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at click time, and the keyword is looked up in the list
                // then, using the position captured during binding.
                if (listener != null) {
                    listener.onSearchIndexClick(titleList.get(position));
                }
            }
        });
    }

    class SearchIndexViewHolder extends RecyclerView.ViewHolder {
        TextView title;

        public SearchIndexViewHolder(View itemView) {
            super(itemView);
            // Assumes the item layout has a TextView with this id; if the id is missing, title is
            // null and binding fails.
            title = (TextView) itemView.findViewById(R.id.discount_search_tv);
        }
    }

    public interface SearchIndexClickListener {
        /**
         * Receives the keyword string exactly as it is stored in the list.
         */
        void onSearchIndexClick(String keyword);
    }
}
