/*
 * Binds a one-line weather row: city and district in one text, temperature with a degree sign and
 * the weather in the other.
 */
package com.quavovik.tm_own_find.Adapter.advanced.viewHolder;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.quavovik.tm_own_find.R;
import com.quavovik.tm_own_find.server.bean.AdvancedStyleData;
import com.quavovik.tm_own_find.server.bean.WeatherData;

/**
 * 天气样式1：一行，地区 + 温度 + 天气
 */
public class Weather1Holder extends BaseViewHolder<AdvancedStyleData> {
    private final Context context;

    public Weather1Holder(Context context, View itemView) {
        super(itemView);
        this.context = context;
    }

    @Override
    public void convert(View view, int p, AdvancedStyleData bean) {
        TextView tvWeatherCity = view.findViewById(R.id.tvWeatherCity);
        TextView tvWeatherText = view.findViewById(R.id.tvWeatherText);
        WeatherData weather = bean.getWeather();
        // Before the weather arrives, show the locating message and clear the text, so a reused
        // row keeps no old reading.
        if (weather == null) {
            tvWeatherCity.setText(context.getString(R.string.ownfind_weather_locating));
            tvWeatherText.setText("");
            return;
        }
        tvWeatherCity.setText(weather.getCity() + " " + weather.getDistrict());
        // Example: temperature "26" and weather "Sunny" give "26° Sunny".
        tvWeatherText.setText(weather.getTemperature() + "° " + weather.getWeather());
    }
}
