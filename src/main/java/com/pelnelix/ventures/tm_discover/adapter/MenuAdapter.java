/*
 * Lists titles with at most one selected row, drawn in the theme colour on white while the rest
 * are dark grey on light grey. Both resetData and a tap on another row go through changeSelection,
 * which stores the new index and reports the old and new positions to the listener; a tap also
 * rebinds the two affected rows.
 */
package com.pelnelix.ventures.tm_discover.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.tm_discover.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Left-hand menu of plate names, one selected (theme colour on white); a new data set selects the
 * first. Selection changes go to the listener.
 */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.ViewHolder> {

    public interface OnMenuSelectedChangeListener {
        void onMenuSelectedChange(int oldPosition, int position);
    }

    private final List<String> titles = new ArrayList<>();
    private final int themeColor;
    /**
     * Index of the highlighted row; -1 until the first resetData, so the first callback reports -1
     * as the old position.
     */
    private int selected = -1;
    private OnMenuSelectedChangeListener listener;

    public MenuAdapter(Context context) {
        // Read once, so a theme change shows only in a new adapter.
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(context));
    }

    public void setOnMenuSelectedChangeListener(OnMenuSelectedChangeListener listener) {
        this.listener = listener;
    }

    /** Replaces the titles and selects the first; the caller notifies the change. */
    public void resetData(List<String> data) {
        titles.clear();
        titles.addAll(data);
        // Even an empty list sets the selection to 0 and reports it, so the listener may get
        // position 0 with no row behind it.
        changeSelection(0);
    }

    private void changeSelection(int position) {
        int old = selected;
        selected = position;
        if (listener != null) {
            listener.onMenuSelectedChange(old, position);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tm_discover_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        boolean isSelected = position == selected;
        holder.tv.setText(titles.get(position));
        holder.tv.setTextColor(isSelected ? themeColor : Color.parseColor("#333333"));
        holder.itemView.setBackgroundColor(isSelected ? Color.WHITE : Color.parseColor("#F5F5F5"));
        holder.itemView.setOnClickListener(v -> {
            int old = selected;
            // Tapping the row that is already selected does nothing and sends no callback.
            if (holder.getAdapterPosition() != old) {
                changeSelection(holder.getAdapterPosition());
                // Both rows rebind, so the old one loses the highlight and the new one gains it.
                notifyItemChanged(old);
                notifyItemChanged(selected);
            }
        });
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView tv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv = itemView.findViewById(R.id.tv);
        }
    }
}
