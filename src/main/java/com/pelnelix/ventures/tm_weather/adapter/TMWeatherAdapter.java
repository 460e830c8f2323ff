/*
 * ListView adapter for the daily forecast that binds each day entry to a row showing a weekday
 * label, the date, the low/high temperature, the day/night weather and an icon. It shares its list
 * with the owner, which fills the list and calls notifyDataSetChanged. Rows are recycled through a
 * ViewHolder kept in each view's tag.
 */
package com.pelnelix.ventures.tm_weather.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelnelix.ventures.tm_weather.R;
import com.pelnelix.ventures.tm_weather.entity.TMWeatherEntity;

import java.util.ArrayList;

public class TMWeatherAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TMWeatherEntity.DailyBean> items;

    public TMWeatherAdapter(Context context, ArrayList<TMWeatherEntity.DailyBean> items){
        this.context=context;
        this.items=items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        ViewHolder holder=null;

        // A null convertView means a fresh row: its child views are looked up once and cached in
        // the tag, so recycled rows skip findViewById.
        if(view==null){
            holder=new ViewHolder();
            view= LayoutInflater.from(context).inflate(R.layout.tm_future_weather_list_item_layout,viewGroup,false);
            holder.week=(TextView)view.findViewById(R.id.week_tv);
            holder.day=(TextView)view.findViewById(R.id.day_tv);
            holder.weather=(TextView)view.findViewById(R.id.weather_tv);
            holder.degree=(TextView)view.findViewById(R.id.degree_tv);
            holder.icon=(ImageView)view.findViewById(R.id.weather_iv);

            view.setTag(holder);
        }
        else{
            holder=(ViewHolder) view.getTag();
        }

        TMWeatherEntity.DailyBean bean= items.get(i);

        // A null entry leaves a recycled row showing whatever it last held.
        if(bean!=null){
            // The first row always shows a fixed label in place of the entry's week value.
            if(i==0)
                holder.week.setText("今天");
            else
                holder.week.setText(bean.getWeek());
            holder.day.setText(bean.getDate());
            // The night low comes first, then the day high, so a night low of 3 and a day high of
            // 12 give 3/12°C.
            holder.degree.setText(bean.getNight().getTemplow()+"/"+bean.getDay().getTemphigh()+"°C");
            holder.weather.setText(bean.getDay().getWeather()+"/"+bean.getNight().getWeather());

            String resName="w"+bean.getDay().getImg();

            int id = context.getResources().getIdentifier(resName , "mipmap", context.getPackageName());

            holder.icon.setImageResource(id);
        }
        return view;
    }

    public class ViewHolder{
        TextView week;
        TextView day;
        TextView weather;
        TextView degree;
        ImageView icon;
    }
}
