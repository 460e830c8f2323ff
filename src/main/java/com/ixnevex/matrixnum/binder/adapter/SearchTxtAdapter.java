/*
 * Lists plain strings in rows and reports a tapped string and its position to an
 * OnItemClickListener. The listener is handed to each holder when the holder is created.
 * setOnItemClickListener must therefore be called before rows are first created, because holders
 * made earlier keep the listener they were given.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import cn.bravanex.chatkeyboard.lib.callback.OnItemClickListener;

import com.ixnevex.matrixnum.R;

import java.util.ArrayList;
import java.util.List;

public class SearchTxtAdapter extends RecyclerView.Adapter<SearchTxtAdapter.ViewHolder> {

    private List<String> strings = new ArrayList<>();

    private OnItemClickListener<String> listener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.matrix_search_txt_item,
                parent, false);
        return new ViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        String item = strings.get(position);
        holder.item = item;
        // Stored at bind time for the click handler, so the reported position is the one from the
        // last bind.
        holder.mPosition = holder.getAdapterPosition();
        holder.tv.setText(item);
    }

    @Override
    public int getItemCount() {
        return strings.size();
    }

    /**
     * Always clears first, so null or empty input leaves an empty list; the full redraw follows
     * either way.
     */
    public void setDatas(List<String> strings) {
        this.strings.clear();
        if (strings != null && !strings.isEmpty()) {
            this.strings.addAll(strings);
        }
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener<String> listener){
        this.listener = listener;
    }

    /**
     * Static, so the listener comes in through the constructor instead of from the adapter. item
     * and mPosition are refreshed on each bind and read when tv is tapped.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv;
        private String item;
        private int mPosition;
        ViewHolder(@NonNull View itemView, OnItemClickListener<String> listener) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
            tv.setOnClickListener(v -> {
                if (listener != null) {
                    listener.onItemClick(item, mPosition);
                }
            });
        }
    }
}
