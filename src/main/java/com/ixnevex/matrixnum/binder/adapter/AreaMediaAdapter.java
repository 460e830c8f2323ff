/*
 * One adapter that shows either area names from AreaList or, in hot-list mode, Matrixlist
 * matrix_name values, both in the same row layout. The isHotList flag picks which list
 * getItemCount and onBindViewHolder read. Only the Matrixlist overload of addList sets that flag.
 * Checked rows take the theme colour, others #333333. Taps report the holder's layout position to
 * OnItemClickListener.
 */
package com.ixnevex.matrixnum.binder.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.matrixnum.R;
import com.ixnevex.matrixnum.bean.AreaList;
import com.ixnevex.matrixnum.bean.Matrixlist;
import com.ixnevex.matrixnum.config.ServerConfig;
import com.ixnevex.matrixnum.config.callBack.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class AreaMediaAdapter extends RecyclerView.Adapter<AreaMediaAdapter.ViewHolder> {

    private List<AreaList> areaLists = new ArrayList<>();
    private List<Matrixlist> contentLists = new ArrayList<>();
    private boolean isHotList = false;
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_media_area_nm_media_layout, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
        // The flag must match the list just loaded; the other list may hold stale entries from an
        // earlier call.
        if (isHotList) {
            holder.textArea.setText(contentLists.get(position).matrix_name);
            if (contentLists.get(position).isChecked) {
                holder.textArea.setTextColor(holder.themeColor);
            } else {
                holder.textArea.setTextColor(Color.parseColor("#333333"));
            }
        } else {
            holder.textArea.setText(areaLists.get(position).name);
            if (areaLists.get(position).isChecked) {
                holder.textArea.setTextColor(holder.themeColor);
            } else {
                holder.textArea.setTextColor(Color.parseColor("#333333"));
            }
        }

    }

    @Override
    public int getItemCount() {
        if (isHotList) {
            return contentLists.size();
        }
        return areaLists.size();
    }

    /**
     * isHotList is left unchanged here. After hot mode has been on, addList(lists, false) is
     * needed for the area entries to be shown.
     */
    public void addList(List<AreaList> lists) {
        areaLists.clear();
        areaLists.addAll(lists);
        notifyDataSetChanged();
    }

    /**
     * The flag is set before notifyDataSetChanged so the refresh counts and binds from the right
     * list; false switches back to the area list.
     */
    public void addList(List<Matrixlist> lists, boolean isHotList) {
        contentLists.clear();
        contentLists.addAll(lists);
        this.isHotList = isHotList;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder {

        private TextView textArea;
        private int themeColor;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            textArea = itemView.findViewById(R.id.text_area);
            // The theme colour is read once per holder and reused on every bind.
            themeColor = ServerConfig.getThemeColor(itemView.getContext());
            // The listener is set once per holder. getLayoutPosition is read at tap time, so no
            // bind-time position is captured.
            itemView.setOnClickListener(v -> {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemListener(getLayoutPosition());
                }
            });
        }
    }
}
