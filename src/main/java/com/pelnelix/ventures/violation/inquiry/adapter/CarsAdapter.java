/*
 * Lists the user's cars for violation lookup, with position 0 always drawn as an add-car row and
 * every later position as a car card. Both row shapes live in one item layout, and
 * onBindViewHolder switches between them by position. Each card shows the plate, untreated count,
 * fine and points from its CarBean, plus a relative last-query time from formatLastUpdateTime. All
 * taps go to one OnItemClickListener with the tapped view and position. The theme color is read
 * once, when the adapter is built.
 */
package com.pelnelix.ventures.violation.inquiry.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.bean.utils.TMSharedPUtil;
import com.pelnelix.ventures.violation.inquiry.R;
import com.pelnelix.ventures.violation.inquiry.bean.CarBean;

import java.text.SimpleDateFormat;
import java.util.List;

public class CarsAdapter extends RecyclerView.Adapter<CarsAdapter.CarsViewHolder> {

    private List<CarBean> mData;
    private Context mContext;
    private OnItemClickListener onItemClickListener;
    /**
     * Parsed once from the stored theme string; Color.parseColor throws IllegalArgumentException
     * if that string is not a valid color.
     */
    private int themeColor;

    public CarsAdapter(Context context, List<CarBean> data, OnItemClickListener onItemClickListener){
        mData = data;
        mContext = context;
        this.onItemClickListener = onItemClickListener;
        themeColor = Color.parseColor(TMSharedPUtil.getTMThemeColor(mContext));
    }

    @Override
    public CarsViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_car,parent,false);
        return new CarsViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CarsViewHolder holder, int position) {

        // Fetched for position 0 too, so the list needs an entry there even though the add-car row
        // reads none of its fields.
        CarBean bean = mData.get(position);

        holder.addCarTv.setTextColor(themeColor);
        holder.carInfoRl.setBackgroundColor(themeColor);

        // Both branches set all three views, because a recycled holder can come back from the
        // other kind of row.
        if (position == 0){

            holder.addCarLl.setVisibility(View.VISIBLE);
            holder.addCarLineTv.setVisibility(View.VISIBLE);
            holder.carLl.setVisibility(View.GONE);
        }else {
            holder.addCarLl.setVisibility(View.GONE);
            holder.addCarLineTv.setVisibility(View.GONE);
            holder.carLl.setVisibility(View.VISIBLE);
        }

        if (position != 0){


            // The plate is shown upper-cased, whatever case it was stored in.
            holder.carNumberTv.setText(bean.getCarNumber().toUpperCase());
            holder.countTv.setText(String.valueOf(bean.getUntreated()));
            holder.moneyTv.setText(String.valueOf(bean.getTotalFine()));
            holder.scoreTv.setText(String.valueOf(bean.getTotalPoints()));

            String time = "上次查询时间：" + formatLastUpdateTime(bean.getLastUpdateTime());
            holder.queryTimeTv.setText(time);

            holder.deleteCarLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Delete, card and add taps share one callback; the view passed lets the
                    // callback tell them apart.
                    onItemClickListener.onItemClick(view,position);
                }
            });
        }

        // Without a listener, the add-row and card taps stay unwired.
        if (onItemClickListener != null) {

            holder.addCarLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view,position);
                }
            });

            holder.carLl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClickListener.onItemClick(view,position);
                }
            });

        }

    }

    private String formatLastUpdateTime(long lastUpdateTime) {
        String result = "无记录";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        // A zero or negative time means no query yet and returns the no-record text.
        if (lastUpdateTime <= 0){
            return result;
        }

        long currentTime = System.currentTimeMillis();
        long betweenTime = currentTime - lastUpdateTime;
        // Each unit is truncated separately from the same millisecond gap, and a month counts as
        // 30 days. For example, a gap of 7,500,000 ms gives 7500 s, 125 min and 2 h, so the result
        // is the 2-hours-ago text.
        int second = (int) (betweenTime / 1000);
        int minute = (int) (betweenTime / 1000 / 60);
        int hour = (int) (betweenTime / 1000 / 60 / 60);
        int day = (int) (betweenTime / 1000 / 60 / 60 / 24);
        int month = (int) (betweenTime / 1000 / 60 / 60 / 24 / 30);

        // A time in the future gives a negative gap, so it lands in the just-now branch.
        if (second < 60){
            return "刚刚";
        }else if (minute < 60){
            return minute + "分钟前";
        }else if (hour < 24){
            return hour + "小时前";
        }else if (day < 30){
            return day + "天前";
        }else {
            return month + "个月前";
        }
    }


    @Override
    public int getItemCount() {
        return mData.size();
    }


    class CarsViewHolder extends RecyclerView.ViewHolder{

        private LinearLayout carLl;
        private LinearLayout addCarLl;
        private TextView addCarLineTv;

        private TextView carNumberTv;
        private LinearLayout deleteCarLl;
        private TextView countTv;
        private TextView moneyTv;
        private TextView scoreTv;
        private TextView queryTimeTv;
        private TextView addCarTv;
        private RelativeLayout carInfoRl;

        CarsViewHolder(View view) {
            super(view);
            carLl = view.findViewById(R.id.car_ll);

            addCarLl = view.findViewById(R.id.add_car_ll);
            addCarLineTv = view.findViewById(R.id.add_car_line_tv);

            carNumberTv = view.findViewById(R.id.car_number_tv);
            deleteCarLl = view.findViewById(R.id.delete_car_ll);
            countTv = view.findViewById(R.id.count_tv);
            moneyTv = view.findViewById(R.id.money_tv);
            scoreTv = view.findViewById(R.id.score_tv);
            queryTimeTv = view.findViewById(R.id.query_time_tv);
            addCarTv = view.findViewById(R.id.add_car_tv);
            carInfoRl = view.findViewById(R.id.car_info_ll);
        }
    }


    public interface OnItemClickListener {
        void onItemClick(View view, int position);

    }
}
