/*
 * RecyclerView version of the week-day list: binds day and weekday text plus a background chosen
 * by each WeekDayBean's checked flag, and reports taps by adapter position to an
 * OnItemClickListener. Checked flags are only read here, so a tap changes nothing on screen until
 * the beans are updated elsewhere and the adapter is notified.
 */
package com.ixnevex.tvlive2.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixnevex.tvlive2.data.WeekDayBean;
import com.ixnevex.tvlive2.utils.UITools;
import com.xw.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

public class WeekRecyclerAdapter extends RecyclerView.Adapter<WeekRecyclerAdapter.WViewHolder> {

    private List<WeekDayBean> weekDayList = new ArrayList<>();

    public WeekRecyclerAdapter(List<WeekDayBean> weekDayList) {
        // The caller's list is kept by reference; a null list makes getItemCount throw
        // NullPointerException.
        this.weekDayList = weekDayList;
    }

    @NonNull
    @Override
    public WViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new WViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.tvlive2_item_week_day, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull WViewHolder holder, int position) {
        WeekDayBean weekDayBean = weekDayList.get(position);
        holder.text_day.setText(weekDayBean.getDay());
        holder.text_week.setText(weekDayBean.getWeek());
        // Both branches set a colour because a recycled holder keeps its previous background.
        if (weekDayBean.isChecked()) {
            holder.linear_week_day.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            if (UITools.getTodayWeekDay().equals(weekDayBean.getWeek()) && weekDayBean.isChecked()) {
                holder.linear_week_day.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                holder.linear_week_day.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
        }
    }

    @Override
    public int getItemCount() {
        return weekDayList.size();
    }

    class WViewHolder extends RecyclerView.ViewHolder {
        private View view_line;
        private LinearLayout linear_week_day;
        private TextView text_day;
        private TextView text_week;

        public WViewHolder(View itemView) {
            super(itemView);
            view_line = itemView.findViewById(R.id.view_line);
            linear_week_day = itemView.findViewById(R.id.linear_week_day);
            text_day = itemView.findViewById(R.id.text_day);
            text_week = itemView.findViewById(R.id.text_week);
            // The listener is attached once per holder at creation rather than on each bind, and
            // it reads onItemClickListener at click time, so a listener set after holders exist
            // still receives taps.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        // getAdapterPosition gives the item's position at click time, which stays
                        // correct after moves, but is RecyclerView.NO_POSITION (-1) if the item
                        // was removed or a layout is pending.
                        onItemClickListener.OnItemListener(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Null until setOnItemClickListener is called; taps before that are ignored.
     */
    private OnItemClickListener onItemClickListener;

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Receives the adapter position of the tapped day.
     */
    public interface OnItemClickListener {
        void OnItemListener(int position);
    }

}
