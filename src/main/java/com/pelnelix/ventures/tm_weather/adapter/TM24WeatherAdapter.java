/*
 * RecyclerView adapter that shows one cell per hourly forecast entry, reading from a list it does
 * not copy. Each cell shows the entry's time, its weather text, its temperature with a degree
 * sign, and an icon resolved by name at bind time. The owner refills the shared list and calls
 * notifyDataSetChanged to refresh the cells.
 */
package com.pelnelix.ventures.tm_weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.pelnelix.ventures.tm_weather.R;
import com.pelnelix.ventures.tm_weather.entity.TMWeatherEntity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TM24WeatherAdapter extends RecyclerView.Adapter{

    private Context context;
    /**
     * This is the same list object the owner passes in, and it is read on every bind and count, so
     * it must be changed in place, not replaced.
     */
    private ArrayList<TMWeatherEntity.HourlyBean> items;

    public TM24WeatherAdapter(Context context, ArrayList<TMWeatherEntity.HourlyBean> items){
        this.context=context;
        this.items=items;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v= LayoutInflater.from(context).inflate(R.layout.tm_24_weather_list_item_layout,parent,false);

        // Replaces the inflated layout params so each cell takes its content's width and height,
        // which lets cells of varying width sit side by side in a horizontal list.
        LinearLayout.LayoutParams mLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT
        );

        v.setLayoutParams(mLayoutParams);

        return new ViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int i) {
        ViewHolder holder=(ViewHolder)viewHolder;

        TMWeatherEntity.HourlyBean bean=items.get(i);

        holder.time.setText(bean.getTime());
        holder.weather.setText(bean.getWeather());
        holder.degree.setText(bean.getTemp()+"°");

        // Icons are looked up by name among the mipmap resources, so an img value of 3 becomes w3;
        // getIdentifier returns 0 when no such resource exists.
        String resName="w"+ bean.getImg();

        int id = context.getResources().getIdentifier(resName , "mipmap", context.getPackageName());

        holder.icon.setImageResource(id);

    }

    private  String DateToString(Date date){
        SimpleDateFormat format=new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder{

        public TextView time;
        public TextView weather;
        public TextView degree;
        public ImageView icon;

        public ViewHolder(View itemView){
            super(itemView);

            time=(TextView) itemView.findViewById(R.id.time_tv);
            weather=(TextView)itemView.findViewById(R.id.weather_tv);
            degree=(TextView)itemView.findViewById(R.id.degree_tv);
            icon=(ImageView)itemView.findViewById(R.id.weather_iv);
        }
    }

}
