/*
 * Lists week days for an AdapterView, each row showing a day and weekday text, with a white
 * background for checked days and a light grey one for the rest. getView reuses recycled rows
 * through a WDViewHolder stored as the view's tag, so findViewById runs only when a row is first
 * inflated.
 */
package com.ixnevex.tvlive2.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.tvlive2.data.WeekDayBean;
import com.ixnevex.tvlive2.utils.UITools;
import com.xw.tvlive2.R;

import java.util.ArrayList;
import java.util.List;

public class WeekDayAdapter extends BaseAdapter {

    private List<WeekDayBean> weekDayList = new ArrayList<>();

    public WeekDayAdapter(List<WeekDayBean> weekDayList) {
        // The caller's list is kept by reference, so its later changes show after
        // notifyDataSetChanged; a null list makes getCount throw NullPointerException.
        this.weekDayList = weekDayList;
    }

    @Override
    public int getCount() {
        return weekDayList.size();
    }

    @Override
    public Object getItem(int position) {
        return weekDayList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position, so ids shift when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WDViewHolder holder;
        // A null convertView means no row is available for reuse, so one is inflated and its
        // holder attached as the tag.
        if (convertView == null) {
            holder = new WDViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.tvlive2_item_week_day, parent, false);
            holder.view_line = convertView.findViewById(R.id.view_line);
            holder.linear_week_day = convertView.findViewById(R.id.linear_week_day);
            holder.text_day = convertView.findViewById(R.id.text_day);
            holder.text_week = convertView.findViewById(R.id.text_week);
            convertView.setTag(holder);
        } else {
            holder = (WDViewHolder) convertView.getTag();
        }
        WeekDayBean weekDayBean = weekDayList.get(position);
        holder.text_day.setText(weekDayBean.getDay());
        holder.text_week.setText(weekDayBean.getWeek());
        // A background is set in every branch because a recycled row keeps the colour it had
        // before.
        if (weekDayBean.isChecked()) {
            holder.linear_week_day.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            if (UITools.getTodayWeekDay().equals(weekDayBean.getWeek()) && weekDayBean.isChecked()) {
                holder.linear_week_day.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                holder.linear_week_day.setBackgroundColor(Color.parseColor("#eeeeee"));
            }
        }
        return convertView;
    }

    /**
     * Caches one row's child views so rebinding a reused row needs no lookups.
     */
    class WDViewHolder {
        View view_line;
        LinearLayout linear_week_day;
        TextView text_day;
        TextView text_week;
    }
}
