/*
 * Shows a list of strings as clickable text rows in a RecyclerView and reports taps on a row to
 * one listener. setDatas replaces the content, onBindViewHolder writes each string and its
 * position into the holder, and the holder's click handler passes those stored values to the
 * listener.
 */
package com.pelnelix.ventures.tm_qing_news.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_qing_news.R;

import java.util.ArrayList;
import java.util.List;

public class SearchTxtAdapter extends RecyclerView.Adapter<SearchTxtAdapter.ViewHolder> {


    private List<String> strings = new ArrayList<>();
    /**
     * Handed to each ViewHolder when it is created, so holders made before setOnItemClickListener
     * runs keep the listener they were given.
     */
    private OnItemClickListener<String> listener;

    @NonNull
    @Override
    public SearchTxtAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_qing_news_search_txt_item, parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull SearchTxtAdapter.ViewHolder holder, int position) {
        String search = strings.get(position);
        holder.item = search;
        // Stored so the click handler can report the position this holder was last bound to.
        holder.mPosition = holder.getAdapterPosition();
        holder.tv.setText(search);

    }


    @Override
    public int getItemCount() {
        return strings.size();
    }

    public void setDatas(List<String> strings) {
        // Copies into the adapter's own list; a null or empty argument leaves the list empty.
        this.strings.clear();
        if (strings != null && !strings.isEmpty()) {
            this.strings.addAll(strings);
        }
        notifyDataSetChanged();
    }


    public void setOnItemClickListener(OnItemClickListener<String> listener) {
        this.listener = listener;
    }


    static class ViewHolder extends RecyclerView.ViewHolder {

        private TextView tv;
        private String item;
        private int mPosition;

        ViewHolder(View itemView, OnItemClickListener<String> listener) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            tv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(itemView, item, mPosition);
                }
            });

        }
    }
}
