/*
 * Draws a seven-day sign-in strip in which each day shows its reward points and a label, and its
 * circle and connecting lines are enabled up to the current day. refreshData replaces the points
 * and the current index together, then redraws all seven rows.
 */
package com.pelnelix.ventures.usercenter.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.usercenter.R;

import java.util.ArrayList;
import java.util.List;

public class SignInAdapter extends RecyclerView.Adapter<SignInAdapter.SignInViewHolder>{
    /**
     * Index of the current day, starting at 4; rows before it are fully enabled, its own row is
     * partly enabled and rows after it are disabled.
     */
    private int current = 4;
    private List<Integer> loopList = new ArrayList<>();

    /**
     * Seeds seven zero entries so every day shows "+0" before the first refresh.
     */
    public SignInAdapter(Context context) {
        for (int i = 0; i < 7; i++) {
            loopList.add(0);
        }
    }

    /**
     * Copies the values into the existing list; the row count stays at seven, so values past the
     * seventh are not shown and days without a value show "+0".
     */
    public void refreshData(List<Integer> data, int current) {
        this.current = current;
        this.loopList.clear();
        this.loopList.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public SignInViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SignInViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_sign_in_item, parent, false));
    }

    @Override
    public void onBindViewHolder(SignInViewHolder holder, int position) {
        // A position past the end of the points list shows "+0" instead of reading out of range.
        if (loopList.size() <= position) {
            holder.point.setText("+0");
        } else {
            holder.point.setText("+" + String.valueOf(loopList.get(position)));
        }
        holder.day.setText(getDayString(position));
        // With current 4, positions 0 to 3 enable everything, position 4 enables all but its right
        // line, and positions 5 and 6 stay disabled. A negative current disables every row, and a
        // current of 7 or more enables every row.
        if (position < current) {
            holder.lineLeft.setEnabled(true);
            holder.lineRight.setEnabled(true);
            holder.circle.setEnabled(true);
            holder.point.setEnabled(true);
        } else if (position == current) {
            holder.lineLeft.setEnabled(true);
            holder.lineRight.setEnabled(false);
            holder.circle.setEnabled(true);
            holder.point.setEnabled(true);
        } else {
            holder.lineLeft.setEnabled(false);
            holder.lineRight.setEnabled(false);
            holder.circle.setEnabled(false);
            holder.point.setEnabled(false);
        }
    }

    /**
     * Maps positions 0 to 6 to the numerals one through seven inside the "第%s天" pattern, so
     * position 2 gives "第三天"; any other position gets the first day's label.
     */
    public String getDayString(int position) {
        String day;
        switch (position) {
            case 0:
                day = "一";
                break;
            case 1:
                day = "二";
                break;
            case 2:
                day = "三";
                break;
            case 3:
                day = "四";
                break;
            case 4:
                day = "五";
                break;
            case 5:
                day = "六";
                break;
            case 6:
                day = "七";
                break;
            default:
                day = "一";
                break;

        }
        return String.format("第%s天", day);
    }

    @Override
    public int getItemCount() {
        // Always seven rows, one per day, whatever the size of the points list.
        return 7;
    }

    class SignInViewHolder extends RecyclerView.ViewHolder {
        TextView point;
        TextView day;
        View circle;
        View lineLeft;
        View lineRight;


        public SignInViewHolder(View itemView) {
            super(itemView);
            point = itemView.findViewById(R.id.text_point);
            day = itemView.findViewById(R.id.text_day);
            circle = itemView.findViewById(R.id.view_circle);
            lineLeft = itemView.findViewById(R.id.view_left);
            lineRight = itemView.findViewById(R.id.view_right);
        }
    }

}
