/*
 * Shows OCR records as rows of recognised text and a formatted time. Taps and long presses go to
 * two optional listeners by adapter position, so the owning screen decides what to do.
 */
package com.pelnelix.ventures.tm_ocr.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_ocr.R;
import com.pelnelix.ventures.tm_ocr.entity.TMMemoryEntity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * OCR records: the text and the time; tap and long press go to the listeners by position.
 */
public class TMHistoryAdapter extends RecyclerView.Adapter<TMHistoryAdapter.ViewHolder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public interface OnLongItemClickListener {
        void onLongItemClick(int position);
    }

    /**
     * Inflation uses this context rather than the parent's.
     */
    private final Context context;
    /**
     * The caller's list, kept by reference; any change to it needs a matching notify call from the
     * caller.
     */
    private final List<TMMemoryEntity> items;
    private OnItemClickListener onItemClickListener;
    private OnLongItemClickListener onLongItemClickListener;

    public TMHistoryAdapter(Context context, List<TMMemoryEntity> items) {
        this.context = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    public void setOnLongItemClickListener(OnLongItemClickListener listener) {
        onLongItemClickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.tm_ocr_history_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        TMMemoryEntity entity = items.get(position);
        holder.contentTv.setText(entity.getContent());
        // getTime is epoch millis, shown as year-month-day hour:minute in the device's time zone;
        // a new formatter is made on each bind.
        holder.timeTv.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(entity.getTime())));
        // Handlers are set on every bind and replace the ones from the row's previous binding.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClickListener != null) {
                // The position is read at tap time, not bind time, so it follows moves; it is
                // RecyclerView.NO_POSITION (-1) while the row is being removed.
                onItemClickListener.onItemClick(holder.getAdapterPosition());
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            if (onLongItemClickListener != null) {
                onLongItemClickListener.onLongItemClick(holder.getAdapterPosition());
            }
            // Always consumed, even with no listener, so a long press never also fires the click.
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView contentTv;
        final TextView timeTv;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            contentTv = itemView.findViewById(R.id.content_tv);
            timeTv = itemView.findViewById(R.id.time_tv);
        }
    }
}
