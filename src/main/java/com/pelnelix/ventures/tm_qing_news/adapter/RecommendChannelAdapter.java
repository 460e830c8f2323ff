/*
 * Shows channel categories as text rows and reports taps to an OnItemClickListener, passing the
 * category and its position. An operation flag switches every row's label between a plus prefix
 * and a space prefix. The listener is handed to each holder when the holder is created, so it
 * reaches only holders built after setOnItemClickListener is called.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;
import com.pelnelix.ventures.tm_qing_news.pojo.PCategory;

import java.util.ArrayList;
import java.util.List;

public class RecommendChannelAdapter extends RecyclerView.Adapter<RecommendChannelAdapter.ViewHolder> {

    private List<PCategory.Category> datas = new ArrayList<>();

    public RecommendChannelAdapter() {

    }

    private OnItemClickListener<PCategory.Category> listener;

    /**
     * Copies the entries into the adapter's own list; null or empty input leaves it empty. Each
     * call redraws all rows.
     */
    public void setData(List<PCategory.Category> datas) {
        this.datas.clear();
        if (datas != null && !datas.isEmpty()){
            this.datas.addAll(datas);
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the internal list itself, not a copy, so changes made through it show only after a
     * notify.
     */
    public List<PCategory.Category> getData(){
        return this.datas;
    }


    public void setOnItemClickListener(OnItemClickListener<PCategory.Category> listener){
        this.listener = listener;
    }


    private boolean isOperation = false;

    /**
     * 操作开关
     */
    public void trigger(){
        // Flips the flag and redraws all rows so that every label changes prefix at once.
        this.isOperation = !isOperation;
        notifyDataSetChanged();
    }

    public void setOperationEnable(boolean isOperation){
        // Does not notify, so rows already on screen keep their prefix until they are bound again.
        this.isOperation = isOperation;
    }


    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_channel_recommend_item, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Saved so that the click callback reports this position; it is refreshed only when the
        // row is bound.
        holder.mPosition = holder.getAdapterPosition();
        PCategory.Category category = this.datas.get(position);
        holder.item = category;
        if (isOperation){
            // Example: plateName "Sports" shows as "+Sports" in operation mode and " Sports"
            // otherwise.
            holder.content.setText("+"+ category.plateName);
        } else {
            holder.content.setText(" "+ category.plateName);
        }
    }

    @Override
    public int getItemCount() {
        return this.datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder{
        private TextView content;
        private PCategory.Category item;
        private int mPosition;

        ViewHolder(View view, OnItemClickListener<PCategory.Category> listener){
            super(view);
            content = view.findViewById(R.id.tv);
            // Reads item and mPosition at click time, so it reports the values from the last bind.
            view.setOnClickListener(v -> {
                if(listener != null){
                    listener.onItemClick(view, item, mPosition);
                }
            });
        }
    }
}
